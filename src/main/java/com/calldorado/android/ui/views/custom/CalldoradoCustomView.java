package com.calldorado.android.ui.views.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Base View whose lifecycle hooks are empty for subclasses to override, and whose typed helpers
 * read and write the "feature_config" private SharedPreferences of the view's own context.
 * getPreference picks the getter from the runtime class of the default value, and setPreference
 * picks the putter from the class of the value. getContactName and getPhoneNumber are String reads
 * through getPreference. The context and container fields are only stored through setters, and the
 * layout factories return fresh groups that are not attached to anything.
 */
public class CalldoradoCustomView extends View {
    public static String className = "com.calldorado.android.ui.views.custom.CalldoradoCustomView";

    private Context calldoradoContext;

    private ViewGroup snackBarContainer;

    public CalldoradoCustomView(Context context) {
        super(context);
    }

    public void onShown() {
    }


    public void onHidden() {
    }


    public void onDismissed() {
    }


    public void onDestroyed() {
    }

    public void onReset() {
    }

    /**
     * The class of the default chooses the typed getter: getPreference("k", 5) reads with getInt,
     * and getPreference("k", "") reads with getString. A null default, or a default of another
     * class such as Double, returns null without reading anything. If the stored value has a
     * different type than the default, SharedPreferences throws ClassCastException.
     */
    public Object getPreference(String key, Object defaultValue) {
        SharedPreferences preferences = getContext().getSharedPreferences("feature_config", Context.MODE_PRIVATE);

        if(defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if(defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if(defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if(defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if(defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else {
            return null;
        }
    }

    /**
     * A value of an unlisted class, or null, puts nothing, yet commit still runs. commit writes
     * synchronously, and its boolean result is ignored.
     */
    public void setPreference(String key, Object value) {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("feature_config", Context.MODE_PRIVATE).edit();

        if(value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if(value instanceof String) {
            editor.putString(key, (String) value);
        } else if(value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if(value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if(value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }

        editor.commit();
    }

    public Context getCalldoradoContext() {
        return calldoradoContext;
    }

    public void setCalldoradoContext(Context calldoradoContext) {
        this.calldoradoContext = calldoradoContext;
    }

    public void setSnackBarContainer(ViewGroup snackBarContainer) {
        this.snackBarContainer = snackBarContainer;
    }

    /**
     * The empty-string default sends the read through getString, so the cast to String holds
     * unless the key stores another type.
     */
    protected String getContactName() {
        return (String) getPreference("contact_name", "");
    }

    public String getPhoneNumber() {
        return (String) getPreference("phone_number", "");
    }

    /**
     * Each call builds a new, empty group from the view's context, so callers must add it to a
     * parent themselves.
     */
    public LinearLayout getLinearViewGroup() {
        return new LinearLayout(getContext());
    }

    public RelativeLayout getRelativeViewGroup() {
        return new RelativeLayout(getContext());
    }
}
