/*
 * Builds one list row: a horizontal line with an optional radio button column and a text label, on
 * a selectable background sized for AbsListView parents. The selected flag, fixed at construction,
 * chooses the layout. When it is true the radio column is left out and the label gets a 5dp left
 * margin; when it is false the radio column is added and the label gets a 14dp margin. The
 * RadioButton, label and an extra centred view carry fixed ids 2000, 2001 and 2002, so holders of
 * the row can find them by id.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.util.CalldoradoUtils;

public class WICListItemView extends FrameLayout
{
	private Context context;
	/**
	 * Read only in buildLayout, so the row's layout is fixed once constructed.
	 */
	private boolean selected = false;
	
	
	public WICListItemView(Context context, boolean selected)
	{
		super(context);
		this.context = context;
		this.selected = selected;
		buildLayout();
	}
	
	private void buildLayout()
	{
		// AbsListView params let the row be used directly as a list adapter item: full width, with
		// height taken from its content.
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
														  AbsListView.LayoutParams.WRAP_CONTENT));
		CalldoradoUtils.setSelectableBackground(context, this);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout contentView = new LinearLayout(context);
		contentView.setLayoutParams(lp);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		int padding = CalldoradoUtils.dpToPx(10, context);
		// No left padding; the left inset comes from the 32dp radio column or from the label's
		// margin.
		contentView.setPadding(0, padding, padding, padding);
		
		
		//Container for radio button
		RelativeLayout radioButtonContainer = new RelativeLayout(context);
		radioButtonContainer.setLayoutParams(new FrameLayout.LayoutParams(CalldoradoUtils.dpToPx(32, context), ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		//RadioButton icon
		View radioInnerCircle = new View(context);
		// A 22dp square centred in the radio column. The RadioButton is added after it, so it is
		// drawn on top; this view gets no background here.
		radioInnerCircle.setId(2002);
		RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(CalldoradoUtils.dpToPx(22, context), CalldoradoUtils.dpToPx(22, context));
		relLp.rightMargin = CalldoradoUtils.dpToPx(10, context);
		relLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		radioButtonContainer.addView(radioInnerCircle, relLp);
		
		//The actual RadioButton
		relLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		int marginPx = CalldoradoUtils.dpToPx(14, context);
		// A ColorStateList uses the first entry whose states match. The negated attribute means
		// "not checked", so unchecked buttons take getRadioButtonColor and checked ones take
		// getRadioButtonCheckedColor.
		int[][] states = new int[][]{
				new int[]{-android.R.attr.state_checked}, // unchecked
				new int[]{android.R.attr.state_checked} // checked
		};
		
		int[] colors = new int[]{
				XMLAttributes.getInstance(context).getRadioButtonColor(),
				XMLAttributes.getInstance(context).getRadioButtonCheckedColor()
		};
		RadioButton radioButton = new RadioButton(context);
		radioButton.setId(2000);
		// Not focusable or clickable, so touches go to the row and its selectable background
		// handles the press.
		radioButton.setFocusable(false);
		radioButton.setFocusableInTouchMode(false);
		radioButton.setClickable(false);
		ColorStateList colorStateList = new ColorStateList(states, colors);
		// setButtonTintList exists only from API 21; below that level the radio button keeps the
		// platform's default colours.
		if (Build.VERSION.SDK_INT >= 21)
		{
			radioButton.setButtonTintList(colorStateList);
		}
		radioButton.setPadding(0, 0, 0, 0);
		radioButtonContainer.addView(radioButton, relLp);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// When selected is true, the radio column is built but never attached, so ids 2000 and
		// 2002 cannot be found in this row.
		if (selected == true)
		{
			textParams.setMargins(CalldoradoUtils.dpToPx(5, context), 0, 0, 0);
		}
		else
		{
			contentView.addView(radioButtonContainer);
			textParams.setMargins(marginPx, 0, 0, 0);
		}
		
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setTextColor(XMLAttributes.getInstance(context).getListItemTextColor());
		text.setId(2001);
		text.setText("Option x");
		contentView.addView(text, textParams);
		
		this.addView(contentView);
	}
}
