/*
 * Click handler for the games button in SmsCustomView. It logs "Games Activity Opened" to
 * CleverTap with source "calldorado" and to Answers with source "Home". It then opens WebviewApps
 * on a games web page, with the banner ad off, navigation hidden and the title "Free Games".
 */
package messenger.chat.social.messenger.calldorado;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;

import messenger.chat.social.messenger.Activities.WebviewApps;

class GamesClickListener implements View.OnClickListener {

    final SmsCustomView owner;
    GamesClickListener(SmsCustomView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Only the CleverTap call is guarded, so its failure is ignored.
        try {

            HashMap<String,Object> prop=new HashMap<>();
            prop.put("source","calldorado");
            CleverTapAPI.getDefaultInstance(owner.context).pushEvent("Games Activity Opened",prop);

        }
        catch (Exception ignore){

        }
        // Unlike the CleverTap call, this block has no try, so an exception here propagates and
        // the activity is not started.
        if(Fabric.isInitialized()) {
            Answers.getInstance().logCustom(
                    new CustomEvent("Games Activity Opened").putCustomAttribute("source", "Home")

            );
        }
        Intent intent = new Intent(owner.context, WebviewApps.class);
        intent.putExtra("bannerAdEnabled", false);
        intent.putExtra("url", "https://games.gamezop.com/?id=YOUR_GAMEZOP_ID");
        // The new-task flag allows the launch from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", "Free Games");
        intent.putExtra("hideNavigation",true);
        owner.context.startActivity(intent);
    }
}
