/*
 * ButterKnife debounced click handler that forwards the share button press to
 * FbWebViewActivity.share(); the binding reference is stored but not read here.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareClickListener extends DebouncingOnClickListener {

    final FbWebViewActivity_ViewBinding binding;
    final FbWebViewActivity activity;

    ShareClickListener(FbWebViewActivity_ViewBinding fbWebViewActivity_binding, FbWebViewActivity fbWebViewActivity) {
        this.binding = fbWebViewActivity_binding;
        this.activity = fbWebViewActivity;
    }

    @Override
    public void doClick(View view) {
        activity.share();
    }
}
