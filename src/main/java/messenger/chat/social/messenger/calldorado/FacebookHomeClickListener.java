/*
 * Click handler for the Facebook home button in SmsCustomView. It logs "MP Facebook Opened" with
 * tab "home" and source "calldorado" to Answers and CleverTap, then opens FbWebViewActivity on the
 * mobile home feed with tab index 0.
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

class FacebookHomeClickListener implements View.OnClickListener {
    final SmsCustomView owner;
    FacebookHomeClickListener(SmsCustomView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, FbWebViewActivity.class);
        intent.putExtra("URL", "https://m.facebook.com/home.php");
        // The new-task flag allows the launch from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tab", 0);
        // Logging to Answers happens only after Fabric has been initialised.
        if(Fabric.isInitialized()) {
            Answers.getInstance().logCustom(


                    new CustomEvent("MP Facebook Opened").putCustomAttribute("tab", "home").putCustomAttribute("source","calldorado")
            );
        }
        HashMap<String,Object> prop=new HashMap<>();
        prop.put("tab","home");
        prop.put("source","calldorado");
        // An analytics failure is ignored, so it never blocks the page from opening.
        try{
            CleverTapAPI.getDefaultInstance(owner.context).pushEvent("MP Facebook Opened",prop);
        }
        catch (Exception ignore){

        }

        owner.context.startActivity(intent);
    }
}
