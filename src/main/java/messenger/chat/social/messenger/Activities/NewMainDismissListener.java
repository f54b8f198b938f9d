/*
 * Closes its dialog with dismiss(), which does not fire a cancel listener, and leaves the main
 * activity untouched.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.content.DialogInterface;

public class NewMainDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public NewMainDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
