/*
 * Click handler for the Facebook messages button in SmsCustomView. It logs "MP Facebook Opened"
 * with tab "messages" and source "calldorado" to Answers and CleverTap, then opens
 * FbWebViewActivity on the mobile messages page with tab index 2.
 */
package messenger.chat.social.messenger.calldorado;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import messenger.chat.social.messenger.Activities.FbWebViewActivity;

class FacebookMessagesClickListener implements View.OnClickListener {
    final SmsCustomView owner;
    FacebookMessagesClickListener(SmsCustomView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, FbWebViewActivity.class);
        intent.putExtra("URL", "https://m.facebook.com/messages");
        // The new-task flag allows the launch from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 2);
        // The Answers event is sent only when Fabric is already initialised.
        if(Fabric.isInitialized()) {
            Answers.getInstance().logCustom(


                    new CustomEvent("MP Facebook Opened").putCustomAttribute("tab", "messages").putCustomAttribute("source","calldorado")
            );
        }
        HashMap<String,Object> prop=new HashMap<>();
        prop.put("tab","messages");
        prop.put("source","calldorado");
        // CleverTap exceptions are swallowed so the launch below always runs.
        try{
            CleverTapAPI.getDefaultInstance(owner.context).pushEvent("MP Facebook Opened",prop);
        }
        catch (Exception ignore){

        }

        owner.context.startActivity(intent);
    }
}
