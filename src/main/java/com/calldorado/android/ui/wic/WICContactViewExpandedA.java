/*
 * Builds in code a horizontal caller card for an in-call window: a round avatar on the left and a
 * text column on the right. The column holds the name, the number, the location and a row of sms,
 * mute and added action icons. The constructor cleans the name, reads the number from the shared
 * call data and builds every child view once. Later setters only change the text, visibility and
 * layout params of those views. When no number is known and search is enabled in the client
 * config, a phone-number field is added; handleSearch reports a stats event and opens
 * CallerIdActivity with search extras.
 */
package com.calldorado.android.ui.wic;

import com.calldorado.util.CalldoradoUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.DialogTextHolder;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.PermissionChecker;

public class WICContactViewExpandedA extends RelativeLayout {
	private final XMLAttributes attributes;
	private static final String TAG = "WICContactViewExpandedA";
	/**
	 * outerLayout holds the avatar and textColumn; textColumn stacks nameRow, subtitle, country,
	 * actionRow and, in search mode, etSearch; actionContainer collects views from addActionView;
	 * logoContainer is replaced on every setLogoIvDimens call.
	 */
	private LinearLayout outerLayout, actionRow, textColumn, nameRow, actionContainer, logoContainer;
	private TextView nameView, subtitleView, countryView, ellipsisView;
	private CircleImageView logoView;
	private SvgFontView muteButton, smsButton;
	/**
	 * Cleaned caller name; it is shown in nameView and also handed to the image helper by
	 * updateImage.
	 */
	private String name;
	private boolean isSpam, isBusiness;
	private LinearLayout.LayoutParams logoParams;
	/**
	 * Created only in search mode and null otherwise, which is why showCallerInfo checks it before
	 * hiding it.
	 */
	private EditText etSearch;
	private Context context;
	private QuickActionView.QuickActionListener actionListener;
	private String country;
	private ClientConfig config;
	private CalldoradoCircleImageViewHelper imageHelper;
	/**
	 * Whether this is empty at build time decides whether the sms button is attached to actionRow
	 * at all; a number set later does not attach it.
	 */
	private String phoneNumber;

	public WICContactViewExpandedA(Context context, String textName,
						   String textTitle, String country, boolean isSpam, boolean isBusiness
			, QuickActionView.QuickActionListener actionListener)  {
		super(context);
		this.context = context;

		// On API levels above 10, every "..." in the name is removed, so "Anna..." becomes "Anna";
		// ellipsisView shows the dots as a separate view instead.
		if (textName != null && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			name = textName.replace("...", "");
		} else {
			name = textName;
		}

		// The fallback tests the raw textName, not the stripped one, so an input of only "..."
		// passes this check and ends up as an empty name on newer versions.
		if (textName == null || textName.isEmpty()) {
			name = DialogTextHolder.getInstance(context).defaultCallerName;
		}

		this.country = country;

		this.isSpam = isSpam;
		this.isBusiness = isBusiness;

		this.actionListener = actionListener;
		this.attributes = XMLAttributes.getInstance(context);
		config = CalldoradoApplication.getInstance(context).getClientConfig();
		// The number is read here and updated by showCallerInfo. An empty number later switches buildViews to search mode
		// and makes setName ignore calls.
		phoneNumber = CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber();

		// Must run last, because buildViews reads name, country, both flags, config and
		// phoneNumber, all of which are set above.
		setupLayout();
	}

