package messenger.chat.social.messenger.Activities;

/**
 * Hides the page element of class "_129-" once the timer of FbWebViewActivity runs out.
 */
class HideElementTask implements Runnable {
    final FbWebViewActivity activity;

    HideElementTask(FbWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideElement();
    }
}
