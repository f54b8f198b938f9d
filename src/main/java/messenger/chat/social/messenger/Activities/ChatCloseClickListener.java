/*
 * Leaves a chat when the close dialog is confirmed. It records the event with two analytics
 * services, posts a disconnect command for the room, may show an interstitial, and then finishes
 * the activity.
 */
package messenger.chat.social.messenger.Activities;

import android.content.DialogInterface;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import messenger.chat.social.messenger.Models.Commands;
import messenger.chat.social.messenger.AppPreferences;

class ChatCloseClickListener implements DialogInterface.OnClickListener {
    final ChattingActivity activity;

    ChatCloseClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A CleverTap failure is swallowed so that it cannot stop the disconnect command and
        // finish() below.
        try {
            com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(activity.getApplicationContext()).pushEvent("Chat Closed");
        } catch (Exception e) {
        }
        // Answers is used only when Fabric has been initialized; otherwise this event is skipped.
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Chat Closed"));
        }
        // Tell the other side that this chat has been left
        com.google.firebase.database.DatabaseReference commandsRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("commands/" + activity.uuid);
        // uuid is the id ChatSignInListener stores after anonymous sign-in. push() gives each
        // command its own child key under commands/<uuid>.
        Commands cmd = new Commands("disconnect");
        cmd.setRoomId(activity.roomId);
        commandsRef.push().setValue(cmd);
        // consent is built on first use so that isAdsRemoved() can be read.
        if (activity.consent == null) {
            activity.consent = new AppPreferences(activity);
        }
        // The interstitial shows only when ads are not removed and one is already loaded. finish()
        // runs in both cases.
        if (!activity.consent.isAdsRemoved() && activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
        activity.finish();
    }
}
