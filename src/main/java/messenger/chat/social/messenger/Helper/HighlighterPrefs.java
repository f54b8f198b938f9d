/*
 * Stores, per package name, the wall-clock time in milliseconds at which saveTimestamp was last
 * called, in the "highlighter" preferences file, and reads that time back.
 */
package messenger.chat.social.messenger.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class HighlighterPrefs {
    Context ctx;

    public HighlighterPrefs(Context c){
        ctx=c;
    }

    public long getTimestamp(String packagename) {
        long timeStamp = 0;
        SharedPreferences data = ctx.getSharedPreferences("highlighter", 0);
        // A package that was never saved returns 0.
        timeStamp=data.getLong(packagename,0);
        return timeStamp;
    }

    public void saveTimestamp(String packageName) {
        SharedPreferences data = ctx.getSharedPreferences("highlighter", 0);
        SharedPreferences.Editor editor = data.edit();
        editor.putLong(packageName, System.currentTimeMillis());
        // commit writes synchronously, so a getTimestamp call right after this one sees the new
        // value.
        editor.commit();
    }

}
