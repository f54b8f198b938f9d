/*
 * Click handler for the social apps button in SmsCustomView. It logs "All Social Activity Opened"
 * to CleverTap with source "calldorado" and to Answers with source "Home", then opens the FreeApps
 * activity in a new task.
 */
package messenger.chat.social.messenger.calldorado;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import messenger.chat.social.messenger.Activities.FreeApps;

class FreeAppsClickListener implements View.OnClickListener {
    final SmsCustomView owner;
    FreeAppsClickListener(SmsCustomView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // CleverTap has its own try, so a failure there does not stop the launch.
        try {

            HashMap<String,Object> prop=new HashMap<>();
            prop.put("source","calldorado");
            CleverTapAPI.getDefaultInstance(owner.context).pushEvent("All Social Activity Opened",prop);

        }
        catch (Exception ignore){

        }
        // Answers logging and the launch share one try: an exception while logging skips the
        // launch, and a failed launch is silently ignored.
        try {
            if(Fabric.isInitialized()) {
                Answers.getInstance().logCustom(
                        new CustomEvent("All Social Activity Opened").putCustomAttribute("source", "Home")

                );
            }
            Intent intent = new Intent(owner.context, FreeApps.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
        }
        catch (Exception ignore){

        }
    }
}
