/*
 * Holds the click count and icon for one package, plus one static total of all clicks.
 * AppViewHolder divides each app's count by that total to show a percentage, so the total must be
 * set before binding; a total of zero is shown there as 0%.
 */
package messenger.chat.social.messenger.Models;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppUsage implements Serializable {

    /**
     * Being static, the total is shared by every instance and is not written when an instance is
     * serialized.
     */
    private static int total_click_counter;
    private int click_counter;
    private Drawable imgId;
    private String packageName;

    public static int getTotal_click_counter() {
        return total_click_counter;
    }

    public static void setTotal_click_counter(int total_click_counter) {
        AppUsage.total_click_counter = total_click_counter;
    }

    public int getClick_counter() {
        return click_counter;
    }

    public Drawable getImgId() {
        return imgId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setClick_counter(int click_counter) {
        this.click_counter = click_counter;
    }

    public void setImgId(Drawable imgId) {
        this.imgId = imgId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


}
