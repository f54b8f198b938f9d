/*
 * Reacts to each Firebase instance ID token refresh by reading the current token, logging it and
 * passing it to sendTokenToServer.
 */
package messenger.chat.social.messenger.Service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.a().d();
        // Logs the complete token at debug level on every refresh.
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        sendTokenToServer(refreshedToken);
    }

    // The token is not sent anywhere.
    private void sendTokenToServer(String token) {
    }
}
