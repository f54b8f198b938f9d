/*
 * Receives video lifecycle events for the matching screen; when a video ends it only runs the base
 * callback's behaviour.
 */
package messenger.chat.social.messenger.Activities;

import com.google.android.gms.ads.VideoController;

class MatchingVideoCallback extends VideoController.VideoLifecycleCallbacks{
    final MatchingActivity hostActivity;
    MatchingVideoCallback(MatchingActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
