/*
 * Finishes the main screen's remote config fetch. On success it activates the fetched values and
 * reads show_native_or_adaptive: the value native, in any letter case, loads a native ad, and any
 * other value shows a banner.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class MainConfigListener implements OnCompleteListener<Boolean>{
    final MainActivity hostActivity;
    MainConfigListener(MainActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            boolean updated = task.getResult();
            Log.d("MainActivity", "Config params updated: "+ updated);
            hostActivity.remoteConfig.activate();
            hostActivity.nativeOrAdaptive = hostActivity.remoteConfig.getString("show_native_or_adaptive");
            if(hostActivity.nativeOrAdaptive.equalsIgnoreCase("native")){
            hostActivity.loadNativeAd();
            }
            else {
                hostActivity.showBannerAd();
            }
        } else {
            // A failed fetch falls back to the native ad.
            hostActivity.loadNativeAd();
        }
    }
}
