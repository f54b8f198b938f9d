/*
 * Fills an already inflated after-call header (rootView) with the caller's name, number, photo,
 * call time, duration, app icon and brand logo. It also builds a separate search panel (wicView)
 * that the caller fetches with getSearchFromWicView. The constructor stores every input and then
 * calls initialize, which looks up the header views by id, inflates the panel and runs the setters
 * in a fixed order. The panel must be inflated first because later setters write into its views.
 * The isSpam flag picks the gradients, text colours and caller name throughout. Taps on the image
 * and on the phone icons go to the optional AcContentViewListener.
 */
package com.calldorado.android.ui.CardViews;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import sdk.DialogTextHolder;

import com.calldorado.CallerIdLauncher;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.util.CalldoradoUtils;

import java.util.Calendar;

/**
 * This class displays the caller info that shows at the top of the layout
 */
public class CardCallerInfo extends LinearLayout {
	private static final String TAG = CardCallerInfo.class.getSimpleName();
	/**
	 * Width limit in raw pixels, not dp; isNarrowScreen compares the display width against it.
	 */
	private static final int maxNarrowWidth = 576;

	private Context context;
	private ViewGroup rootView;
	/**
	 * Replaced by the formatted number in setNameAndNumber, so setDuration sees the formatted
	 * value.
	 */
	private String phoneNumber;
	/**
	 * Overwritten with the spam caller text in setContactImage when isSpam is set, before
	 * setNameAndNumber reads it.
	 */
	private String contactName;
	private boolean hasContact;
	/**
	 * Cast to int before formatting, so setDuration expects a value that fits in an int.
	 */
	private long callDurationSeconds;
	private boolean isSpam;

	// Views
	private RelativeLayout phoneImageLayout, appImageLayout, contactViewContainer;
	private TextView durationText, contactNameText, numberTextView, phoneNumberText, nameTextView, timeTextView, statusText;
	/**
	 * Chooses whether the contact image and app icon go into the search panel's layouts or into
	 * the rootView containers.
	 */
	private boolean searchFromWic;

	private EditText numberEditText;
	private FrameLayout saveLayout;
	private LinearLayout wicView, callLayout;
	private RelativeLayout miniPhoneIcon, imageLayout, iconLayout;
	private AppCompatTextView underlineBg;
	private Search search;

	private boolean hideDuration;
	private boolean showNumber;
	private String callType;

	private CalldoradoApplication app;
	private boolean isIncoming;
	/**
	 * May be null; every click handler checks it before calling back.
	 */
	private AcContentViewListener listener;

	/**
	 * Assigned in initialize before addAppIcon2 runs, which reads the icon bytes through this
	 * field.
	 */
	private XMLAttributes attributes;

	private boolean isDismissed = false;
	/**
	 * Epoch milliseconds, shown only as a local clock time in setCallTime.
	 */
	private long callTimeMillis;

	/**
	 * onImageClick fires from the contact image container, and onCardClick fires from the phone
	 * icons.
	 */
	public interface AcContentViewListener {
		public void onImageClick();

		public void onCardClick();
	}

	// XXX Constructors
	public CardCallerInfo(ViewGroup layout, Context context, String callType, String contactName, String phoneNumber, boolean isIncoming, boolean hasContact, long callDurationSeconds, boolean searchFromWic, boolean isSpam, boolean hideDuration, Search search, boolean showNumber, long timestamp, final AcContentViewListener listener) {
		// rootView must already contain every id that initialize looks up. The context must be an
		// Activity because isNarrowScreen and the search launch cast it. All fields are assigned
		// before initialize runs, because initialize reads them.
		super(context);
		this.rootView = layout;

		this.context = context;
		this.contactName = contactName;
		this.phoneNumber = phoneNumber;
		this.hasContact = hasContact;
		this.callDurationSeconds = callDurationSeconds;
		this.searchFromWic = searchFromWic;
		this.isSpam = isSpam;
		this.hideDuration = hideDuration;
		this.search = search;
		this.showNumber = showNumber;
		this.callType = callType;
		this.listener = listener;
		this.callTimeMillis = timestamp;
		this.isIncoming = isIncoming;

		initialize();
	}

