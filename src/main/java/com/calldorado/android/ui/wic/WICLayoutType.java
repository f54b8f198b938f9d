/*
 * Base RelativeLayout for caller-info layouts in which every update and setter hook is empty, so a
 * subclass overrides only the hooks it needs.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calldorado.data.Search;

public class WICLayoutType extends RelativeLayout {
    public WICLayoutType(Context context) {
        super(context);
    }
    public void onSearchUpdated(String phoneNumber, Search search) {
    }

    public void onDataUpdated(String dataName, Object data) {
    }

    public void setExpanded(boolean expanded) {
    }

    public void setCallerVisible(boolean visible) {
    }

    /**
     * Returns an empty string, not null, unless a subclass overrides it.
     */
    public String getCallerName() {
        return "";
    }

    public void setCallerAddress(String address) {
    }

    public void setCallerDescription(String desc) {
    }

    public void setCallerName(String name) {
    }
    public void setSearch(Search search) {
    }
}
