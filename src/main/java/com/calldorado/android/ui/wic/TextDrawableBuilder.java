/*
 * Draws a short text centred in its bounds, with colour, font size and weight chosen through the
 * nested Builder. The builder's setters return the builder for chaining, and buildRound passes it
 * and the text to the private constructor, which copies the settings into one Paint. draw paints
 * only the text; no shape or fill behind it is drawn.
 */
package com.calldorado.android.ui.wic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A round drawable showing a short text, such as a contact's initials.
 */
public class TextDrawableBuilder extends Drawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width, height;

    private TextDrawableBuilder(Builder b, String text) {
        this.text = text;
        this.width = b.width;
        this.height = b.height;
        textPaint.setColor(b.textColor);
        textPaint.setTextSize(b.fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(b.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        float x = getBounds().exactCenterX();
        // The baseline is moved so the glyphs' vertical middle sits on the centre: ascent is
        // negative and descent positive, e.g. ascent -30 and descent 8 sum to -22, so the baseline
        // lands 11 pixels below the centre.
        float y = getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        /**
         * Width and height of -1 are returned as the intrinsic size, which Drawable treats as
         * having no intrinsic size; textColor defaults to 0.
         */
        private int width = -1, height = -1, textColor, fontSize = -1;
        private boolean bold;

        /**
         * Does nothing but return the builder, so a chain can open with it.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder bold() {
            bold = true;
            return this;
        }

        /**
         * Like beginConfig, only returns the builder to close a chain.
         */
        public Builder endConfig() {
            return this;
        }

        public TextDrawableBuilder buildRound(String text) {
            return new TextDrawableBuilder(this, text);
        }
    }
}
