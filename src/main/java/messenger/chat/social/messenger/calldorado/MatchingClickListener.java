/*
 * Click handler for the random chat button in SmsCustomView. It logs "Random Chat Matching
 * Activity Opened" to CleverTap with source "calldorado" and to Answers with source "Home". It
 * then opens MatchingActivity in a new task.
 */
package messenger.chat.social.messenger.calldorado;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import messenger.chat.social.messenger.Activities.MatchingActivity;

class MatchingClickListener implements View.OnClickListener {

    final SmsCustomView owner;
    MatchingClickListener(SmsCustomView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A CleverTap failure is ignored and does not stop the launch below.
        try {

            HashMap<String,Object> prop=new HashMap<>();
            prop.put("source","calldorado");
            CleverTapAPI.getDefaultInstance(owner.context).pushEvent("Random Chat Matching Activity Opened",prop);

        }
        catch (Exception ignore){

        }
        // This block has no try, so an Answers exception would skip the launch.
        if(Fabric.isInitialized()) {
            Answers.getInstance().logCustom(
                    new CustomEvent("Random Chat Matching Activity Opened").putCustomAttribute("source", "Home")

            );
        }
        // A failure to start the activity is swallowed and the click does nothing.
        try {
            Intent intent = new Intent(owner.context, MatchingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            owner.context.startActivity(intent);
        }
        catch (Exception ignore){

        }

    }
}
