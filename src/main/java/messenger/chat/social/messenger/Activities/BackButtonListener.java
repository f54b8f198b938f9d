/*
 * Routes a debounced tap on the videos screen's back control to VideosActivity.back().
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackButtonListener extends DebouncingOnClickListener {
    final VideosActivity_ViewBinding binding;
    final VideosActivity activity;

    BackButtonListener(VideosActivity_ViewBinding binding, VideosActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The ButterKnife base class calls this only after its debouncing lets the click through.
     */
    @Override
    public void doClick(View view) {
        activity.back();
    }
}
