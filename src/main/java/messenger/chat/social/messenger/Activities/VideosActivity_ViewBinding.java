/*
 * Connects VideosActivity to its layout. The constructor looks up recyclerView and the back
 * control in a root view and attaches BackButtonListener to the back control. unbind clears these
 * references and the click listener once.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import messenger.chat.social.messenger.R;

/**
 * Butter Knife binding of the videos screen: the list and the back control.
 */
public class VideosActivity_ViewBinding implements Unbinder {
    private VideosActivity target;
    private View backView;

    public VideosActivity_ViewBinding(VideosActivity target) {
        // With no root view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public VideosActivity_ViewBinding(VideosActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or has the wrong type, and the given
        // text names the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        backView = Utils.findRequiredView(source, R.id.back_button, "method 'back'");
        backView.setOnClickListener(new BackButtonListener(this, target));
    }

    @Override
    public void unbind() {
        // A second unbind stops here because target is cleared below.
        if (target == null) return;
        target.recyclerView = null;
        target = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
