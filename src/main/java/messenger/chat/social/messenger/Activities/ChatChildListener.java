/*
 * Mirrors a Firebase Realtime Database list of chat messages into ChattingActivity's messages list
 * and adapter. Added children are appended and scrolled to. Changed children update only the read
 * status of a matching message of this device's own. A removed child means the other user left, so
 * the activity may show an interstitial and then finishes. Moves and cancellations are ignored.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import messenger.chat.social.messenger.AppPreferences;
import messenger.chat.social.messenger.Models.MessageData;
import messenger.chat.social.messenger.R;

class ChatChildListener implements ChildEventListener {

    final ChattingActivity activity;

    ChatChildListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        MessageData messageData = dataSnapshot.getValue(MessageData.class);
        activity.messages.add(messageData);
        //Removing the loading text here....
        if (activity.findViewById(R.id.loadingMsg).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.loadingMsg).setVisibility(View.GONE);
            activity.messageList.setVisibility(View.VISIBLE);
        }
        if (activity.messageList.getVisibility() == View.GONE) {
            activity.findViewById(R.id.loadingMsg).setVisibility(View.GONE);
            activity.messageList.setVisibility(View.VISIBLE);
        }
        activity.scrollToBottom();
        // The notifications are posted to the list's queue, so the inserted index is read when the
        // runnable runs, not at this point.
        activity.messageList.post(() -> {
            activity.adapter.notifyItemInserted(activity.messages.size() - 1);
            activity.adapter.notifyDataSetChanged();
        });
        activity.runOnUiThread(() -> activity.messageList.scrollToPosition(activity.adapter.getItemCount() - 1));
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        MessageData messageData = dataSnapshot.getValue(MessageData.class);

        // The snapshot key is stored as the chat id because that id is what the loop below matches
        // against the local messages.
        messageData.setChatid(dataSnapshot.getKey());
        if (activity.findViewById(R.id.loadingMsg).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.loadingMsg).setVisibility(View.GONE);
            activity.messageList.setVisibility(View.VISIBLE);
        }
        if (activity.messageList.getVisibility() == View.GONE) {
            activity.findViewById(R.id.loadingMsg).setVisibility(View.GONE);
            activity.messageList.setVisibility(View.VISIBLE);
        }
        // Only changes to messages with this device's uuid are applied. The search runs newest
        // first and stops at the first chat id match, copying only the read status.
        if (activity.uuid.equals(messageData.getUuid())) {
            for (int i = activity.messages.size() - 1; i >= 0; i--) {
                MessageData data = activity.messages.get(i);
                if (data.getChatid() != null && data.getChatid().equals(messageData.getChatid())) {
                    data.setReadstatus(messageData.getReadstatus());
                    activity.adapter.notifyItemChanged(i);
                    return;
                }
            }
        } else {
            return;
        }
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        Toast.makeText(activity, "Stranger has left the conversation", Toast.LENGTH_SHORT).show();
        // Preferences are created here if the activity has none yet.
        if (activity.consent == null) {
            activity.consent = new AppPreferences(activity);
        }
        if (!activity.consent.isAdsRemoved() && activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
        activity.finish();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
