package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.android.ui.views.SvgFontView;

/**
 * One icon of a QuickActionView: its type (the icon and action, see QuickActionView) and, for
 * type 10, the view that the bar shows in its place. The bar hands back the icon it built.
 */
public class QuickActionItem {
    private final int type;
    private final View view;
    private SvgFontView iconView;

    public QuickActionItem(int type, View view) {
        this.type = type;
        this.view = view;
    }

    public int getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public void setIconView(SvgFontView iconView) {
        this.iconView = iconView;
    }
}
