/*
 * Holds one ImageView with a getter and setter and has no other behavior.
 */
package messenger.chat.social.messenger.Models;

import android.widget.ImageView;

public class AdViewHolder {
    private ImageView adv;

    public ImageView getAdv() {
        return adv;
    }

    public void setAdv(ImageView adv) {
        this.adv = adv;
    }
}
