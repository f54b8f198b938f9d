package com.calldorado.android.ui.views;

import android.graphics.Typeface;

/**
 * Size and type style of the SDK screens' header: height in dp, title style and size in sp.
 */
public class HeaderViewAttr {
    private int height = 56;
    private int typefaceStyle = Typeface.BOLD;
    private float textSize = 20;

    public int getHeight() {
        return height;
    }

    public int getTypefaceStyle() {
        return typefaceStyle;
    }

    public float getTextSize() {
        return textSize;
    }
}