	private void setupLayout() {
		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		buildViews();
	}
	/**
	 * Creates the whole view tree in one pass and attaches it to this RelativeLayout; the fields
	 * it fills are dereferenced without checks by most public setters, so they depend on this
	 * having run.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void buildViews() {

		//--------------------------------- The outer Linear layout---------------------------------\\
		outerLayout = new LinearLayout(context);
		outerLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams outerLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		outerLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		outerLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		outerLayout.setGravity(Gravity.CENTER_VERTICAL);

		// The avatar is a 72dp square, centred vertically beside the text column.
		int widthOfIV1_LL0 = CalldoradoUtils.dpToPx(72, context);

		logoParams = new LinearLayout.LayoutParams(widthOfIV1_LL0, widthOfIV1_LL0);
		logoParams.gravity = Gravity.CENTER_VERTICAL;

		// initiate a LL that holds the layout for all texts in the wic ventral
		textColumn = new LinearLayout(context);
		textColumn.setOrientation(LinearLayout.VERTICAL);

		int wicLL1pad = CalldoradoUtils.dpToPx(10, context);
		textColumn.setPadding(wicLL1pad, 0, wicLL1pad, 0);

		imageHelper =
				new CalldoradoCircleImageViewHelper(context);
		logoView = imageHelper.getImageView();
		// nameView is still null at this point, so the centerText call inside updateImage skips
		// its work here.
		updateImage(isSpam, isBusiness, phoneNumber);

		outerLayout.addView(logoView, logoParams);
		LinearLayout.LayoutParams  textColumnLayoutParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


		textColumnLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		//TextView text fields
		LinearLayout.LayoutParams nameViewLP =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams childLP =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// this non-visible LL contains the h1 text and the ellipsis
		nameRow = new LinearLayout(context);
		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


		nameView = new TextView(context);
		nameView.setMaxLines(1);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		nameView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
		Logger.debug(TAG,"setting wic name. name = "+name);
		nameView.setText(name);

		nameView.setGravity(Gravity.CENTER_HORIZONTAL);
		nameView.setLayoutParams(nameViewLP);

		nameRow.addView(nameView);

		// Shows the dots stripped from the name; hideEllipsis removes it.
		ellipsisView = new TextView(context);
		ellipsisView.setLayoutParams(childLP);
		ellipsisView.setText("...");

		nameRow.addView(ellipsisView);
		textColumn.addView(nameRow, childLP);

		subtitleView = new TextView(context);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		subtitleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		subtitleView.setMaxLines(1);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView.setText(phoneNumber);
		subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
		subtitleView.setLayoutParams(childLP);

		textColumn.addView(subtitleView, childLP);

		countryView = new TextView(context);
		countryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		countryView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		countryView.setMaxLines(1);
		countryView.setEllipsize(TextUtils.TruncateAt.END);
		Logger.debug(TAG, "Setting country: "+country);
		countryView.setText(country);

		countryView.setGravity(Gravity.CENTER_HORIZONTAL);
		countryView.setLayoutParams(childLP);

		textColumn.addView(countryView);

		// Country starts hidden and is shown only for a non-empty value that is not the literal
		// text "null", so "null" or "NULL" stays hidden.
		countryView.setVisibility(View.GONE);
		if (country != null && !country.isEmpty() && !country.equalsIgnoreCase("null")) {
			countryView.setVisibility(View.VISIBLE);
		}

		//now to get the row with the buttons at the bottom (sms, mute and the added action views)

		int padding4dp = CalldoradoUtils.dpToPx(4, context);
		LinearLayout.LayoutParams lLLParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The -4dp margin is converted to pixels and rounded up with ceil: at density 2.0 it gives
		// -8px, at 1.33 it gives -5.32, which becomes -5px. The negative left margin pulls the
		// button row left by that amount.
		int margin = -4;
		margin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
				context.getResources().getDisplayMetrics())) : 0;

		lLLParams.setMargins(margin, 0, 0, 0);

		actionRow = new LinearLayout(context);
		actionRow.setOrientation(LinearLayout.HORIZONTAL);
		// With a weight sum of 3 and getActionLp giving each button weight 1, each button gets a
		// third of the spare width.
		actionRow.setWeightSum(3f);
		actionRow.setLayoutParams(lLLParams);
		actionRow.setPadding(padding4dp, 0,0,0);


		// Mute and sms start as GONE; setWicMuteButtonVisibility and setWicSMSVisibility show them
		// later, and their clicks go straight to the listener.
		muteButton = new SvgFontView(context, "\ue902");
		muteButton.setVisibility(View.GONE);
		muteButton.setSize(20);
		muteButton.setPadding(padding4dp, padding4dp, padding4dp, 0);
		CalldoradoUtils.setBackgroundRipple(context, muteButton);
		muteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onSilent();
			}
		});

		smsButton = new SvgFontView( context, "\ue906");
		smsButton.setVisibility(View.GONE);
		smsButton.setSize(20);
		smsButton.setPadding(padding4dp, padding4dp, padding4dp, 0);
		CalldoradoUtils.setBackgroundRipple(context, smsButton);
		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onSms();
			}
		});

		lLLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		actionContainer = new LinearLayout(context);
		actionContainer.setPadding(padding4dp, padding4dp, padding4dp, 0);
		actionContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		actionContainer.setLayoutParams(lLLParams);


		// The sms button is attached only when a number is known at build time and SEND_SMS is
		// granted; otherwise it is never in the row, and setting its visibility has no visible
		// effect.
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (PermissionChecker.hasPermission(context, android.Manifest.permission.SEND_SMS)) {
				actionRow.addView(smsButton, getActionLp());
			}
		}
		actionRow.addView(muteButton, getActionLp());
		actionRow.addView(actionContainer);
		textColumn.addView(actionRow);

		// Must come after all six views exist, because applyTextColors dereferences each of them.
		applyTextColors(true, isSpam);



		outerLayout.addView(textColumn, textColumnLayoutParams);

		this.addView(outerLayout, outerLP);

		Log.d(TAG, "setViews: "+phoneNumber);

		// without a number the view turns into a manual search field
		if (TextUtils.isEmpty(phoneNumber) && config.getSearchOnWicEnabled()) {

			// Search mode hides the action row, the ellipsis and the country, and reuses the name
			// and subtitle views for the search title and subtitle texts.
			actionRow.setVisibility(View.GONE);
			ellipsisView.setVisibility(View.GONE);
			countryView.setVisibility(View.GONE);
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(DialogTextHolder.getInstance(context).searchSubtitle);
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(DialogTextHolder.getInstance(context).searchTitle);


			ViewGroup.MarginLayoutParams etParams = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			etParams.topMargin = CalldoradoUtils.dpToPx(6, context);
			etParams.bottomMargin = CalldoradoUtils.dpToPx(2, context);

			etSearch = new EditText(context);
			etSearch.setHint(DialogTextHolder.getInstance(context).searchHint);
			etSearch.setHintTextColor(Color.GRAY);
			etSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			etSearch.setTextColor(Color.BLACK);
			// Zeroing the minimum sizes lets the field's height follow its 12sp text and padding
			// instead of the default EditText minimum.
			etSearch.setMinHeight(0);
			etSearch.setMinimumHeight(0);
			etSearch.setMinimumWidth(0);
			etSearch.setMinWidth(0);

			etSearch.setInputType(InputType.TYPE_CLASS_PHONE);
			etSearch.setHorizontallyScrolling(true);

			etSearch.setPadding(CalldoradoUtils.dpToPx(6, context),
					CalldoradoUtils.dpToPx(4, context),
					CalldoradoUtils.dpToPx(4, context),
					CalldoradoUtils.dpToPx(4, context));
			// The search icon is drawn at the right end of the field; the touch listener treats
			// that area as a button.
			etSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cdo_ic_wic_search, 0);
			etSearch.setBackground(getResources().getDrawable(R.drawable.cdo_round_et_background));
			etSearch.setLayoutParams(etParams);

			// In overlay mode a touch on an empty field only notifies the listener and returns
			// false, so the EditText still handles the touch itself. Otherwise a lift within 32dp
			// of the field's right edge submits: with getRight at 600px and density 2, any x from
			// 536 up triggers handleSearch.
			etSearch.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (config.getUseOverlayWic()) {
						if (TextUtils.isEmpty(etSearch.getText().toString())) {
							actionListener.onSearchFieldTouched();
							return false;
						}
					}
					// a tap on the search icon at the right edge starts the search
					if (event.getAction() == MotionEvent.ACTION_UP &&
							event.getX() >= (etSearch.getRight() - CalldoradoUtils.dpToPx(32, context))) {
						handleSearch(etSearch.getText().toString());
						return true;
					}
					return false;
				}
			});
			// The Done key submits the typed text; returning false lets the editor's default
			// action handling still run.
			etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						handleSearch(etSearch.getText().toString());
					}
					return false;
				}
			});
			textColumn.addView(etSearch);

		}
	}

	/**
	 * The parameter shadows the field, so the typed number is searched, not the call's number. An
	 * empty string does nothing. Steps run in order: a stats event by call state, removal of the
	 * overlay window in overlay mode, the preference flag, then the activity launch.
	 */
	synchronized public void handleSearch(String phoneNumber) {
		Log.d(TAG, "handleSearch: #2");
		if (phoneNumber.isEmpty()) {
			return;
		}

		// call state 1: the phone is still ringing
		if (CalldoradoApplication.getInstance(context).getCallData().getCallState() == 1) {
			StatsReceiver.reportWicEvent(context, "wic_a_search_during_ring");
		} else {
			StatsReceiver.reportWicEvent(context, "wic_a_search_during_call");
		}
		if (config.getUseOverlayWic()) {
			CalldoradoApplication.getInstance(context).getWicController().removeWic(true, "WICContactViewExpandedA");
		}
		// commit writes synchronously, so the flag is stored before the activity is started.
		PreferenceManager.getDefaultSharedPreferences(context).edit().
				putBoolean("triggeredFromWic", true).commit();
		final Intent intent = new Intent(context, CallerIdActivity.class);
		// NEW_TASK is required when starting an activity from a non-Activity context; combined
		// with CLEAR_TASK it replaces any existing task of the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("shouldSearch", true);
		intent.putExtra("manualSearch", true);
		intent.putExtra("phoneNumber", phoneNumber);
		context.startActivity(intent);
	}


