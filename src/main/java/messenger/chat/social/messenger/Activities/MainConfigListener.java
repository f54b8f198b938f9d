package messenger.chat.social.messenger.Activities;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class MainConfigListener implements OnCompleteListener<Boolean>{
    final NewMainActivity hostActivity;
    MainConfigListener(NewMainActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            boolean updated = task.getResult();
            Log.d("NewMainActivity", "Config params updated: "+ updated);
            hostActivity.remoteConfig.activate();
            hostActivity.nativeOrAdaptive = hostActivity.remoteConfig.getString("show_native_or_adaptive");
            if(hostActivity.nativeOrAdaptive.equalsIgnoreCase("native")){
            hostActivity.loadNativeAd();
            }
            else {
                hostActivity.showBannerAd();
            }
        } else {
            hostActivity.loadNativeAd();
        }
    }
}
