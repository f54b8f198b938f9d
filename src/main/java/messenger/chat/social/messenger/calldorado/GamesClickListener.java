package messenger.chat.social.messenger.calldorado;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.mb;
import com.crashlytics.android.a.t;

import java.util.HashMap;

import messenger.chat.social.messenger.Activities.WebviewApps;

/**
 * Opens the games page in WebviewApps from SmsCustomView, with its banner ad and navigation
 * hidden.
 */
class GamesClickListener implements View.OnClickListener {

    final SmsCustomView owner;
    GamesClickListener(SmsCustomView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // An analytics failure is swallowed so it never blocks opening the screen.
        try {

            HashMap<String,Object> prop=new HashMap<>();
            prop.put("source","calldorado");
            mb.a(owner.context).a("Games Activity Opened",prop);

        }
        catch (Exception ignore){

        }
        if(e.a.a.a.f_2.h()) {
            com.crashlytics.android.a.b_2.q().a(
                    new t("Games Activity Opened").a("source", "Home")

            );
        }
        Intent intent = new Intent(owner.context, WebviewApps.class);
        intent.putExtra("bannerAdEnabled", false);
        intent.putExtra("url", "https://games.gamezop.com/?id=YOUR_GAMEZOP_ID");
        // Starting from a context that is not an Activity requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", "Free Games");
        intent.putExtra("hideNavigation",true);
        owner.context.startActivity(intent);
    }
}
