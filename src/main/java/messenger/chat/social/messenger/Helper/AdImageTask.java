/*
 * Downloads an ad icon through ImageLoadTask and shows it in the listener's icon view on the main
 * thread. Only when a drawable actually arrived does it set the badge text and reveal the
 * call-to-action button.
 */
package messenger.chat.social.messenger.Helper;

import android.graphics.drawable.Drawable;
import android.view.View;

class AdImageTask extends ImageLoadTask {
    final MobvistaAdListener adHolder;


    AdImageTask(MobvistaAdListener a, String icon) {
        super(icon);
        this.adHolder = a;
    }

    @Override
    public void onImageLoaded(Drawable drawable) {
        adHolder.iconView.setImageDrawable(drawable);
        if (drawable != null && adHolder.badgeText != null)
            adHolder.badgeText.setText("AD");
        if (drawable!=null && adHolder.ctaButton != null )
            adHolder.ctaButton.setVisibility(View.VISIBLE);

    }
}
