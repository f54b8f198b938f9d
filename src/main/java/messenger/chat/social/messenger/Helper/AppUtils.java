/*
 * Static helpers for saving a boolean preference, sharing an app link through the system chooser,
 * checking connectivity, and persisting a list of Game objects with Java serialization. The list
 * is stored in a file inside the app's private files directory. writeList and readList pair by
 * file name: readList returns what writeList last stored under the same name, or null.
 */
package messenger.chat.social.messenger.Helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import messenger.chat.social.messenger.Models.Game;

public class AppUtils {
    public static void saveBoolean(SharedPreferences preferencesName, boolean prefValue, String prefKey) {
        SharedPreferences.Editor mEditor = preferencesName.edit();
        mEditor.putBoolean(prefKey, prefValue);
        // apply writes to disk asynchronously, so this log line can run before the value is
        // persisted, although reads through the same preferences already see it.
        mEditor.apply();
        Log.d("TAG", "written "+prefValue);
    }

    public static void shareApp(Context context) {
        String shareBody = "Access all your messenger apps at one place. Get the app : https://play.google.com/store/apps/details?id="+context.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, "Share App Link"));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, for example in
        // airplane mode, and that case yields false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Overwrites any existing file with that name. The list and its elements must be Serializable;
     * any exception is logged and swallowed, so the caller cannot tell whether the write
     * succeeded.
     */
    public static void writeList(List<Game> list, Context c,String name) {
        try {
            File myFile = new File(c.getFilesDir()+"/"+name);
            try (FileOutputStream fileOut = new FileOutputStream(myFile)) {
            ObjectOutputStream os = new ObjectOutputStream(fileOut);
            os.writeObject(list);
            os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "write "+e);
        }


    }

    /**
     * Returns null when the file is missing, cannot be deserialized, or any other exception
     * occurs. The cast is unchecked, so the element type is not verified here.
     */
    public static List<Game> readList(String name,Context c) {
        List<Game> list = null;
        try {
            File myFile =new File(c.getFilesDir()+"/"+name);
            try (FileInputStream fileIn = new FileInputStream(myFile)) {
            ObjectInputStream ois = new ObjectInputStream(fileIn);
            list = (List) ois.readObject();
            ois.close();
            }
            }
           catch (Exception e) {
           e.printStackTrace();
               Log.d("TAG", "read "+e);
           }
           return list;

    }
}
