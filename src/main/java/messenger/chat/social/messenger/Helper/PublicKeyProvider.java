package messenger.chat.social.messenger.Helper;

import org.solovyev.android.checkout.Billing;

/**
 * Supplies the key string handed to Billing in Messenger.
 */
class PublicKeyProvider extends Billing.DefaultConfiguration  {
    final Messenger app;

    PublicKeyProvider(Messenger app) {
        this.app = app;
    }

    @Override
    public String getPublicKey() {
        return "YOUR_PLAY_LICENSE_PUBLIC_KEY";
    }
}
