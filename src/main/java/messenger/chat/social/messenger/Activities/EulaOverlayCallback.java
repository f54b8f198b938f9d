/*
 * Starts Calldorado after the overlay permission prompt, but only when the captured conditions map
 * has the EULA condition set to true.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import com.calldorado.Calldorado;

import java.util.Map;

class EulaOverlayCallback implements Calldorado.CalldoradoOverlayCallback {
    final MainActivity activity;
    final Map conditions;

    EulaOverlayCallback(MainActivity activity, Map map) {
        this.activity = activity;
        this.conditions = map;
    }

    @Override
    public void onOverlayPermissionResult(boolean z) {
        // The permission result z is not consulted. A missing EULA key or a false value leaves
        // Calldorado unstarted.
        if (conditions.containsKey(Calldorado.Condition.EULA)) {
            if (((Boolean) conditions.get(Calldorado.Condition.EULA)).booleanValue()) {
                Calldorado.startCalldorado(activity);
            }
        }
    }
}
