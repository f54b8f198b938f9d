/*
 * Binds chat messages to rows and marks the other user's messages as read in the database as they
 * are shown. getItemViewType compares each message's uuid with currentUserId: it gives 1 for the
 * current user's messages, 0 for the other user's, and 2 when either id is null.
 * onCreateViewHolder uses that type to pick one of two layouts. onBindViewHolder then fills the
 * text bubble with the text, a formatted timestamp and ownership and read flags.
 */
package messenger.chat.social.messenger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import messenger.chat.social.messenger.R;

import java.util.ArrayList;

import messenger.chat.social.messenger.Helper.AppConstants;
import messenger.chat.social.messenger.Helper.ChatTextStampView;
import messenger.chat.social.messenger.Models.MessageData;
import messenger.chat.social.messenger.Models2.References;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * Rewritten whenever a holder is created, so it reflects the last layout inflated, not any one
     * row.
     */
    private int bubbleColor;
    private String currentUserId;
    private Context context;
    private ArrayList<MessageData> messages;

    class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout bubble;
        ImageView image;
        ChatTextStampView messageText;

        MessageViewHolder(View view) {
            super(view);
            messageText = (ChatTextStampView) view.findViewById(R.id.message);
            bubble = (RelativeLayout) view.findViewById(2131296824);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }

    public MessageAdapter(ArrayList<MessageData> messages, Context context, String currentUserId) {
        this.messages = messages;
        this.context = context;
        this.currentUserId = currentUserId;
        this.bubbleColor = Color.parseColor("#000000");
    }

    public void onBindViewHolder(MessageViewHolder messageViewHolder, int i) {
        // Assumes currentUserId is not null, unlike getItemViewType, which handles a null id.
        MessageData messageData = this.messages.get(i);
        // messages from the other user are marked as read once shown
        if (!this.currentUserId.equals(this.messages.get(i).getUuid())) {
            // The write goes to readstatus under the message's room id and chat id, and it repeats
            // on every bind, including rebinds while scrolling.
            References.getDbRef().child(messageData.getRoomid()).child(messageData.getChatid()).child("readstatus").setValue( Integer.valueOf(2));
        }
        // Only type 0 messages are filled in here. For any other type, the text bubble is hidden
        // so a recycled holder does not show an earlier message's text.
        if (messageData.getType() == 0) {
            // 0 and 8 are View.VISIBLE and View.GONE, so the bubble is shown and the image view
            // hidden.
            messageViewHolder.bubble.setVisibility(0);
            messageViewHolder.image.setVisibility(8);
            // For the current user's messages the fourth argument is true and the fifth is true
            // only when readstatus is 2; the other user's messages get false for both.
            if (this.currentUserId.equals(this.messages.get(i).getUuid())) {
                if (messageData.getReadstatus() == 2) {
                    messageViewHolder.messageText.setContent(this.context, messageData.getData(), AppConstants.formatTimestamp(messageData.getTimestamp2(),messageData.getTimestamp()) , true, true);
                } else {
                    messageViewHolder.messageText.setContent(this.context, messageData.getData(), AppConstants.formatTimestamp(messageData.getTimestamp2(),messageData.getTimestamp()), true, false);
                }
            } else {
                messageViewHolder.messageText.setContent(this.context, messageData.getData(), AppConstants.formatTimestamp(messageData.getTimestamp2(),messageData.getTimestamp()), false, false);
            }
        } else {
            messageViewHolder.bubble.setVisibility(8);
        }
    }

    public int getItemCount() {
        // messages must not be null; the constructor keeps the caller's list itself, so changes to
        // it need a notify call from whoever owns it.
        int size = this.messages.size();
        return size;
    }

    public int getItemViewType(int i) {
        String userId = this.currentUserId;
        if (userId == null || this.messages.get(i).getUuid() == null) {
            return 2;
        }
        // Example: with currentUserId "u1", a message from "u1" gives 1 and one from "u2" gives 0.
        return userId.equals(this.messages.get(i).getUuid()) ? 1 : 0;
    }

    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 2 (an id missing) is shown like the other user's message.
        int layoutId = 2131493015;
        // Type 1 inflates the current user's layout; 0 and 2 keep the other layout set above.
        if (i != 0) {
            if (i == 1) {
                layoutId = 2131493016;
                this.bubbleColor = Color.parseColor("#ffffff");
            }
        } else {
            layoutId = 2131493015;
            this.bubbleColor = Color.parseColor("#000000");
        }
        return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }
}
