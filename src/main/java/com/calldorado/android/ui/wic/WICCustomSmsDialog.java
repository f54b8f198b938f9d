/*
 * Builds, in code, a full-screen overlay: a dimming background holds a card with a title, a text
 * field for a custom SMS, and Cancel and Send buttons. Focus on the text field controls the soft
 * keyboard through setImeVisibility, which posts or cancels one shared Runnable. Both buttons
 * first hide the keyboard. Then, unless the context is a CallerIdActivity, they report to one of
 * two callback types chosen by the client config's WIC layout type: "a" selects the WICLayoutA
 * callback and any other value the WICLayout one.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.DialogTextHolder;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.util.CalldoradoUtils;

public class WICCustomSmsDialog extends FrameLayout
{
	private Context context;
	
	private CallerIdActivity.CustomSmsCallback activityCallback;
	private WICLayout.CustomSmsCallback wicCallback;
	private WICLayoutA.CustomSmsCallback layoutCallback;
	
	/**
	 * Black at alpha 0x88, painted as this frame's own background so the content behind the card
	 * stays visible but dimmed.
	 */
	private final int scrimColor = Color.parseColor("#88000000");
	
	/**
	 * Shared by the keyboard Runnable, the focus and click listeners and the Send handler; it is
	 * assigned in buildLayout before any of them can run.
	 */
	private EditText editText;
	
	/**
	 * Sets only wicCallback. The button handlers choose the callback from the client config, not
	 * from which constructor ran, so this constructor fits a config whose WIC layout type is not
	 * "a".
	 */
	public WICCustomSmsDialog(Context context, WICLayout.CustomSmsCallback callback)
	{
		super(context);
		this.context = context;
		wicCallback = callback;
		buildLayout();
	}
	
	/**
	 * Sets only layoutCallback, which the button handlers use when the configured WIC layout type
	 * is "a".
	 */
	public WICCustomSmsDialog(Context context, WICLayoutA.CustomSmsCallback callback)
	{
		super(context);
		this.context = context;
		layoutCallback = callback;
		buildLayout();
	}
	
	/**
	 * Posted rather than run at once, so the keyboard request is handled after the current focus
	 * event on the UI thread. "input_method" yields the InputMethodManager, and the null check
	 * skips the call when none is returned.
	 */
	private Runnable showKeyboardRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			InputMethodManager inputMethodManager = (InputMethodManager)
					getContext().getSystemService("input_method");
			if (inputMethodManager != null)
				inputMethodManager.showSoftInput(editText,
												 InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}
	};
	
	
	/**
	 * A true value queues showKeyboardRunnable. A false value first removes any show request still
	 * pending, so a queued request cannot reopen the keyboard after it is hidden, then hides the
	 * keyboard using this view's window token.
	 */
	private void setImeVisibility(boolean visibility)
	{
		Logger.e("WICCustomSmsDialog", "setImeVisibility    visible = " + visibility);
		
		if (visibility)
		{
			post(showKeyboardRunnable);
		} else
		{
			removeCallbacks(showKeyboardRunnable);
			InputMethodManager inputMethodManager = (InputMethodManager)
					getContext().getSystemService("input_method");
			if (inputMethodManager != null)
				inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
	
	/**
	 * Builds the tree once per instance: this scrim frame holds a full-size vertical container,
	 * which holds the card with 24dp margins, which holds the title, the text field container and
	 * the button row. The container's CENTER_VERTICAL gravity centres the card vertically.
	 */
	private void buildLayout()
	{
		Logger.e("WICCustomSmsDialog", "creating dialog");
		
		FrameLayout.LayoutParams frameLp =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frameLp.gravity = Gravity.CENTER;
		
		this.setBackgroundColor(scrimColor);
		this.setLayoutParams(frameLp);
		
		
		//Dialog container
		LinearLayout dialog = new LinearLayout(this.context);
		LinearLayout.LayoutParams linLp =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		dialog.setOrientation(LinearLayout.VERTICAL);
		linLp.gravity = Gravity.CENTER_VERTICAL;
		dialog.setLayoutParams(linLp);
		dialog.setGravity(Gravity.CENTER_VERTICAL);
		
		
		//Layout which contains actual dialog content
		LinearLayout contentLayout = new LinearLayout(this.context);
		linLp =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linLp.setMargins(CalldoradoUtils.dpToPx(24, this.context),
						 CalldoradoUtils.dpToPx(24, this.context),
						 CalldoradoUtils.dpToPx(24, this.context),
						 CalldoradoUtils.dpToPx(24, this.context));
		linLp.gravity = Gravity.CENTER_VERTICAL;
		contentLayout.setLayoutParams(linLp);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = CalldoradoUtils.dpToPx(15, this.context);
		contentLayout.setPadding(padding, CalldoradoUtils.dpToPx(5, this.context), padding, 0);
		
		// The card colour comes from XMLAttributes, so themes configured there restyle the dialog
		// without code changes.
		CalldoradoUtils.setRoundedBackground(contentLayout, XMLAttributes.getInstance(this.context).getDialogBackgroundColor(), 2);
		
		//Title
		TextView title = new TextView(this.context);
		title.setTextColor(Color.parseColor("#000000"));
		// The size is read as dip, so the configured value scales with screen density like the dp
		// paddings.
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getDialogTitleTextSize());
		title.setText(DialogTextHolder.getInstance(this.context).customSmsTitle);
		title.setPadding(0, CalldoradoUtils.dpToPx(10, this.context), 0, CalldoradoUtils.dpToPx(10, this.context));
		contentLayout.addView(title);
		
		
		//Container for editText
		FrameLayout editTextContainer = new FrameLayout(this.context);
		frameLp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		editTextContainer.setLayoutParams(frameLp);
		
		//edit text for custom sms
		editText = new EditText(this.context);
		editText.setBackgroundResource(R.drawable.cdo_edit_underline);
		editText.setFocusable(true);
		// Each gain of focus shows the keyboard and each loss hides it, so the field's focus is
		// the single switch for the IME.
		editText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean focus)
			{
				Logger.e("WICCustomSmsDialog", "focus changed");
				setImeVisibility(focus);
			}
		});
		// Cleared at build time so the keyboard stays closed until the user taps the field. The
		// click handler below then requests focus, and that fires the focus listener above.
		editText.clearFocus();
		editText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				editText.requestFocus();
				Logger.e("WICCustomSmsDialog",
						 "editText clicked   -editText.hasFocus = " + editText.hasFocus());
			}
		});
		
		editTextContainer.addView(editText);
		contentLayout.addView(editTextContainer);
		
		
		//Container for buttons
		LinearLayout buttonsLayout = new LinearLayout(this.context);
		linLp =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// RIGHT gravity inside the vertical card pushes the whole button row to the card's right
		// edge.
		linLp.gravity = Gravity.RIGHT;
		buttonsLayout.setPadding(0,
								 CalldoradoUtils.dpToPx(8, this.context),
								 0,
								 CalldoradoUtils.dpToPx(8, this.context));
		buttonsLayout.setLayoutParams(linLp);
		
		// Reassigned to 15dp and applied to all four sides of both buttons, which enlarges their
		// touch area around transparent backgrounds.
		padding = CalldoradoUtils.dpToPx(15, this.context);
		
		//Cancel button
		Button cancelButton = new Button(this.context);
		linLp =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linLp.setMargins(0, 0, CalldoradoUtils.dpToPx(4, this.context), 0);
		linLp.gravity = Gravity.LEFT;
		cancelButton.setLayoutParams(linLp);
		cancelButton.setText(DialogTextHolder.getInstance(this.context).cancel);
		cancelButton.setTextColor(Color.BLACK);
		cancelButton.setBackgroundColor(Color.TRANSPARENT);
		cancelButton.setPadding(padding, padding, padding, padding);
		cancelButton.setTypeface(null, Typeface.BOLD);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.e("WICCustomSmsDialog", "Cancelled sending custom SMS");
				setImeVisibility(false);
				
				// When the host is a CallerIdActivity, only the keyboard is hidden. Otherwise the
				// layout type decides: "a" calls layoutCallback and any other value calls
				// wicCallback, so the callback passed to the constructor must match the configured
				// type.
				if (context instanceof CallerIdActivity)
				{
					// No callback is invoked when hosted in CallerIdActivity
				}
				else if (CalldoradoApplication.getInstance(WICCustomSmsDialog.this.context)
						.getClientConfig().getWicLayoutType()
						.equals("a"))
					layoutCallback.onCancelled();
				else
					wicCallback.onCancelled();
			}
		});
		buttonsLayout.addView(cancelButton);
		
		
		//Send button
		Button okButton = new Button(this.context);
		linLp =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linLp.setMargins(CalldoradoUtils.dpToPx(8, this.context), 0, 0, 0);
		linLp.gravity = Gravity.RIGHT;
		okButton.setLayoutParams(linLp);
		okButton.setText(DialogTextHolder.getInstance(this.context).send);
		okButton.setTextColor(Color.BLACK);
		okButton.setBackgroundColor(Color.TRANSPARENT);
		okButton.setPadding(padding, padding, padding, padding);
		okButton.setTypeface(null, Typeface.BOLD);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The text is read when the button is clicked and passed as is, so an empty field
				// is sent as an empty string.
				Logger.e("WICCustomSmsDialog",
						 "Sending custom SMS -message = " + editText.getText().toString());
				setImeVisibility(false);
				
				// Uses the same routing as Cancel, with the typed message passed to onSend.
				if (context instanceof CallerIdActivity)
				{
					// No callback is invoked when hosted in CallerIdActivity
				}
				else if (CalldoradoApplication.getInstance(WICCustomSmsDialog.this.context)
						.getClientConfig().getWicLayoutType()
						.equals("a"))
					layoutCallback.onSend(editText.getText().toString());
				else
					wicCallback.onSend(editText.getText().toString());
			}
		});
		buttonsLayout.addView(okButton);
		
		contentLayout.addView(buttonsLayout);
		
		dialog.addView(contentLayout);
		this.addView(dialog);
	}
	
}
