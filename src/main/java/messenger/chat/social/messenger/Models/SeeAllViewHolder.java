/*
 * Holder that exposes a single TextView, found by a raw resource ID at construction; whoever binds
 * it decides what it shows and what a tap does.
 */
package messenger.chat.social.messenger.Models;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SeeAllViewHolder extends RecyclerView.ViewHolder {
    public TextView seeAll;

    public SeeAllViewHolder(View itemView) {
        super(itemView);
        seeAll = itemView.findViewById(2131296877);
    }
}
