/* Stand-in for the Mobvista offer wall screen (not served on Maven Central): an ad service, not rebuilt; shows an empty wall. */
package com.mobvista.msdk.shell;

import android.app.Activity;

public class MVActivity extends Activity {
}
