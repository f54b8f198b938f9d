package messenger.chat.social.messenger.Helper;

/**
 * Supplies the key string handed to f.b.a.a.m in Messenger.
 */
class PublicKeyProvider extends f.b.a.a.m.c_2  {
    final Messenger app;

    PublicKeyProvider(Messenger app) {
        this.app = app;
    }

    @Override
    public String getPublicKey() {
        return "YOUR_PLAY_LICENSE_PUBLIC_KEY";
    }
}