	/**
	 * All six views take one colour from the app colour scheme, chosen only by isSpam.
	 */
	public void applyTextColors(boolean default_colours, boolean isSpam) {
		nameView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));
		ellipsisView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));

		subtitleView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));
		countryView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));
		muteButton.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));
		smsButton.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));

	}

	/**
	 * Resets the name to a full-width, single-line, bold 16dp text aligned left, with dots at the
	 * end when too long.
	 */
	public void applyNameStyle() {
		LinearLayout.LayoutParams nameViewLP =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			nameView.setMaxLines(1);
			nameView.setEllipsize(TextUtils.TruncateAt.END);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			nameView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

		nameView.setGravity(Gravity.LEFT);
		nameView.setLayoutParams(nameViewLP);
			nameView.invalidate();
		}

	/**
	 * Passes the flags, the URL argument and the cleaned name to the helper, then realigns the
	 * texts to the left through centerText.
	 */
	public void updateImage(boolean isSpam, boolean isBusiness, String imgURL) {
		Logger.debug(TAG,"Image isSpam:"+isSpam+", isBusiness:"+isBusiness);

		imageHelper.setView(isSpam, isBusiness, imgURL, name, 0);

		centerText();
	}

	/**
	 * Sets the contact name shown in the view, as long as a phone number is known
	 * @param name The name that the contact view name viewTextName should be set to
	 */
	public void setName(String name) {
		Log.d(TAG, "setName: "+name);
		// The call is ignored while no number is known, so in search mode the search title in
		// nameView is not overwritten.
		if (nameView != null && !TextUtils.isEmpty(phoneNumber)) {

			// Newer versions strip "..." and fall back to the default name for empty input; older
			// versions show the name as given.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) { //above 2.3.3
				nameView.setText(TextUtils.isEmpty(name) ? DialogTextHolder.getInstance(context).defaultCallerName : name.replace("...", ""));
			} else { //below 2.3.3
				if (name == null || name.isEmpty()) {
					nameView.setText(DialogTextHolder.getInstance(context).defaultCallerName);
					return;
				}
				nameView.setText(name);
			}
		}
	}
		/**
		 * An empty number leaves the view unchanged. A non-empty one leaves search mode by hiding
		 * the field and showing the action row, and storing it lets later setName calls take
		 * effect.
		 */
		public void showCallerInfo(String number, Search mJsonAnswer) {
			if (subtitleView != null) {
				if (!TextUtils.isEmpty(number)) {
					if (etSearch != null) {
						etSearch.setVisibility(GONE);
					}
					actionRow.setVisibility(VISIBLE);
					phoneNumber = number;
					// The subtitle is read again from the shared call data, not from the number
					// argument.
					subtitleView.setText(CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber());

				}
			}
	}

	/**
	 * Sets the text even when it is empty, but never hides the view; an empty or "null" address
	 * keeps whatever visibility the view already has.
	 */
	public void setAddress(String address) {
		if (countryView != null) {
			countryView.setText(address);
			countryView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
			if (address != null && !address.isEmpty() && !address.equalsIgnoreCase("null")) {
				countryView.setVisibility(View.VISIBLE);

			}
		}
	}
	/**
	 * Sets logoIv dimensions and position depending on whether the WIC is expanded or not
	 * @param isWicUnfolded Is the WIC unfolded or not
	 */
	public void setLogoIvDimens(boolean isWicUnfolded) {
		// Each call removes the previous logoContainer and adds a fresh one holding a rounded
		// placeholder bitmap, so repeated calls never stack containers.
		RelativeLayout.LayoutParams lL0params;

		ImageView contactIv = new ImageView(context);
		Logger.debug(TAG, "isWicUnfolded="+isWicUnfolded);
		if (isWicUnfolded == true) {

			Bitmap avatar =
					CalldoradoUtils.createRoundedBitmapPlaceholder(context,
							70);

			contactIv.setImageBitmap(avatar);

			int actionIvCont = 4; // in dp

			setPadding(CalldoradoUtils.dpToPx(actionIvCont, context),
					CalldoradoUtils.dpToPx(actionIvCont, context), CalldoradoUtils.dpToPx(actionIvCont, context),
					CalldoradoUtils.dpToPx(actionIvCont, context));

			// A 25dp square placed 47dp from the top and left ends at 47 + 25 = 72dp, the avatar's
			// width, so it sits at the avatar's lower-right corner, both offset by the same 4dp
			// padding.
			int widthOfIV1_RL = 25; //in dp

			lL0params = new RelativeLayout.LayoutParams(
					CalldoradoUtils.dpToPx(widthOfIV1_RL, context),
					CalldoradoUtils.dpToPx(widthOfIV1_RL, context)); // width & height

			lL0params.setMargins(
					CalldoradoUtils.dpToPx(
							47, context), CalldoradoUtils.dpToPx(47
							, context),
					0, 0);
			if (logoContainer != null) {
				removeView(logoContainer);
			}
			logoContainer = new LinearLayout(context);
			logoContainer.setLayoutParams(lL0params);
			logoContainer.addView(contactIv);
			addView(logoContainer);

		} else {

			// When folded, a 60dp placeholder sits in a full-width container aligned right, and
			// the card gets 12/16/6/6dp padding.
			int bmpWidth = 60; //in dp

			Bitmap avatar =	CalldoradoUtils.createRoundedBitmapPlaceholder(context, bmpWidth);

			int actionIvCont = 12;
			setPadding(CalldoradoUtils.dpToPx(actionIvCont, context),
					CalldoradoUtils.dpToPx(16, context), CalldoradoUtils.dpToPx(6, context),
					CalldoradoUtils.dpToPx(6, context));

			contactIv.setImageBitmap(avatar);

			lL0params =
					new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); // width & height

			if (logoContainer != null) {
				removeView(logoContainer);
			}
			logoContainer = new LinearLayout(context);
			logoContainer.setLayoutParams(lL0params);
			logoContainer.setGravity(Gravity.RIGHT);
			logoContainer.addView(contactIv);
			addView(logoContainer);
		}

	}

	/**
	 * Switches the view between its open and closed state
	 * @param isOpen Is the calling view open or closed?
	 */
	public void setWicContactView(boolean isOpen) {
		Logger.debug(TAG, "setWicContactView()    open = "+isOpen);
		LinearLayout.LayoutParams groupLLParams;
		if (isOpen) {
			// getLayoutParams is non-null here because setupLayout sets params in the constructor.
			// Both branches keep the height at WRAP_CONTENT.
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = LayoutParams.WRAP_CONTENT;
			setLayoutParams(params);

			nameView.setMaxLines(1);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			nameView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

			//make the subtitle visible
			subtitleView.setVisibility(View.VISIBLE);

			// When opening, the country reappears whenever it has any text, without the "null"
			// check that buildViews and setAddress apply.
			if (!countryView.getText().toString().isEmpty()) {
				countryView.setVisibility(View.VISIBLE);
			}

			logoView.setVisibility(View.VISIBLE);
			setLogoIvDimens(true);

			groupLLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			nameRow.setLayoutParams(groupLLParams);

		} else {

			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = LayoutParams.WRAP_CONTENT;
			setLayoutParams(params);

			// The folded state shrinks the name to 12dp, hides the subtitle, country and avatar,
			// and gives nameRow a 5dp top margin.
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

			//make subtitle invisible
			subtitleView.setVisibility(View.GONE);
			countryView.setVisibility(View.GONE);

			logoView.setVisibility(View.GONE);
			setLogoIvDimens(false);

			groupLLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			groupLLParams.setMargins(0, CalldoradoUtils.dpToPx(5, context), 0, 0);
			nameRow.setLayoutParams(groupLLParams);

		} // END else statement

		centerText();
	}

	/**
	 * Redraws the avatar through the helper using the stored spam and business flags and the
	 * stored number.
	 */
	public void setCallerImageAndInitial(String URL) {

		imageHelper.setView(isSpam, isBusiness, phoneNumber, URL, 0);
	}

	/**
	 * Hides the ellipsis ("...") shown after the name
	 */
	public void hideEllipsis() {
		ellipsisView.setVisibility(View.GONE);
	}


	/**
	 * Sets the texts to wrap their content and aligns them to the left
	 */
	public void centerText() {
		if (nameView != null) {
			// One params instance is shared by all three texts and overrides the MATCH_PARENT
			// width that buildViews and applyNameStyle give the name.
			LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			nameView.setLayoutParams(params);
			subtitleView.setLayoutParams(params);
			countryView.setLayoutParams(params);
			nameView.setGravity(Gravity.LEFT);
			subtitleView.setGravity(Gravity.LEFT);
			countryView.setGravity(Gravity.LEFT);

			Logger.debug(TAG, "centerWicText MATCH_PARENT");

			invalidate();
		}
	}

	/**
	 * Get the main linear layout containing the contact view (text and avatar)
	 * @return The main linear layout containing the contact view (text and avatar)
	 */
	public LinearLayout getOuterLl() {
		return outerLayout;
	}

	/**
	 * Every added view is forced to a 20dp square inside actionContainer; clearActions removes
	 * them all.
	 */
	public void addActionView(View actionView){
		actionView.setLayoutParams(new LinearLayout.LayoutParams(CalldoradoUtils.dpToPx(20,context),
				CalldoradoUtils.dpToPx(20,context)));
		actionContainer.addView(actionView);
	}

	public void clearActions() {
		actionContainer.removeAllViews();
	}

	public void setWicSMSVisibility(boolean visibility) {
		// The sms button is shown only when requested on API 23 or later; false or an older
		// version hides it.
		if (visibility && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			smsButton.setVisibility(View.VISIBLE);
		} else {
			smsButton.setVisibility(View.GONE);
		}
	}
	public void setWicMuteButtonVisibility(boolean visibility) {
		if (visibility) {
			muteButton.setVisibility(View.VISIBLE);
		} else {
			muteButton.setVisibility(View.GONE);
		}
	}
	/**
	 * A new instance is returned on each call, because a LayoutParams object passed to addView
	 * belongs to that one child.
	 */
	public LinearLayout.LayoutParams getActionLp(){
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.weight = 1f;
		return p;
	}
}
