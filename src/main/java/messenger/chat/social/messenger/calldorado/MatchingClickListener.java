package messenger.chat.social.messenger.calldorado;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.mb;
import com.crashlytics.android.a.t;

import java.util.HashMap;

import messenger.chat.social.messenger.Activities.MatchingActivity;

/**
 * Opens MatchingActivity from SmsCustomView, logging the event first.
 */
class MatchingClickListener implements View.OnClickListener {

    final SmsCustomView owner;
    MatchingClickListener(SmsCustomView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {

            HashMap<String,Object> prop=new HashMap<>();
            prop.put("source","calldorado");
            mb.a(owner.context).a("Random Chat Matching Activity Opened",prop);

        }
        catch (Exception ignore){

        }
        if(e.a.a.a.f_2.h()) {
            com.crashlytics.android.a.b_2.q().a(
                    new t("Random Chat Matching Activity Opened").a("source", "Home")

            );
        }
        // The launch is guarded too, so a failed start leaves the click without effect instead of
        // throwing.
        try {
            Intent intent = new Intent(owner.context, MatchingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            owner.context.startActivity(intent);
        }
        catch (Exception ignore){

        }

    }
}
