/*
 * Starts Calldorado as soon as the overlay permission prompt returns, whether or not permission
 * was granted. EulaOverlayCallback, by contrast, also checks the EULA condition.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import com.calldorado.Calldorado;

class NewMainOverlayCallback implements Calldorado.CalldoradoOverlayCallback {
    final MainActivity activity;

    NewMainOverlayCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOverlayPermissionResult(boolean z) {
        Calldorado.startCalldorado(activity);
    }
}
