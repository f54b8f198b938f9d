package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line text view, ellipsized at the end, that shrinks its font until the text fits.
 */
public class SingleLineTextView extends AppCompatTextView {

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    public SingleLineTextView(Context context) {
        super(context);
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Layout layout = this.getLayout();
        if(layout != null){
            final int lines = layout.getLineCount();
            if(lines > 0){
                final int ellipsisCount = layout.getEllipsisCount(lines-1);
                // Shrink by 1px and measure again so this pass reports the smaller text.
                // setTextSize also asks for another layout, so 45px text steps to 44, 43 and so on
                // until nothing is ellipsized, stopping at 1px.
                if(ellipsisCount > 0 && this.getTextSize() > 1f){
                    final float textSize = this.getTextSize();
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1f);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }
}
