package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An icon drawn as one glyph of the SDK's icon font (private-use code points such as "\ue923"),
 * in a given colour and size, optionally on a filled circle.
 */
public class SvgFontView extends AppCompatTextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawAsCircle;

    public SvgFontView(Context context) {
        this(context, "");
    }

    public SvgFontView(Context context, String icon) {
        super(context);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setText(icon);
    }

    public void setIcon(String icon) {
        setText(icon);
    }

    public String getIcon() {
        return getText().toString();
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    /** Glyph size in dp. */
    public void setSize(int sizeDp) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    /** Rings the glyph with a circle in its colour. */
    public void setDrawAsCircle(boolean drawAsCircle) {
        this.drawAsCircle = drawAsCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawAsCircle) {
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
            circlePaint.setColor(getCurrentTextColor());
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - circlePaint.getStrokeWidth(), circlePaint);
        }
        super.onDraw(canvas);
    }
}
