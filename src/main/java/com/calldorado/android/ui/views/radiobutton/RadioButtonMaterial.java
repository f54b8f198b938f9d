package com.calldorado.android.ui.views.radiobutton;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.calldorado.util.CalldoradoUtils;

/**
 * CompoundButton drawn with a RadioButtonDrawable that is built at construction from fixed dp
 * sizes. The user can only switch it on, because toggle never unchecks it. Drawable animation is
 * turned off around each state change that should show at once: the first setButtonDrawable and
 * setCheckedImmediately.
 */
public class RadioButtonMaterial extends CompoundButton {

    public RadioButtonMaterial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawable(context);
    }

    protected void initDrawable(Context context) {
        int diameter = CalldoradoUtils.dpToPx(24, context);
        // Width and height share one diameter, so the indicator is square. Every size is given in
        // dp and converted through dpToPx.
        RadioButtonDrawable drawable =
                new RadioButtonDrawable.RadioButtonDrawableBuilder(context)
                        .setInnerRadius(CalldoradoUtils.dpToPx(9, context))
                        .setStrokeWidth(CalldoradoUtils.dpToPx(5, context))
                        .setWidth(diameter)
                        .setHeight(diameter)
                        .setPadding(CalldoradoUtils.dpToPx(2, context))
                        .build();
        drawable.setEditMode(isInEditMode());
        // Animation is off while the drawable is attached, so the starting state is drawn without
        // a transition. It is turned back on afterward for user clicks.
        drawable.setAnimationEnabled(false);
        setButtonDrawable(drawable);
        drawable.setAnimationEnabled(true);
    }

    public void setCheckedImmediately(boolean checked) {
        // getButtonDrawable exists only from API 23, so on older versions the state is set without suppressing animation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getButtonDrawable() instanceof RadioButtonDrawable) {
                RadioButtonDrawable drawable =
                        (RadioButtonDrawable) getButtonDrawable();
                drawable.setAnimationEnabled(false);
                setChecked(checked);
                drawable.setAnimationEnabled(true);
            } else {
                setChecked(checked);
            }
        } else {
            setChecked(checked);
        }
    }

    /**
     * Only moves from unchecked to checked. On a checked button a click does nothing, so
     * unchecking needs setChecked(false) or setCheckedImmediately(false).
     */
    @Override
    public void toggle() {
        if(!isChecked()) {
            super.toggle();
        }
    }

}
