/*
 * Toolbar click handler bound to one CallerIdActivity; the activity's isDisabled flag is read on
 * every click, so the branch taken follows the flag's value at that moment.
 */
package com.calldorado.android.ui;

import android.content.Intent;
import android.view.View;

import com.calldorado.android.Logger;

final class CallerIdToolbarClickListener
        implements android.view.View.OnClickListener
{

    CallerIdToolbarClickListener(CallerIdActivity calleridactivity)
    {
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void onClick(View v)
    {
        // The value logged is isDisabled.
        Logger.e(CallerIdActivity.TAG, (new StringBuilder("isTriggeredFromHost ")).append(callerIdActivity.isDisabled).toString());
        try
        {
            // When not disabled, this opens the host app's launch screen and closes this activity.
            // Otherwise it behaves like back.
            if(!callerIdActivity.isDisabled)
            {
                // When the package has no launch intent this is null, putExtra then throws, and
                // the catch below leaves the activity open.
                Intent startMain = callerIdActivity.getPackageManager().getLaunchIntentForPackage(callerIdActivity.getPackageName());
                startMain.putExtra("onAppIconClick", true);
                callerIdActivity.startActivity(startMain);
                // Finishing after the start removes this screen, so back from the host app does
                // not return here.
                callerIdActivity.finish();
            } else
            {
                callerIdActivity.onBackPressed();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    final CallerIdActivity callerIdActivity;
}
