/*
 * Connects the FbWebViewActivity layout to the activity. The constructor looks up each required
 * view by resource ID, stores it in the activity's package-private fields, and attaches debounced
 * click listeners that call the activity's toolbar methods. unbind reverses all of this and may
 * run only once per binding.
 */
package messenger.chat.social.messenger.Activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import messenger.chat.social.messenger.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import messenger.chat.social.messenger.MyAdvancedWebView;

public class FbWebViewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private FbWebViewActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View shareView;

  private View toTopView;

  private View refreshView;

  private View downloadsView;

  private View notificationView;

  private View homeView;

  private View openDrawerView;

  public FbWebViewActivity_ViewBinding(final FbWebViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field or method in its message, if the layout lacks the view
    // or the view has the wrong type. The layout must therefore contain every one of these IDs.
    target.webView = Utils.findRequiredViewAsType(source, 2131297004, "field 'webView'", MyAdvancedWebView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, 2131296472, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, 2131296735, "field 'navigationView'", NavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, 2131296932, "field 'tabLayout'", TabLayout.class);
    target.progressBarHolder = Utils.findRequiredViewAsType(source, 2131296800, "field 'progressBarHolder'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.customViewContainer = Utils.findRequiredViewAsType(source, 2131296451, "field 'customViewContainer'", FrameLayout.class);
    target.nonVideoLayout = Utils.findRequiredViewAsType(source, 2131296751, "field 'nonVideoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, 2131296889, "method 'share'");
    shareView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap runs share only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, 2131296469, "method 'downloads'");
    downloadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloads();
      }
    });
    view = Utils.findRequiredView(source, 2131296859, "method 'toTop'");
    toTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTop();
      }
    });
    view = Utils.findRequiredView(source, 2131296754, "method 'notification'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notification();
      }
    });
    view = Utils.findRequiredView(source, 2131296823, "method 'refresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "method 'home'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home();
      }
    });
    view = Utils.findRequiredView(source, 2131296598, "method 'openDrawer'");
    openDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDrawer();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. Otherwise it nulls the target first, clears
   * every bound field, and detaches each click listener before dropping the view reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    FbWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.tabLayout = null;
    target.progressBarHolder = null;
    target.progressBar = null;
    target.customViewContainer = null;
    target.nonVideoLayout = null;

    // Removing the listeners matters because each anonymous listener holds the activity, and the
    // views would otherwise keep it reachable.
    shareView.setOnClickListener(null);
    shareView = null;
    downloadsView.setOnClickListener(null);
    downloadsView = null;
    toTopView.setOnClickListener(null);
    toTopView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    openDrawerView.setOnClickListener(null);
    openDrawerView = null;
  }
}
