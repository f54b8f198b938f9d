/* Stand-in for the Smaato SOMA SDK 9.1.3 (not served on Maven Central): an ad service, not rebuilt; every banner request reports no fill. */
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseView extends FrameLayout {
    public BaseView(Context context) {
        super(context);
    }
}
