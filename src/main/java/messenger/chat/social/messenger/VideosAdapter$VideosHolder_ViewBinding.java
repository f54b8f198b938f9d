/*
 * Fills a VideosHolder's thumbnail and play fields from its row view by resource id; the lookup
 * fails when a view is missing or has the wrong type. unbind clears those fields again.
 */
package messenger.chat.social.messenger;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideosAdapter$VideosHolder_ViewBinding implements Unbinder {
    private VideosAdapter.VideosHolder target;

    public VideosAdapter$VideosHolder_ViewBinding(VideosAdapter.VideosHolder videosHolder, View view) {
        this.target = videosHolder;
        videosHolder.thumbNail = Utils.findRequiredViewAsType(view, 2131296647, "field 'thumbNail'", ImageView.class);
        videosHolder.play = Utils.findRequiredViewAsType(view, 2131296843, "field 'play'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideosAdapter.VideosHolder videosHolder = this.target;
        // A second unbind returns at once, because the first one cleared target.
        if (videosHolder == null) {
            return;
        }
        this.target = null;
        videosHolder.thumbNail = null;
        videosHolder.play = null;
    }
}
