/*
 * Wraps the MobVista ad library in static calls that share no state. The two preload methods ask
 * the library to fetch wall and native ads ahead of use. showWall and openMvActivity present the
 * wall, either through a handler or by launching the library's activity by class name.
 * loadNativeAd loads native ads into the caller's views through a MobvistaAdListener. A preload
 * helps only when it runs before the matching show or load call for the same unit ID.
 */
package messenger.chat.social.messenger.Helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.MvWallHandler;

import java.util.HashMap;
import java.util.Map;

public class AdHelper {
    public static void showWall(Context context) {
        // Starts from the library's default wall properties for the unit and overrides one key
        // before the map is given to the handler.
        Map<String, Object> preferenceMap = MvWallHandler.getWallProperties("YOUR_MOBVISTA_WALL_UNIT_ID");
        preferenceMap.put("mytarget_unitid", "YOUR_MOBVISTA_WALL_UNIT_ID");
        MvWallHandler wallHandler = new MvWallHandler(preferenceMap, context);
        wallHandler.load();
    }

    public static void preloadWall() {
        MobVistaSDK mMobvistaSDK = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<String, Object>();
        // The wall preload uses layout_type 3 and the native preload below uses 0; both go through
        // the same preload call.
        preloadMap.put("layout_type", 3);
        preloadMap.put("unit_id", "YOUR_MOBVISTA_WALL_UNIT_ID");
        preloadMap.put("mytarget_unitid", "YOUR_MOBVISTA_WALL_UNIT_ID");
        mMobvistaSDK.preload(preloadMap);
    }

    public static void preloadNativeAds() {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout_type", 0);
        map.put("unit_id", "YOUR_MOBVISTA_NATIVE_UNIT_ID");
        map.put("ad_num", 4);
        sdk.preload(map);
    }

    public static void openMvActivity(Context context) {
        try {
            // The activity is loaded by name, so if the class is absent or starting it fails, the
            // error is only logged and nothing is shown.
            Class<?> clazz = Class.forName("com.mobvista.msdk.shell.MVActivity");
            Intent intent = new Intent(context, clazz);
            intent.putExtra("unit_id", "YOUR_MOBVISTA_WALL_UNIT_ID");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }

    public static void loadNativeAd(Context context, ImageView adIcon, TextView adTitle, Button button, CardView adCardRoot, TextView adSponsored) {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_MOBVISTA_NATIVE_UNIT_ID");
        // Asks for four ads per load, the same count that preloadNativeAds requests for the native
        // unit.
        properties.put("ad_num", 4);
        MvNativeHandler mNativeHandle = new MvNativeHandler(properties, context);
        // The listener gets the views and this handler, so filling the views happens in its
        // callbacks after load completes. Callers such as AppViewHolder pass null for the button
        // and card.
        mNativeHandle.setAdListener(new MobvistaAdListener(adIcon, adSponsored, button, adCardRoot, adTitle, mNativeHandle, context));
        //Load Ad
        mNativeHandle.load();
    }
}
