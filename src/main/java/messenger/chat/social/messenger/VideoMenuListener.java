package messenger.chat.social.messenger;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import java.io.File;

import messenger.chat.social.messenger.Activities.VideoPlayerActivity;

/**
 * Handles three menu item ids. Any other id returns false, which leaves the click unhandled.
 */
class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {
    final VideosAdapter adapter;
    final int position;

    VideoMenuListener(VideosAdapter videosAdapter, int i) {
        this.adapter = videosAdapter;
        this.position = i;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != 2131296456) {
            if (itemId != 2131296791) {
                if (itemId != 2131296889) {
                    return false;
                }
                // Shares the file through a chooser, using a content Uri of the app's file provider
                // (readable by the chosen app) and a MIME type that allows any type.
                File file = new File(this.adapter.videos.get(this.position).getFilePath());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.adapter.activity, this.adapter.activity.getPackageName() + ".fileprovider", file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("*/*");
                this.adapter.activity.startActivity(Intent.createChooser(intent, "Send video via :"));
                return true;
            }
            Intent intent2 = new Intent(this.adapter.activity, VideoPlayerActivity.class);
            // The player receives the file path under the "VIDEO" extra.
            intent2.putExtra("VIDEO", this.adapter.videos.get(this.position).getFilePath());
            this.adapter.activity.startActivity(intent2);
            return true;
        }
        VideosAdapter videosAdapter = this.adapter;
        // The file is deleted first. The entry is then removed from the list before
        // notifyItemRemoved, so the list and the RecyclerView agree on the same index; the rows
        // after it are bound again so that their listeners hold their new indexes.
        videosAdapter.activity.deleteVideo(videosAdapter.videos.get(this.position).getFilePath());
        this.adapter.videos.remove(this.position);
        this.adapter.notifyItemRemoved(this.position);
        this.adapter.notifyItemRangeChanged(this.position, this.adapter.videos.size() - this.position);
        return true;
    }
}
