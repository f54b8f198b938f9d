package messenger.chat.social.messenger.calldorado;

import android.content.Intent;
import android.view.View;

import com.clevertap.android.sdk.mb;
import com.crashlytics.android.a.t;

import java.util.HashMap;

import messenger.chat.social.messenger.Activities.FreeApps;

/**
 * Opens the FreeApps screen from SmsCustomView and logs it.
 */
class FreeAppsClickListener implements View.OnClickListener {
    final SmsCustomView owner;
    FreeAppsClickListener(SmsCustomView owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        try {

            HashMap<String,Object> prop=new HashMap<>();
            prop.put("source","calldorado");
            mb.a(owner.context).a("All Social Activity Opened",prop);

        }
        catch (Exception ignore){

        }
        // The launch and the second event share one guard, so a failure in either leaves the click
        // without effect.
        try {
            if(e.a.a.a.f_2.h()) {
                com.crashlytics.android.a.b_2.q().a(
                        new t("All Social Activity Opened").a("source", "Home")

                );
            }
            Intent intent = new Intent(owner.context, FreeApps.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
        }
        catch (Exception ignore){

        }
    }
}
