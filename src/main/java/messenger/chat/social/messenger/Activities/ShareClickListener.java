package messenger.chat.social.messenger.Activities;

import android.view.View;

import butterknife.a.b_2;

class ShareClickListener extends b_2 {

    final FbWebViewActivity_ViewBinding binding;
    final FbWebViewActivity activity;

    ShareClickListener(FbWebViewActivity_ViewBinding fbWebViewActivity_binding, FbWebViewActivity fbWebViewActivity) {
        this.binding = fbWebViewActivity_binding;
        this.activity = fbWebViewActivity;
    }

    @Override
    public void a(View view) {
        activity.share();
    }
}
