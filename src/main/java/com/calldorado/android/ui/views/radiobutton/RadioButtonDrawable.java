/*
 * Draws a stateful radio-button icon: a stroked ring, plus a filled centre dot while the checked
 * state is present. The builder collects the sizes, and build() hands itself to the private
 * constructor, which also reads both colours from XMLAttributes once, so an existing drawable
 * keeps the colours it was built with. The view system calls onStateChange with each new state
 * set; that sets the checked flag and invalidates, and draw reads the flag. Alpha and colour
 * filter go straight to the one Paint used for all drawing.
 */
package com.calldorado.android.ui.views.radiobutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.calldorado.android.XMLAttributes;

/**
 * The material radio button of RadioButtonMaterial: a ring, with the inner dot when checked, in
 * the radio colours of XMLAttributes.
 */
public class RadioButtonDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All sizes are used as canvas pixels exactly as the builder received them; final, so a new
     * drawable is needed to change them.
     */
    private final int innerRadius, strokeWidth, width, height, padding, color, checkedColor;
    private boolean checked;
    private boolean editMode;
    private boolean animationEnabled;

    private RadioButtonDrawable(RadioButtonDrawableBuilder builder) {
        innerRadius = builder.innerRadius;
        strokeWidth = builder.strokeWidth;
        width = builder.width;
        height = builder.height;
        padding = builder.padding;
        color = XMLAttributes.getInstance(builder.context).getRadioButtonColor();
        checkedColor = XMLAttributes.getInstance(builder.context).getRadioButtonCheckedColor();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Any occurrence of state_checked in the state array counts as checked; its absence means
        // unchecked.
        boolean now = false;
        for (int s : state) {
            if (s == android.R.attr.state_checked) {
                now = true;
            }
        }
        // Returning false tells the caller that nothing visible changed, so no redraw is
        // requested.
        if (now == checked) {
            return false;
        }
        checked = now;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        // The radius comes from the intrinsic width and height, not the bounds, while the centre
        // comes from the bounds. Example: width 48, height 48, padding 4, strokeWidth 4 gives 24 -
        // 4 - 2 = 18.
        float outer = Math.min(width, height) / 2f - padding - strokeWidth / 2f;
        paint.setColor(checked ? checkedColor : color);
        paint.setStyle(Paint.Style.STROKE);
        // The paint stroke is half of strokeWidth, so with strokeWidth 4 the 2-pixel ring spans
        // radii 17 to 19.
        paint.setStrokeWidth(strokeWidth / 2f);
        canvas.drawCircle(cx, cy, outer, paint);
        if (checked) {
            // The paint was left in STROKE style above, so it must be switched for a solid dot.
            paint.setStyle(Paint.Style.FILL);
            // The dot radius is half of innerRadius: innerRadius 10 gives a dot of radius 5.
            canvas.drawCircle(cx, cy, innerRadius / 2f, paint);
        }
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
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the ring and dot pixels are painted, so the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }

    public static final class RadioButtonDrawableBuilder {
        private final Context context;
        /**
         * Any size not set stays 0.
         */
        private int innerRadius, strokeWidth, width, height, padding;

        public RadioButtonDrawableBuilder(Context context) {
            this.context = context;
        }

        public RadioButtonDrawableBuilder setInnerRadius(int innerRadius) {
            this.innerRadius = innerRadius;
            return this;
        }

        public RadioButtonDrawableBuilder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public RadioButtonDrawableBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public RadioButtonDrawableBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public RadioButtonDrawableBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public RadioButtonDrawable build() {
            return new RadioButtonDrawable(this);
        }
    }
}
