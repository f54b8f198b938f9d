/*
 * Opens the adapter's popup menu, anchored on the clicked view, for the row position captured when
 * the row was bound.
 */
package messenger.chat.social.messenger;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final VideosAdapter adapter;
    final int position;

    VideoClickListener(VideosAdapter videosAdapter, int i) {
        this.adapter = videosAdapter;
        this.position = i;
    }

    public void onClick(View view) {
        this.adapter.showPopupMenu(this.position, view);
    }
}
