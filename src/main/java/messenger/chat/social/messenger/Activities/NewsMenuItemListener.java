/*
 * Opens the news screen from the drawer. It records a News Activity Opened event with source
 * Drawer in CleverTap and, when Fabric is initialized, in Answers, then starts NewsActivity with
 * the home fragment's posts passed as a serializable extra.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class NewsMenuItemListener implements MenuItem.OnMenuItemClickListener{
    final MainActivity hostActivity;
    public NewsMenuItemListener(MainActivity hostActivity)
    {
        this.hostActivity=hostActivity;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Exceptions from the CleverTap call are swallowed, so a tracking failure does not stop
        // the news screen from opening.
        try {
            HashMap<String, Object> prop = new HashMap<String, Object>();
            prop.put("source", "Drawer");
            com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(hostActivity.getApplicationContext()).pushEvent("News Activity Opened", prop);
        } catch (Exception e) {

        }
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("News Activity Opened").putCustomAttribute("source", "Drawer"));
        }
        Intent intent=new Intent(hostActivity.getApplicationContext(),NewsActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("newsPosts",hostActivity.homeFragment.getPosts());
        intent.putExtras(bundle);
        hostActivity.startActivity(intent);
        // Returning false leaves the click unconsumed, so normal menu handling continues.
        return false;
    }
}
