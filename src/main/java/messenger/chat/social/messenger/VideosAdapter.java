/*
 * Shows video thumbnails in a RecyclerView and opens a popup menu for each row whose actions work
 * on the shared videos list. Every bind attaches a click listener that holds the row's index as it
 * was at bind time. Code that removes items must therefore rebind the rows after them, so that
 * those listeners hold current indexes.
 */
package messenger.chat.social.messenger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import messenger.chat.social.messenger.Activities.VideosActivity;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideosHolder> {
    VideosActivity activity;
    List<VideoItem> videos;

    public VideosAdapter(VideosActivity activity, List<VideoItem> list) {
        this.activity = activity;
        this.videos = list;
    }

    public int getItemCount() {
        return this.videos.size();
    }

    public VideosHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideosHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131492909, viewGroup, false));
    }

    public void onBindViewHolder(VideosHolder videosHolder, int i) {
        // A new listener is created on each bind, replacing the one the recycled holder kept from
        // its previous position.
        videosHolder.play.setOnClickListener(new VideoClickListener(this, i));
        VideoItem video = this.videos.get(i);
        Glide.with(this.activity).load("file://" + video.getThumbnailPath()).into(videosHolder.thumbNail);
    }

    public void showPopupMenu(int i, View view) {
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        popupMenu.getMenuInflater().inflate(2131558405, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new VideoMenuListener(this, i));
        popupMenu.show();
    }

    public class VideosHolder extends RecyclerView.ViewHolder {
        RelativeLayout play;
        ImageView thumbNail;

        public VideosHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
