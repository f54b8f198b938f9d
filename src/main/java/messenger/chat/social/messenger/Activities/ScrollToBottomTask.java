/*
 * Runnable that scrolls ChattingActivity's message list to its last item; on an empty adapter the
 * target position is -1.
 */
package messenger.chat.social.messenger.Activities;

class ScrollToBottomTask implements Runnable {

    final ChattingActivity activity;

    ScrollToBottomTask(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageList.scrollToPosition(activity.messageList.getAdapter().getItemCount() - 1);
    }
}
