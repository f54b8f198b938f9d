/*
 * Holder with no views of its own; bindData does nothing, so the inflated layout stays as it is.
 */
package messenger.chat.social.messenger.Models;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData() {
    }
}
