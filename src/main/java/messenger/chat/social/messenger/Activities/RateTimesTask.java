package messenger.chat.social.messenger.Activities;

import android.content.SharedPreferences;
import android.util.Log;

class RateTimesTask implements Runnable {

    final FbWebViewActivity activity;

    RateTimesTask(FbWebViewActivity fbWebViewActivity) {
        this.activity = fbWebViewActivity;
    }

    @Override
    public void run() {
        //We check here if the timer needs to be increased or not.
        boolean rated = activity.preferences.getBoolean("rated", false);
        if (!rated) {
            //Increasing the values if not rated
            SharedPreferences.Editor editor = activity.preferences.edit();
            int times = activity.preferences.getInt("times", 0);
            times = times + 1;
            times = times % 5;
            editor.putInt("times", times);
            editor.apply();
            Log.d("RateTask", "TIMES" + times);
        }
    }
}
