package messenger.chat.social.messenger.Activities;

import com.calldorado.Calldorado;

import java.util.Map;

/**
 * Ignores its boolean argument. It acts only on the conditions map captured when it was created.
 */
class EulaOverlayCallback implements Calldorado.CalldoradoOverlayCallback {
    final NewMainActivity activity;
    final Map conditions;

    EulaOverlayCallback(NewMainActivity activity, Map map) {
        this.activity = activity;
        this.conditions = map;
    }

    @Override
    public void a(boolean z) {
        // Acts only when the EULA key is present and maps to true. A missing key or false does
        // nothing.
        if (conditions.containsKey(Calldorado.Condition.EULA)) {
            if (((Boolean) conditions.get(Calldorado.Condition.EULA)).booleanValue()) {
                Calldorado.b(activity);
            }
        }
    }
}
