package messenger.chat.social.messenger.Activities;

import com.calldorado.Calldorado;

class NewMainOverlayCallback implements Calldorado.CalldoradoOverlayCallback {
    final NewMainActivity activity;

    NewMainOverlayCallback(NewMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the same call whatever the boolean argument is.
     */
    @Override
    public void a(boolean z) {
        Calldorado.b(activity);
    }
}
