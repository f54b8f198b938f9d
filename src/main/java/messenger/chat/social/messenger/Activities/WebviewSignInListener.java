package messenger.chat.social.messenger.Activities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class WebviewSignInListener implements OnCompleteListener<Void> {
    final WebviewApps webview;

    WebviewSignInListener(WebviewApps webview) {
        this.webview = webview;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // remoteConfig.activateFetched() runs only after a successful task. A failure does nothing and is not
        // logged.
        if (task.isSuccessful()) {
            webview.remoteConfig.activateFetched();
        }
    }
}