	/**
	 * A logo id of -1 means no logo. Any exception, such as a missing app_logo view, is logged and
	 * swallowed, so initialize goes on with the remaining steps.
	 */
	private void addBrandLogo() {
		Logger.debug(TAG, "addLogoIcon()");
		try {
			ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
			int brandLogoId = config.getBrandLogoResId();
			if (brandLogoId != -1) {
				ImageView brandLogo = (ImageView) rootView.findViewById(R.id.app_logo);
				Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), brandLogoId);
				brandLogo.setImageBitmap(decodeResource);
			}
		} catch (Exception e) {
			Logger.error(TAG, "Failed to add BRAND");
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return true if the screen is narrow.
	 */
	private boolean isNarrowScreen() {
		// Casts getContext() to Activity to reach the window manager, so it throws
		// ClassCastException for any other context.
		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For example, a display 540 px wide counts as narrow and one 720 px wide does not.
		return metrics.widthPixels <= maxNarrowWidth;
	}

	/**
	 * A normal call gets a left-to-right gradient in the scheme's non-spam colours, and a spam
	 * call gets the spam colours running right-to-left. callLayout must already be found by
	 * initialize.
	 */
	private void setPhoneBackground() {
		// XXX Check if the phone has spam or not and set the gradient accordingly
		if (isSpam == false) {
			GradientDrawable gradientRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { CalldoradoApplication.getInstance(context).getColorScheme().getGradientStartColor(false), CalldoradoApplication.getInstance(context).getColorScheme().getGradientEndColor(false) });
			callLayout.setBackgroundDrawable(gradientRight);
		} else {
			GradientDrawable layerDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { CalldoradoApplication.getInstance(context).getColorScheme().getGradientStartColor(true), CalldoradoApplication.getInstance(context).getColorScheme().getGradientEndColor(true) });
			callLayout.setBackgroundDrawable(layerDrawable);
		}
	}

	/**
	 * Same gradient rule as setPhoneBackground, applied to the underline strip.
	 */
	private void setUnderlineBackground() {
		if (isSpam == false) {
			GradientDrawable gradientRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { CalldoradoApplication.getInstance(context).getColorScheme().getGradientStartColor(false), CalldoradoApplication.getInstance(context).getColorScheme().getGradientEndColor(false) });
			underlineBg.setBackgroundDrawable(gradientRight);
		} else {
			GradientDrawable layerDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { CalldoradoApplication.getInstance(context).getColorScheme().getGradientStartColor(true), CalldoradoApplication.getInstance(context).getColorScheme().getGradientEndColor(true) });
			underlineBg.setBackgroundDrawable(layerDrawable);
		}
	}

	/**
	 * Uses the device's 12- or 24-hour time format and writes the same text to the header status
	 * and to the panel's time view. For example, callType "Incoming" at 14:05 with the 24-hour
	 * setting gives "Incoming 14:05".
	 */
	private void setCallTime() {
		Calendar calendar = Calendar.getInstance(); // creates calendar
		calendar.setTimeInMillis(callTimeMillis); // sets calendar time/date
		java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);

		String time = timeFormat.format(calendar.getTime());
		statusText.setText(callType + " " + time);
		timeTextView.setText(callType + " " + time);
	}

	/**
	 * The accessibility descriptions are always set, but the click handlers are attached only when
	 * a listener exists.
	 */
	private void setClickListeners() {
		phoneImageLayout.setContentDescription(DialogTextHolder.getInstance(context).callDescription);

		miniPhoneIcon.setContentDescription(DialogTextHolder.getInstance(context).callDescription);

		if (listener != null) {
			phoneImageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCardClick();
				}
			});

			miniPhoneIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCardClick();
				}
			});
		}
	}

	/**
	 * The helper builds a circular avatar from the spam flag, contact flag, number and name; the 3
	 * is passed to it unchanged. The avatar goes into the panel's image layout for a search from
	 * the panel, and into the header container otherwise.
	 */
	private void setContactImage() {
		ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
		CalldoradoCircleImageViewHelper imageViewHelper = new CalldoradoCircleImageViewHelper(context);
		CircleImageView contactImage = imageViewHelper.getImageView();
		imageViewHelper.setView(isSpam, hasContact, phoneNumber, contactName, 3);

		Log.d(TAG, "setContactImage: " + isSpam + ", " + hasContact + ", " + phoneNumber + ", " + contactName);

		// Done after the helper has read the original name, and before setNameAndNumber, so the
		// header shows the spam caller text.
		if (isSpam)
			contactName = DialogTextHolder.getInstance(context).spamCallerName;

		// Stays 0 when context is null, so the padding then falls back to none.
		int dp10 = 0;
		if (context != null)
			dp10 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));

		int paddingWidth = 0;

		contactViewContainer.setPadding(dp10, paddingWidth, 0, 0);
		imageLayout.setPadding(dp10, paddingWidth, 0, 0);

		RelativeLayout.LayoutParams contactViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		int default_dp5 = CalldoradoUtils.dpToPx(5, context);
		contactViewParams.setMargins(0, config.getBrandLogoResId() != -1 ? CalldoradoUtils.dpToPx(10, context) : default_dp5, 0, 0);

		if (searchFromWic) {
			Log.d(TAG, "setContactImage: searchFromWic");
			imageLayout.addView(contactImage);
		} else {
			Log.d(TAG, "setContactImage: Not searchFromWic");
			contactViewContainer.addView(contactImage);
		}

		// The container forwards taps to onImageClick even when the avatar was placed in the panel
		// instead.
		contactViewContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onImageClick();
				}
			}
		});

	}

	/**
	 * A name that is empty, or equal (ignoring case) to the unknown or private caller text, is
	 * replaced by the unknown text. For that text, \p{P} strips all punctuation, so "Unknown."
	 * would show as "Unknown".
	 */
	private void setNameAndNumber() {

		// XXX Set contact name or a fallback text depending on available info
		if (TextUtils.isEmpty(contactName) || contactName.equalsIgnoreCase(DialogTextHolder.getInstance(context).unknownCallerText) || contactName.equalsIgnoreCase(DialogTextHolder.getInstance(context).privateCallerText)) {

			String punctuationRemoved = DialogTextHolder.getInstance(context).unknownCallerText.replaceAll("\\p{P}", "");
			contactNameText.setText(punctuationRemoved);
			nameTextView.setText(punctuationRemoved);
		} else {
			contactNameText.setText(contactName);

			nameTextView.setText(contactName);
		}

		// The phone glyph goes into phoneImageLayout, and its colour follows the spam flag like
		// the texts below.
		SvgFontView phoneSvg = new SvgFontView(context);

		phoneSvg.setIcon("\ue91e");

		if (isSpam) {
			phoneSvg.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(true));
			contactNameText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getNameTextColor());
			phoneNumberText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(true));
			durationText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(true));
			statusText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(true));

		} else {
			phoneSvg.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(false));
			contactNameText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getNameTextColor());
			phoneNumberText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(false));
			durationText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(false));
			statusText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(false));

		}

		CalldoradoUtils.setBackgroundRipple(context, phoneSvg);

		phoneImageLayout.addView(phoneSvg);

		// The formatted number is stored back into phoneNumber, so later reads and setDuration's
		// emptiness check use it.
		String properFormat = CalldoradoUtils.getFormattedPhoneNo(context, phoneNumber, search, isIncoming);

		phoneNumberText.setText(properFormat);
		CalldoradoUtils.setBackgroundRipple(context, phoneNumberText);

		numberTextView.setText(properFormat);
		this.phoneNumber = properFormat;
	}

	/**
	 * formatDuration turns, for example, 3725 seconds into "01:02:05". The padding is cleared when
	 * there is no number to sit beside.
	 */
	private void setDuration() {
		// XXX Hide duration bar if screen is narrow or if hideDuration is true.
		if (isNarrowScreen() || (hideDuration == true)) {
			durationText.setVisibility(View.GONE);
		} else {
			durationText.setText("" + formatDuration((int) callDurationSeconds));
			if (TextUtils.isEmpty(phoneNumber)) {
				durationText.setPadding(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Adds a second phone glyph to miniPhoneIcon, always coloured with the name colour regardless
	 * of spam. A tap on the glyph itself calls onCardClick, separately from the container handler
	 * that setClickListeners sets.
	 */
	private void addPhoneIcon() {

		SvgFontView phoneSvg = new SvgFontView(context);
		phoneSvg.setIcon("\ue91e");

		Logger.debug(TAG, "isSpam = " + isSpam);

		phoneSvg.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getNameTextColor());

		phoneSvg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCardClick();
				}
			}
		});

		CalldoradoUtils.setBackgroundRipple(context, phoneSvg);

		miniPhoneIcon.addView(phoneSvg);
	}

	/**
	 * The panel is inflated without a parent, so it appears only where the caller attaches the
	 * view returned by getSearchFromWicView. A search starts either from a tap on the trailing
	 * icon or from the keyboard's Done action.
	 */
	private void inflateWicView() {
		// XXX Inflate layout

		wicView = (LinearLayout) LinearLayout.inflate(context, R.layout.cdo_search_from_wic, null);
		wicView.setBackgroundColor(app.getColorScheme().getBackgroundColor(isSpam));

		iconLayout = (RelativeLayout) wicView.findViewById(R.id.icon_layout);
		imageLayout = (RelativeLayout) wicView.findViewById(R.id.image_layout);
		nameTextView = (TextView) wicView.findViewById(R.id.name_text_view);
		numberTextView = (TextView) wicView.findViewById(R.id.number_text_view);
		timeTextView = (TextView) wicView.findViewById(R.id.time_text_view);
		numberEditText = (EditText) wicView.findViewById(R.id.number_edit_text);

		int dp8 = CalldoradoUtils.dpToPx(8, context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(dp8, dp8, dp8, dp8);

		numberEditText.setHint(DialogTextHolder.getInstance(context).searchHint);
		numberEditText.setHintTextColor(Color.GRAY);
		numberEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		numberEditText.setTextColor(Color.BLACK);
		int dp20 = CalldoradoUtils.dpToPxRounded(context, 20);
		numberEditText.setHeight(dp20);
		numberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		numberEditText.setHorizontallyScrolling(true);
		numberEditText.setPadding(dp8, dp8 / 2, dp8, dp8 / 2);

		numberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cdo_ic_wic_search_2, 0);
		// Sets a rounded background; the search icon set just above sits at the right end, where
		// the touch handler looks for taps.
		numberEditText.setBackground(getResources().getDrawable(R.drawable.cdo_round_et_background));

		numberEditText.setLayoutParams(layoutParams);
		numberEditText.setSingleLine(true);
		// An ACTION_UP whose x is at least the view's right edge minus 40 dp counts as a tap on
		// the icon. commit() writes the triggeredFromWic flag synchronously before the manual
		// search starts, and returning true consumes the event.
		numberEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() >= (numberEditText.getRight() - CalldoradoUtils.dpToPxRounded(context, 40))) {
						PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("triggeredFromWic", true).commit();
						CallerIdLauncher.startManualSearch((Activity) context, new CDOPhoneNumber(numberEditText.getText().toString()), null, true);
						StatsReceiver.reportEventIfEnabled(context, "aftercall_search_commited", null);
						return true;
					}
				}
				return false;
			}
		});
		// The IME Done action runs the same steps as the icon tap. Other actions return false so
		// default handling continues.
		numberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("triggeredFromWic", true).commit();
					CallerIdLauncher.startManualSearch((Activity) context, new CDOPhoneNumber(numberEditText.getText().toString()), null, true);
					StatsReceiver.reportEventIfEnabled(context, "aftercall_search_commited", null);
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Returns the panel that initialize always builds, so it is non-null after construction.
	 */
	public LinearLayout getSearchFromWicView() {
		return wicView;
	}

	/**
	 * Builds a 19 dp square icon view either from a named drawable resource or from raw icon
	 * bytes. The view goes into the panel's icon layout or the header's app image layout depending
	 * on searchFromWic.
	 */
	private void addAppIcon2() {
		try {
			Logger.debug(TAG, "addAppIcon()");

			XMLAttributes attributes = XMLAttributes.getInstance(context);
			ImageView iconImageView = new ImageView(context);

			iconImageView.setLayoutParams(new RelativeLayout.LayoutParams(CalldoradoUtils.dpToPx(19, context), CalldoradoUtils.dpToPx(19, context)));
			if (attributes.isAppIconResource()) {
				Resources resources = getResources();
				String drawable = attributes.getAppIconName();
				String identifierPackage;
				// Resolved reflectively from encoded class and method names
				try {
					byte classSeed = (byte) (keySeed & 5);
					byte lengthSeed = (byte) keyBytes[38];
					Class<?> targetClass = Class.forName(decodeString(classSeed, lengthSeed, (byte) (lengthSeed + 1)));
					byte methodSeed = (byte) keyBytes[38];
					identifierPackage = (String) targetClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), (byte) keyBytes[38]), (Class<?>[]) null).invoke(context, (Object[]) null);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}

				// getIdentifier returns 0 when no drawable has that name, and then no icon view is
				// added.
				int checkIfIdentifierExists = resources.getIdentifier(drawable, "drawable", identifierPackage);
				if (checkIfIdentifierExists != 0) {
					Logger.debug(TAG, "adding icon to contentView1");
					iconImageView.setImageResource(checkIfIdentifierExists);
					if(searchFromWic){
						iconLayout.addView(iconImageView);
					}else {
						appImageLayout.addView(iconImageView);
					}
				}
			} else {
				try {
					Logger.debug(TAG, "adding icon to contentView2");
					// A NullPointerException here, for example from absent icon bytes, is logged
					// and the icon is skipped. An empty array decodes but is never added.
					byte[] bytes = XMLAttributes.getInstance(context).getAppIconBytes();
					iconImageView.setImageBitmap(CalldoradoUtils.decodeSampledBitmap(this.attributes.getAppIconBytes()));

					iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);

					if (bytes.length > 0) {
						if(searchFromWic){
							iconLayout.addView(iconImageView);
						}else {
							appImageLayout.addView(iconImageView);
						}
					}
				} catch (NullPointerException e) {
					Logger.error(TAG, "app_icon bitmap is missing!");
				}
			}
		} catch (Throwable thrown) {
			// Unlike addBrandLogo, any other throwable is rethrown unchecked, so it escapes
			// initialize and the constructor.
			throw sneakyThrow(thrown);
		}
	}

	// XXX Initiate dialog that holds all the elements
	public void initialize() {

		attributes = XMLAttributes.getInstance(context);

		phoneImageLayout = (RelativeLayout) rootView.findViewById(R.id.phone_image);
		appImageLayout = (RelativeLayout) rootView.findViewById(R.id.app_image);
		durationText = (TextView) rootView.findViewById(R.id.call_duration);
		contactNameText = (TextView) rootView.findViewById(R.id.contact_name_mini);
		phoneNumberText = (TextView) rootView.findViewById(R.id.phonenumber);
		statusText = (TextView) rootView.findViewById(R.id.call_status);
		contactViewContainer = (RelativeLayout) rootView.findViewById(R.id.rl_contactview_container);
		callLayout = (LinearLayout) rootView.findViewById(R.id.ll_call);
		saveLayout = (FrameLayout) rootView.findViewById(R.id.ll_save);
		miniPhoneIcon = (RelativeLayout) rootView.findViewById(R.id.phone_icon_mini);
		underlineBg = (AppCompatTextView) rootView.findViewById(R.id.ll_underline_bg);

		app = CalldoradoApplication.getInstance(context);

		inflateWicView();
		setPhoneBackground();
		setContactImage();
		setNameAndNumber();
		addAppIcon2();
		addBrandLogo();
		addPhoneIcon();
		setUnderlineBackground();
		setCallTime();
		setClickListeners();
		setDuration();
	}

	/**
	 * Splits seconds into zero-padded hours, minutes and seconds. For example, 3725 gives 1 h with
	 * 125 s left, then 2 min and 5 s, so "01:02:05". Hours of 100 or more print with three digits.
	 */
	public static String formatDuration(int duration) {
		int hrs = duration / 3600;
		duration %= 3600;
		int mins = duration / 60;
		duration %= 60;
		int secs = duration;

		String hrStr = (hrs < 10 ? "0" : "") + hrs;
		String mnStr = (mins < 10 ? "0" : "") + mins;
		String secStr = (secs < 10 ? "0" : "") + secs;
		Logger.debug(TAG, "hrStr = " + hrStr + ";     mnStr = " + mnStr + ",     secStr = " + secStr);

		return hrStr + ":" + mnStr + ":" + secStr;
	}

	/**
	 * Updates only the header name view, not the panel's name view. A null name leaves the text
	 * unchanged, and contact itself must be non-null.
	 */
	public void setContactName(Contact contact) {
		if (contact.getName() != null)
			contactNameText.setText(contact.getName());
	}

	/**
	 * Filled once by the static initializer and read only by decodeString.
	 */
	private static int keySeed;
	private static byte[] keyBytes;

	/**
	 * Builds a byte array of length 23 - lengthSeed*9. The first byte is 103 - valueSeed*6, and
	 * each later byte is the previous one minus the next table entry minus 8. The table index
	 * starts at 25 - offsetSeed*22 and is pre-incremented before each read.
	 */
	private static String decodeString(int offsetSeed, int lengthSeed, short valueSeed) {
		byte[] table = keyBytes;
		int index = 25 - offsetSeed * 22;
		int value = 103 - valueSeed * 6;
		int length = 23 - lengthSeed * 9;
		byte[] result = new byte[length];
		int position;
		if (table == null) {
			value = length + -value - 8;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			result[position] = (byte) value;
			if (++position == length) {
				return new String(result, 0);
			}
			index++;
			value = value + -table[index] - 8;
		}
	}

	/**
	 * Runs from the static block, so the table is ready before any instance calls decodeString.
	 */
	private static void initKeys() {
		keyBytes = new byte[]{87, -124, -71, 114, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
		keySeed = 83;
	}

	static {
		initKeys();
	}

	/**
	 * Generic erasure turns the cast into a no-op, so the original throwable is thrown unwrapped
	 * even when checked. Callers write throw sneakyThrow(x) only to satisfy the compiler, since
	 * the method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
