package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding (not served by Maven Central): the interface that
 * every hand-written binding class implements.
 */
public interface ViewBinding {
    View getRoot();
}
