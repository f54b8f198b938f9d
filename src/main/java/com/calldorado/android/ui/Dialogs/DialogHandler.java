/*
 * Builds the SDK's dialogs and overlays in code: star rating, full-screen web page, text review,
 * contact identification, reminder delay picker, a confirm/cancel overlay and a quick SMS reply
 * dialog. Views are themed from the app's color scheme and XMLAttributes, and labels come from
 * DialogTextHolder. Shared helpers create titles, 60dp button rows and buttons. Each show method
 * builds the view tree, shows the dialog and only then finds its buttons by child index in the
 * button row, so the order of addView calls decides which handler each button gets. Static fields
 * carry state between calls: the chosen delay, the SMS field and its context for the keyboard
 * runnable, and the pending stats event name.
 */
package com.calldorado.android.ui.Dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatEditText;


import sdk.DialogTextHolder;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.wic.WICAdapter;
import com.calldorado.android.ui.wic.animation.Animator;
import com.calldorado.android.ui.wic.animation.PropertyAnimator;
import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DialogHandler {

    static final String TAG = "DialogHandler";

    /**
     * The field of the most recent quick SMS dialog. Each showQuickSmsDialog2 call replaces it,
     * and showImeRunnable and that dialog's listeners read it, so only the newest dialog's field
     * is reached through here.
     */
    private static AppCompatEditText smsEditText;
    /**
     * Static so that the time picker's own onTimeSet listener, created before the dialog object
     * exists, can dismiss it. A new picker replaces it each time the custom-time option is chosen.
     */
    static TimePickerDialog timePicker;

    /**
     * Delay in milliseconds, shared by showReminderDialog and the quick SMS options. The reminder
     * dialog sets it to 0 when it opens and only sends a reminder while it is non-zero.
     */
    private static long selectedDelay;
    /**
     * Holds either the tapped preset text or the typed custom text from the quick SMS dialog. Each
     * click overwrites it.
     */
    private static String selectedMessage;
    /**
     * Read by the quick SMS OK-labelled button, which calls onCancel on it and reports a
     * reminder-cancel event only when it is non-null.
     */
    private static ReminderCallback reminderCallback;
    /**
     * Set by showQuickSmsDialog2 to its activity and used to look up the color scheme and the
     * input method service. showImeRunnable needs it set before it runs, which holds because only
     * that dialog's focus listener posts the runnable.
     */
    private static Context context;

    /**
     * Stats event name for the quick SMS dialog. It is static and never reset to empty, so it
     * keeps the last value assigned across clicks and dialogs, and each report sends whatever it
     * holds then, or nothing while it is still empty.
     */
    private static String pendingStatsEvent = "";


    /**
     * Builds a right-margined (4dp) borderless button with 15dp padding, 14sp accent-coloured
     * text, showing okLabel uppercased in the default locale. The row builders use it as the first
     * button after their spacer, so its child index fixes which listener it gets.
     */
    public static Button createSendButton(Context context) {
        int dp15 = CalldoradoUtils.dpToPx(15, context);
        Button button = new Button(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, CalldoradoUtils.dpToPx(4, context), 0);
        params.gravity = Gravity.RIGHT;
        button.setLayoutParams(params);

        button.setText(DialogTextHolder.getInstance(context).placeholderLabel);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(dp15, dp15, dp15, dp15);
        // The label set here replaces the one set above, so the visible text is okLabel in
        // uppercase.
        button.setText(
                DialogTextHolder.getInstance(context).okLabel.toUpperCase(Locale.getDefault()));
        button.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
        button.setTextSize(14);

        return button;
    }

    /**
     * Like createSendButton but with a 25dp end margin, small fixed pixel padding and the same
     * uppercased okLabel. toUpperCase() with no argument also uses the default locale.
     */
    public static Button createActionButton(Context context) {
        Button button = new Button(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        params.setMargins(0, 0, CalldoradoUtils.dpToPx(25, context), 0);
        button.setLayoutParams(params);

        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(5, 5, 10, 0);
        button.setAllCaps(false);

        button.setText(DialogTextHolder.getInstance(context).okLabel.toUpperCase());
        button.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
        button.setTextSize(14);

        return button;
    }

    /**
     * Borderless button showing ellipsizedLabel uppercased. Text that does not fit is cut at the
     * end with an ellipsis. showQuickSmsDialog2 adds it as the third child of its bottom row.
     */
    public static Button createEllipsizedButton(Context context) {
        Button button = new Button(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        button.setLayoutParams(params);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(10, 5, 5, 0);
        button.setAllCaps(false);

        button.setText(DialogTextHolder.getInstance(context).ellipsizedLabel.toUpperCase());
        button.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
        button.setTextSize(14);

        return button;

    }

    /**
     * Shows a star rating dialog. The score starts at 1 with whole stars only. Each button
     * (submit, write a review, later) dismisses first and then passes the current score, so a
     * postponed rating still reports a value.
     */
    public static void showRatingDialog(final Context context, final RatingCallback callback) {

        final Dialog dialog = new Dialog(context);

        // Main Linearlayout
        LinearLayout rateMainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rateMainLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateMainLayout.setLayoutParams(rateMainLayoutParams);
        int dp10 = CalldoradoUtils.dpToPx(10, context);
        rateMainLayout.setPadding(dp10, dp10, dp10, CalldoradoUtils.dpToPx(5, context));
        rateMainLayout.setOrientation(LinearLayout.VERTICAL);
        rateMainLayout.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());

        // Title
        final TextView rateTitle = createTitleView(context,
                DialogTextHolder.getInstance(context).ratingTitle);
        LinearLayout.LayoutParams rateTitleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp5 = CalldoradoUtils.dpToPx(5, context);
        rateTitleParams.setMargins(dp5, dp5, 0, 0);
        rateTitle.setPadding(dp5, dp5, dp5, dp5);
        rateTitle.setLayoutParams(rateTitleParams);
        rateTitle.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
        rateMainLayout.addView(rateTitle);

        // Custom rating bar
        RatingObserver ratingObserver = new RatingObserver() {
        };
        // The rating is read from this bar's getScore() when a button is pressed, not kept
        // anywhere else, so the value passed on is what is shown at that moment.
        final CustomRatingBar ratingBar = new CustomRatingBar(context);
        LinearLayout.LayoutParams ratingBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingBarParams.setMargins(CalldoradoUtils.dpToPx(10, context),
                CalldoradoUtils.dpToPx(15, context),
                CalldoradoUtils.dpToPx(10, context),
                CalldoradoUtils.dpToPx(15, context));
        ratingBar.setLayoutParams(ratingBarParams);

        // The filled and empty stars are SvgFontView glyphs at size 30, drawn into bitmap
        // drawables because the bar takes drawables for its on and off states. The two star
        // colours come from XMLAttributes.
        SvgFontView star = new SvgFontView(context, "\ue907");
        star.setColor(XMLAttributes.getInstance(context).getRatingStarColor());
        star.setSize(30);
        ratingBar.setStarOnResource(CalldoradoUtils.viewToBitmapDrawable(context, star));

        SvgFontView emptyStar = new SvgFontView(context, "\ue922");
        emptyStar.setColor(
                XMLAttributes.getInstance(context).getRatingStarEmptyColor());
        emptyStar.setSize(30);
        ratingBar.setStarOffResource(CalldoradoUtils.viewToBitmapDrawable(context, emptyStar));

        ratingBar.setStarPadding(CalldoradoUtils.dpToPx(10, context));
        ratingBar.setHalfStars(false);
        ratingBar.setupStars();
        ratingBar.setScore(1f);

        // This listener only logs. Changing the score here has no effect on what the buttons pass
        // on.
        ratingBar.setOnScoreChanged(new CustomRatingBar.IRatingBarCallbacks() {
            @Override
            public void scoreChanged(float newScore) {
                Logger.e("RatingBar", "Rating: " + newScore);
            }
        });
        rateMainLayout.addView(ratingBar);

        // Buttons
        final ViewGroup rateActionsLayout = createButtonRow(context);

        // Zero-content spacer with weight 1. It takes all free width in the horizontal row, so the
        // buttons added after it sit at the right end.
        View v = new View(context);
        LinearLayout.LayoutParams rateActionsLayoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateActionsLayoutParams1.weight = 1;
        v.setLayoutParams(rateActionsLayoutParams1);

        rateActionsLayout.addView(v);

        int dp15 = CalldoradoUtils.dpToPx(15, context);
        final Button rateDone = new Button(context);
        LinearLayout.LayoutParams rateDoneParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateDoneParams.setMargins(0, 0, CalldoradoUtils.dpToPx(4, context), 0);
        rateDoneParams.gravity = Gravity.RIGHT;
        rateDone.setLayoutParams(rateDoneParams);
        rateDone.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
        rateDone.setBackgroundColor(Color.TRANSPARENT);
        rateDone.setPadding(dp15, dp15, dp15, dp15);
        rateDone.setText(
                DialogTextHolder.getInstance(context).submitLabel.toUpperCase(Locale.getDefault()));
        rateDone.setTextSize(XMLAttributes.getInstance(context).getButtonTextSize());
        // Of the two setTextSize calls the later one wins, so the label is 14sp whatever
        // getButtonTextSize returns.
        rateDone.setTextSize(14);
        rateActionsLayout.addView(rateDone);

        // The row ends up as spacer, submit, later, review, left to right. Each button keeps its
        // own reference, so these are not looked up by index.
        final Button laterButton =
                createLabeledButton(context, DialogTextHolder.getInstance(context).laterLabel);
        rateActionsLayout.addView(laterButton);
        final Button reviewButton =
                createLabeledButton(context, DialogTextHolder.getInstance(context).rateReviewTitle);
        rateActionsLayout.addView(reviewButton);
        rateMainLayout.addView(rateActionsLayout);

        // Show the dialog and handle the rating
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before this call, since Android throws if a window
        // feature is requested after content is set.
        dialog.setContentView(rateMainLayout);
        // Sizing the window after setContentView makes the dialog full width with height fitting
        // the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The listeners are attached after show(). Each dismisses first, so the dialog is closed
        // even if the callback throws.
        rateDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) callback.onRatingSubmitted(ratingBar.getScore());
            }

        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) callback.onRatingPostponed(ratingBar.getScore());
            }
        });
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) callback.onWriteReview(ratingBar.getScore());
            }
        });
    }

    /**
     * Wraps the text with 5dp padding on three sides and none at the bottom. The size is read from
     * XMLAttributes and applied in dip, not sp, so the system font scale does not enlarge titles.
     */
    public static TextView createTitleView(Context context, String title) {
        final TextView textView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(titleParams);
        int dp5 = CalldoradoUtils.dpToPx(5, context);
        textView.setPadding(dp5, dp5, dp5, 0);
        textView.setText(title);
        textView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(context).getTitleTextSize());
        return textView;
    }

    /**
     * Horizontal row of full width and a fixed 60dp height. Callers decide alignment: most add a
     * weighted spacer first, the overlay sets right gravity instead, and the reminder dialog adds
     * neither, so its buttons start at the left.
     */
    public static LinearLayout createButtonRow(Context context) {
        LinearLayout rateActionsLayout = new LinearLayout(
                context);
        LinearLayout.LayoutParams rateActionsLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(60, context));
        rateActionsLayout.setLayoutParams(rateActionsLayoutParams);

        rateActionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        return rateActionsLayout;
    }

    /**
     * Same style as createSendButton but shows the given label uppercased in the default locale.
     * label must not be null, since toUpperCase is called on it directly.
     */
    public static Button createLabeledButton(Context context, String label) {
        int dp15 = CalldoradoUtils.dpToPx(15, context);
        Button button = new Button(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, CalldoradoUtils.dpToPx(4, context), 0);
        params.gravity = Gravity.RIGHT;
        button.setLayoutParams(params);

        button.setText(DialogTextHolder.getInstance(context).placeholderLabel);
        button.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getAccentColor());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(dp15, dp15, dp15, dp15);
        button.setText(label.toUpperCase(Locale.getDefault()));
        button.setTextSize(XMLAttributes.getInstance(context).getButtonTextSize());
        // This later call overrides the XMLAttributes size, so labelled buttons are always 14sp.
        button.setTextSize(14);

        return button;
    }

    /**
     * Shows url in a WebView inset 25dp on three sides and 50dp at the bottom inside a transparent
     * full-screen window, with a black round close button at the top right. Only the close button
     * dismisses the dialog here.
     */
    public static void showWebDialog(final Context context, String url) {
        // Full-screen web view with a round close button in the top right corner
        final Dialog dialog = new Dialog(context);
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        rl.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout alternativeWebviewRl = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(CalldoradoUtils.dpToPx(25, context),
                CalldoradoUtils.dpToPx(25, context),
                CalldoradoUtils.dpToPx(25, context),
                CalldoradoUtils.dpToPx(50, context));
        alternativeWebviewRl.setLayoutParams(params);

        WebView alternativeWebview = new WebView(context);
        alternativeWebview.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // JavaScript is turned on so scripted pages can run inside the dialog.
        alternativeWebview.getSettings().setJavaScriptEnabled(true);
        alternativeWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        alternativeWebview.loadUrl(url);
        alternativeWebview.setWebViewClient(new WebViewClient() {
            // Loading each clicked URL in the same view and returning true keeps navigation inside
            // this dialog instead of handing the link to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {

            }

            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {

            }
        });

        alternativeWebview.loadUrl(url);

        alternativeWebviewRl.addView(alternativeWebview);
        rl.addView(alternativeWebviewRl);

        SvgFontView closeButton = new SvgFontView(context, "\ue927");
        closeButton.setColor(Color.WHITE);
        closeButton.setSize(15);

        // 10dp padding is converted to pixels and rounded up, for example 10dp at density 2.0
        // gives 20px, or 26.25 rounded to 27 at density 2.625. It stays 0 when context is null.
        int closeButtonDimensionsInDp = 10;
        int closeButtonDimensionsInPixels = 0;
        if (context != null) {
            closeButtonDimensionsInPixels = (int) Math.ceil(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, closeButtonDimensionsInDp,
                    context.getResources().getDisplayMetrics()));
        }
        closeButton.setPadding(closeButtonDimensionsInPixels, closeButtonDimensionsInPixels,
                closeButtonDimensionsInPixels, closeButtonDimensionsInPixels);


        GradientDrawable gradDrawable = new GradientDrawable();
        int radius = 0;
        if (context != null) {
            // An 80dp radius, e.g. 160px at density 2.0, is larger than half the padded button, so
            // the GradientDrawable corners meet and the black background looks round.
            radius = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    80,
                    context.getResources().getDisplayMetrics()));
        }
        gradDrawable.setCornerRadius(radius);
        gradDrawable.setColor(Color.BLACK);
        closeButton.setBackgroundDrawable(gradDrawable);
        RelativeLayout.LayoutParams closeButtonsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        // Half of 25dp, using integer division, e.g. 75px at density 3 gives 37px. The close
        // button is offset this far from the top and right edges, so it sits over the top-right
        // corner of the web view's 25dp inset.
        int padding = CalldoradoUtils.dpToPx(25, context) / 2;
        closeButtonsParams.setMargins(0, padding, padding, 0);

        closeButton.setLayoutParams(closeButtonsParams);
        closeButton.setClickable(true);
        rl.addView(closeButton);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rl);
        // A transparent window background lets the dialog's margins show the screen behind instead
        // of a default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));


        // The attributes are copied first so other window settings survive, then width and height
        // are set to the screen size from CalldoradoUtils. This happens after setContentView and
        // before show.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = CalldoradoUtils.getScreenWidth(context);
        layoutParams.height = CalldoradoUtils.getScreenHeight(context);
        window.setAttributes(layoutParams);

        dialog.show();

    }


    /**
     * Text review dialog. The row is spacer, the okLabel button and submit, found later by indices
     * 1 and 2. The okLabel button only closes the dialog, while submit closes it and passes the
     * typed text to callback. When isSearch is true each press also reports a search stats event
     * first.
     */
    public static void showRateReviewDialog(final Activity activity, final boolean isSearch,
                                            final ReviewCallback callback) {

        final Dialog dialog = new Dialog(activity);

        // Main Linearlayout
        LinearLayout reviewMainLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams reviewMainLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reviewMainLayout.setLayoutParams(reviewMainLayoutParams);
        reviewMainLayout.setOrientation(LinearLayout.VERTICAL);
        int dp10 = CalldoradoUtils.dpToPx(10, activity);
        reviewMainLayout.setPadding(dp10, dp10, dp10, CalldoradoUtils.dpToPx(5, activity));
        reviewMainLayout.setBackgroundColor(CalldoradoApplication.getInstance(activity).getColorScheme().getBackgroundColor());

        // Title
        TextView reviewTitle = createTitleView(activity,
                DialogTextHolder.getInstance(activity).rateReviewTitle);
        reviewTitle.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getTextColor());

        int dp5 = CalldoradoUtils.dpToPx(5, activity);
        reviewTitle.setPadding(dp5, dp5, dp5, dp5);
        reviewMainLayout.addView(reviewTitle);

        // Edittext
        final AppCompatEditText reviewEditText = (AppCompatEditText) activity.getLayoutInflater()
                .inflate(R.layout.cdo_edittext_material, null);
        int dp15 = CalldoradoUtils.dpToPx(15, activity);
        int dp10a = CalldoradoUtils.dpToPx(10, activity);

        // Both states, unfocused (negative state_focused) and focused, map to the hint colour, so
        // the underline tint does not change on focus.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_focused}, new int[]{android.R.attr.state_focused}}, new int[]{CalldoradoApplication.getInstance(activity).getColorScheme().getHintColor(), CalldoradoApplication.getInstance(activity).getColorScheme().getHintColor()});

        reviewEditText.setSupportBackgroundTintList(colorStateList);
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editTextParams.setMargins(dp15, dp10a, dp15, dp15);
        // The field was inflated with a null parent, so its XML layout params are not applied and
        // these params define its size and margins instead.
        reviewEditText.setLayoutParams(editTextParams);
        reviewEditText.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getTextColor());
        reviewMainLayout.addView(reviewEditText);

        // Buttons
        final ViewGroup reviewActionsLayout = createButtonRow(activity);
        View v = new View(activity);
        LinearLayout.LayoutParams reviewActionsLayoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        reviewActionsLayoutParams1.weight = 1;
        v.setLayoutParams(reviewActionsLayoutParams1);
        reviewActionsLayout.addView(v);
        // This okLabel button becomes child 1 and the submit button child 2. The listeners below
        // rely on that order.
        reviewActionsLayout.addView(createSendButton(activity));
        final Button postButton =
                createLabeledButton(activity, DialogTextHolder.getInstance(activity).submitLabel);
        reviewActionsLayout.addView(postButton);
        reviewMainLayout.addView(reviewActionsLayout);

        // Show the dialog and handle the response
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(reviewMainLayout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        dialog.show();

        // Index 0 is the spacer, so the casts to Button hold only while the spacer is the first
        // child.
        Button cancel = (Button) reviewActionsLayout.getChildAt(1);
        Button post = (Button) reviewActionsLayout.getChildAt(2);

        // Closes without calling callback, so a cancelled review reports nothing to the caller.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearch) {
                    StatsReceiver.reportSimpleEvent(activity,
                            "search_click_rate_review_cancel");
                }
                dialog.dismiss();
            }
        });

        // The text is read after dismiss(). The view still holds its contents, so the callback
        // gets what was typed, possibly an empty string.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearch) {
                    StatsReceiver.reportSimpleEvent(activity,
                            "search_click_rate_review_submit");
                }
                dialog.dismiss();

                if (callback != null) {
                    callback.onReviewSubmitted(reviewEditText.getText().toString());
                }
            }
        });
    }


    /**
     * Single-line name input with spacer, an okLabel button and submit in its row. The okLabel
     * button reports a cancel event and closes the dialog. Submit reports a submit event and hands
     * both the dialog and the text to callback without dismissing, so the callback decides when to
     * close it. The isSearch flag only picks between the search and aftercall event names.
     */
    public static void showIdentifyContactDialog(final Context context, final boolean isSearch,
                                                 final InputCallback callback) {

        final Dialog dialog = new Dialog(context);

        // Set main layout params
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp10 = CalldoradoUtils.dpToPx(10, context);
        layout.setPadding(dp10, dp10, dp10, CalldoradoUtils.dpToPx(5, context));
        layout.setLayoutParams(layoutparams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());

        // Title
        final TextView identifyTitle = createTitleView(context,
                DialogTextHolder.getInstance(context).identifyTitle);
        layout.addView(identifyTitle);

        // Edittext
        final EditText identifyEditText = new EditText(context);

        // A drawable resource gives the field its underline in place of the default EditText
        // background.
        identifyEditText.setBackgroundResource(R.drawable.cdo_edit_underline);


        int dp15 = CalldoradoUtils.dpToPx(15, context);
        int dp10a = CalldoradoUtils.dpToPx(10, context);
        LinearLayout.LayoutParams identifyEditTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        identifyEditTextParams.setMargins(dp15, dp10a, dp15, dp15);
        identifyEditText.setLayoutParams(identifyEditTextParams);
        dp10 = CalldoradoUtils.dpToPx(10, context);
        identifyEditText.setPadding(dp10, dp10, dp10, dp10);
        identifyEditText.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
        identifyEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        // One line only, so pressing Enter does not add a line break to the entered name.
        identifyEditText.setSingleLine(true);
        identifyEditText.setHint(DialogTextHolder.getInstance(context).hintLabel);
        identifyEditText.setHintTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getHintColor());
        layout.addView(identifyEditText);

        // Buttons
        final LinearLayout identifyActionsLayout = createButtonRow(context);

        View v = new View(context);
        LinearLayout.LayoutParams identifyActionsLayoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        identifyActionsLayoutParams1.weight = 1;
        v.setLayoutParams(identifyActionsLayoutParams1);

        identifyActionsLayout.addView(v);

        identifyActionsLayout.addView(createSendButton(context));
        final Button identifyPostButton =
                createLabeledButton(context, DialogTextHolder.getInstance(context).submitLabel);
        identifyActionsLayout.addView(identifyPostButton);
        layout.addView(identifyActionsLayout);

        // Show the dialog and handle the response
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Child 0 is the spacer, so 1 is the okLabel button from createSendButton and 2 is the
        // submit button.
        final Button identifyCancel = (Button) identifyActionsLayout.getChildAt(1);
        final Button identifyPost = (Button) identifyActionsLayout.getChildAt(2);

        identifyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearch) {
                    StatsReceiver.reportSimpleEvent(context,
                            "search_identify_contact_click_cancel");
                } else {
                    StatsReceiver.reportSimpleEvent(context,
                            "aftercall_identify_contact_click_cancel");
                }
                dialog.dismiss();
            }
        });

        // Unlike the other dialogs, this one stays open after submit. Without a callback, pressing
        // submit only reports the stats event.
        identifyPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearch) {
                    StatsReceiver.reportSimpleEvent(context,
                            "search_identify_contact_click_submit");
                } else {
                    StatsReceiver.reportSimpleEvent(context,
                            "aftercall_identify_contact_click_submit");
                }
                if (callback != null) {
                    callback.onInputSubmitted(dialog, identifyEditText.getText().
                            toString());
                }
            }
        });
    }

    /**
     * Result of the quick SMS dialog. onMessageSelected gets a preset text or the typed text,
     * onCancel comes from the OK-labelled button.
     */
    public interface SMSCallback {
        void onMessageSelected(String message);

        void onCancel();
    }

    /**
     * onReminderSet receives the delay in milliseconds from now, for example 1,800,000 for the 30
     * minute option.
     */
    public interface ReminderCallback {
        void onReminderSet(long delay);

        void onCancel();
    }

    /**
     * Used inside showReminderDialog to pass the time-picker result back into selectedDelay.
     */
    public interface DelayCallback {
        void onDelayChosen(long delay);
    }

    /**
     * onAccept is called by the overlay's okLabel button and onDismiss by its cancel button, each
     * after the overlay removal has been started.
     */
    public interface OverlayCallback {
        void onAccept();

        void onDismiss();
    }


    /**
     * Reminder dialog with four options. The first three set fixed delays, the fourth opens a
     * 24-hour time picker. The OK-labelled button (child 0) calls onCancel and closes. The
     * set-reminder button (child 1) sends selectedDelay and closes, but only once a non-zero delay
     * has been chosen.
     */
    public static void showReminderDialog(final Context context, final ReminderCallback callback) {
        // Clears any delay left by an earlier dialog or by the quick SMS options, so the
        // set-reminder button stays inactive until the user picks something here.
        selectedDelay = 0;
        final Dialog dialog = new Dialog(context);

        // Main linearlayout
        LinearLayout reminderMainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams reminderMainLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        reminderMainLayout.setLayoutParams(reminderMainLayoutParams);
        reminderMainLayout.setOrientation(LinearLayout.VERTICAL);
        reminderMainLayout.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());

        // Title
        final TextView reminderTitle = createTitleView(context,
                DialogTextHolder.getInstance(context).reminderTitle);
        reminderMainLayout.addView(reminderTitle);

        // List view
        final ArrayList<String> reminderList = new ArrayList<>();
        reminderList.add(DialogTextHolder.getInstance(context).reminderOne);
        reminderList.add(DialogTextHolder.getInstance(context).reminderTwo);
        reminderList.add(DialogTextHolder.getInstance(context).reminderThree);
        reminderList.add(DialogTextHolder.getInstance(context).reminderFour);

        final WICAdapter reminderAdapter = new WICAdapter(context, reminderList, false);
        LinearLayout.LayoutParams globalOptionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        globalOptionParams.setMargins(0,
                CalldoradoUtils.dpToPx(15, context),
                0, 0);

        final ListView reminderLV = new ListView(context);
        GradientDrawable.Orientation orientation =
                GradientDrawable.Orientation.RIGHT_LEFT;
        // Three identical colours make the gradient a solid line, drawn 1dp high between rows in
        // the text colour.
        int[] colors = new int[]{CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(),
                CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(),
                CalldoradoApplication.getInstance(context).getColorScheme().getTextColor()};

        GradientDrawable drawableWithDivider =
                new GradientDrawable(orientation, colors);
        reminderLV.setDivider(drawableWithDivider);

        reminderLV.setDividerHeight(CalldoradoUtils.dpToPx(1, context));
        reminderLV.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());
        reminderLV.setAdapter(reminderAdapter);
        reminderLV.setItemsCanFocus(true);

        reminderAdapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionClicked(int position, String item) {
                // Checks the radio button of the tapped row and unchecks the rest. It compares the
                // adapter position with the visible child index, and these match only while the
                // list is scrolled to the top, which holds while all four rows fit.
                for (int i = 0; i < reminderLV.getChildCount(); i++) {
                    // 2000 is the id of the radio button in each adapter row
                    RadioButton rb = reminderLV.getChildAt(i)
                            .findViewById(2000);
                    if (position == i) {
                        rb.setChecked(true);
                    } else {
                        rb.setChecked(false);
                    }
                }
                // Delays in milliseconds: position 0 gives 300,000 (5 minutes), 1 gives 1,800,000
                // (30 minutes), 2 gives 3,600,000 (60 minutes).
                switch (position) {
                    case 0:
                        selectedDelay = 1000 * 60 * 5;
                        break;
                    case 1:
                        selectedDelay = 1000 * 60 * 30;
                        break;
                    case 2:
                        selectedDelay = 1000 * 60 * 60;
                        break;
                    case 3:


                        //Instantiate a Calendar
                        Calendar c = Calendar.getInstance();

                        //get the current hours and minute.
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        // c keeps the time the option was tapped and is also the base the chosen
                        // time is measured from in onTimeSet.
                        int minute = c.get(Calendar.MINUTE);

                        // start the time picker with the current values
                        DelayCallback delayCallback = new DelayCallback() {
                            @Override
                            public void onDelayChosen(final long delay) {
                                selectedDelay = delay;
                            }
                        };


                        // If the picker is cancelled, onTimeSet does not run and selectedDelay
                        // keeps its previous value, which is 0 if nothing else was chosen.
                        timePicker =
                                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                        Calendar a = Calendar.getInstance();
                                        a.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        // Only hour and minute are set. Seconds and milliseconds
                                        // keep the values from when onTimeSet runs, so the
                                        // difference also includes the seconds elapsed since c was
                                        // read.
                                        a.set(Calendar.MINUTE, minute);

                                        // Example: opened at 14:30 and 09:15 picked gives
                                        // -18,900,000 ms, and adding 86,400,000 gives 67,500,000
                                        // ms, about 18 hours 45 minutes. Picking 16:00 gives
                                        // +5,400,000 ms directly.
                                        long timeDiff = (a.getTimeInMillis() - c.getTimeInMillis());
                                        // a time earlier than now means the same time tomorrow
                                        if (timeDiff < 0) {
                                            timeDiff = 86400000L + timeDiff;
                                        }
                                        Logger.e(TAG, "timeDiff " + timeDiff);

                                        if (delayCallback != null) {
                                            delayCallback.onDelayChosen(timeDiff);
                                        }
                                        // timePicker is the static field, which this listener can
                                        // reach although the dialog is still being constructed
                                        // when the listener is created.
                                        timePicker.dismiss();
                                    }
                                }, hour, minute,
                                        true);
                        timePicker.setTitle(DialogTextHolder.getInstance(context).timePickerTitle);
                        timePicker.show();
                        break;
                }
            }
        });

        reminderMainLayout.addView(reminderLV, globalOptionParams);

// Buttons
        final ViewGroup reminderActionsLayout = createButtonRow(context);

        // With no spacer, the okLabel button is child 0 and the set-reminder button child 1,
        // matching the lookups below.
        reminderActionsLayout.addView(createSendButton(context));
        final Button reminderPostButton =
                createLabeledButton(context, DialogTextHolder.getInstance(context).setReminderLabel);
        reminderActionsLayout.addView(reminderPostButton);

        reminderMainLayout.addView(reminderActionsLayout);

        // Show the dialog and handle the response
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(reminderMainLayout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final Button reminderCancel = (Button) reminderActionsLayout.getChildAt(0);
        final Button reminderPost = (Button) reminderActionsLayout.getChildAt(1);

        // onCancel is called before the dialog closes, whether or not an option was tapped.
        reminderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dialog.dismiss();
            }
        });

        reminderPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(TAG, "send button pressed 2");
                // selectedDelay is static and is reset to 0 when this dialog opens, so only a
                // choice made here satisfies this check. While it is 0, the press does nothing
                // and the dialog stays open.
                if (selectedDelay != 0) {
                    if (callback != null) {
                        callback.onReminderSet(selectedDelay);
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Creates a message layout
     * If layout is used as a window then set useWindowManager to true
     *
     * @param context              the context the layout should be attached to
     * @param title                the title of the message
     * @param callback             used to perform operations when the user interacts with the layout
     * @param group                where the layout should be attached
     * @param useWindowManager     if true the layout is added to the window manager, otherwise it is added to the group
     * @return layout
     */
    public static FrameLayout createInlineOverlay(final Context context, String title,
                                                  final OverlayCallback callback,
                                                  final ViewGroup group,
                                                  final boolean useWindowManager) {

        // A full-size frame filled with the background colour at 0.5 alpha factor, padded 20dp,
        // that centres the inner card. This frame is the view that is attached, removed and
        // returned.
        final FrameLayout reminderLayout = new FrameLayout(context);
        FrameLayout.LayoutParams reminderLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reminderLayout.setLayoutParams(reminderLayoutParams);
        reminderLayout.setBackgroundColor(
                CalldoradoUtils.applyAlpha(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor(), 0.5f));
        int dp20 = CalldoradoUtils.dpToPx(20, context);
        reminderLayout.setPadding(dp20, dp20, dp20, dp20);

        FrameLayout.LayoutParams reminderInnerLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reminderInnerLayoutParams.gravity = Gravity.CENTER;

        int dp5 = CalldoradoUtils.dpToPx(5, context);
        int dp10 = CalldoradoUtils.dpToPx(10, context);

        final LinearLayout reminderInnerLayout = new LinearLayout(context);
        // Padding of 15dp on the left and 10dp at the top only, so the button row reaches the
        // card's right and bottom edges.
        reminderInnerLayout.setPadding(dp10 + dp5, dp10, 0, 0);
        reminderInnerLayout.setOrientation(LinearLayout.VERTICAL);
        reminderInnerLayout.setGravity(Gravity.LEFT);
        CalldoradoUtils.setRoundedBackground(reminderInnerLayout,
                CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(), 2);

        // Title
        final TextView reminderTitle = createTitleView(context, title);
        reminderInnerLayout.addView(reminderTitle);

        final TextView reminderBody = new TextView(context);
        LinearLayout.LayoutParams reminderBodyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reminderBody.setLayoutParams(reminderBodyParams);
        reminderBody.setPadding(dp5, dp10, dp5, dp5);
        reminderBody.setText(DialogTextHolder.getInstance(context).bodyLabel);
        reminderBody.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor());
        reminderBody.setTextSize(16);
        reminderInnerLayout.addView(reminderBody);

        // Buttons
        LinearLayout reminderActionsLayout = createButtonRow(context);
        // Right gravity places the okLabel button and then the cancel button at the right end
        // without a spacer.
        reminderActionsLayout.setGravity(Gravity.RIGHT);

        Button sendButton = createSendButton(context);
        reminderActionsLayout.addView(sendButton);

        Button cancelButton =
                createLabeledButton(context, DialogTextHolder.getInstance(context).cancelLabel);
        reminderActionsLayout.addView(cancelButton);

        reminderInnerLayout.addView(reminderActionsLayout);
        // The overlay flag is read from the application-level config, so it is the same for every
        // caller.
        ClientConfig clientConfig =
                CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig();
        WindowManager wm = null;
        // In window-manager mode with overlays disabled in ClientConfig, the card is never added
        // and wm stays null, so the returned frame is empty and detached and its buttons' removal
        // step does nothing.
        if (useWindowManager) {
            if (clientConfig.isOverlayEnabled()) {
                reminderLayout.addView(reminderInnerLayout, reminderInnerLayoutParams);
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // The overlay fills the screen but does not take key focus, and
                // FLAG_NOT_TOUCH_MODAL lets touches outside it reach windows behind. It also shows
                // over the lock screen and asks to dismiss the keyguard. The window type comes
                // from CalldoradoUtils.getOverlayWindowType.
                WindowManager.LayoutParams wmparams = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        CalldoradoUtils.getOverlayWindowType(),
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                        PixelFormat.TRANSPARENT);
                wmparams.gravity = android.view.Gravity.CENTER;
                try {
                    if (reminderLayout.getParent() != null) {
                        wm.removeView(reminderLayout);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Logger.logException(TAG, "Adding reminderLayout to reminderWm",
                            e);
                }
                try {
                    // A failure here is logged only, and the frame is still returned, so callers
                    // get a view that may not be on screen.
                    wm.addView(reminderLayout, wmparams);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Logger.logException(TAG, "reminderLayout already added to reminderWm",
                            e);
                }
            }
        } else {
            // Group mode: the card goes into the frame, and tapping the dimmed area outside the
            // card fades the frame to alpha 0 over 250ms and removes it from group when the fade
            // ends. Taps on the card's own buttons are handled by their listeners below.
            reminderLayout.addView(reminderInnerLayout, reminderInnerLayoutParams);
            reminderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PropertyAnimator anim = PropertyAnimator.ofFloat(reminderLayout, "alpha", new float[]{0f});
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator a) {
                            group.removeView(reminderLayout);
                        }

                        @Override
                        public void onAnimationStart(Animator a) {
                        }

                        @Override
                        public void onAnimationCancel(Animator a) {
                        }
                    });
                    anim.setDuration(250).start();
                }
            });
            // The frame starts at alpha 0 and fades in over 250ms. With a null group nothing is
            // attached.
            if (group != null) {
                group.addView(reminderLayout);
                reminderLayout.setAlpha(0f);
                PropertyAnimator.ofFloat(reminderLayout, "alpha", new float[]{1f})
                        .setDuration(250).start();
            }
        }

        // Final copies so the click listeners below can reach the window manager and frame.
        // wmFinal is null whenever the layout was not added through the window manager.
        final WindowManager wmFinal = wm;
        final FrameLayout finalReminderLayout = reminderLayout;
        // Buttons click listeners
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both exceptions are only printed, so a second tap after the view is already gone
                // still reaches the callback.
                if (useWindowManager) {
                    try {
                        if (wmFinal != null && finalReminderLayout != null) {
                            wmFinal.removeView(finalReminderLayout);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    PropertyAnimator anim = PropertyAnimator.ofFloat(reminderLayout, "alpha", new float[]{0f});
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator a) {
                            group.removeView(reminderLayout);
                        }

                        @Override
                        public void onAnimationStart(Animator a) {
                        }

                        @Override
                        public void onAnimationCancel(Animator a) {
                        }
                    });
                    anim.setDuration(250).start();
                }
                // The callback runs right after the fade has been started, not when it ends, so in
                // group mode the overlay is still visible while onDismiss runs.
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removal works the same as in the cancel listener. Only the callback differs:
                // onAccept instead of onDismiss.
                if (useWindowManager) {
                    try {
                        if (wmFinal != null && finalReminderLayout != null) {
                            wmFinal.removeView(finalReminderLayout);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    PropertyAnimator anim = PropertyAnimator.ofFloat(reminderLayout, "alpha", new float[]{0f});
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator a) {
                            group.removeView(reminderLayout);
                        }

                        @Override
                        public void onAnimationStart(Animator a) {
                        }

                        @Override
                        public void onAnimationCancel(Animator a) {
                        }
                    });
                    anim.setDuration(250).start();
                }
                if (callback != null) {
                    callback.onAccept();
                }
            }
        });

        return reminderLayout;
    }


    /**
     * Quick SMS dialog: a field prefilled with the last sent message, three preset replies and a
     * bottom row of spacer, an okLabel button and an ellipsized button. A preset tap passes its
     * text to callback and sets selectedDelay. The ellipsized button sends the typed text and
     * saves it. The okLabel button calls onCancel. None of these listeners dismisses the dialog,
     * so the caller closes it through the returned Dialog.
     */
    @SuppressLint("RestrictedApi")
    public static Dialog showQuickSmsDialog2(final Activity activity,
                                             final SMSCallback callback) {
        Logger.e(TAG, "showQuickSmsDialog()");

        // Stored statically so showImeRunnable and the focus listener can reach the input method
        // service. A later call replaces it.
        context = activity;

        final Dialog dialog = new Dialog(activity);

        FrameLayout reminderMainLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams reminderMainLLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        reminderMainLLayoutParams.gravity = Gravity.CENTER;
        int dp15 = CalldoradoUtils.dpToPx(15, activity);
        int dp5 = CalldoradoUtils.dpToPx(5, activity);
        int dp8 = CalldoradoUtils.dpToPx(8, activity);
        int dp4 = CalldoradoUtils.dpToPx(4, activity);
        reminderMainLayout.setPadding(dp8, dp8, dp8, dp4);

        reminderMainLayout.setLayoutParams(reminderMainLLayoutParams);
        reminderMainLayout.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());

        // main body
        FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bodyParams.gravity = Gravity.CENTER;
        FrameLayout.LayoutParams scrollLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(scrollLayoutParams);

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());


        // Top
        LinearLayout top = new LinearLayout(activity);
        top.setPadding(dp15, dp15 - dp5, dp15, 0);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setBackgroundColor(CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getBackgroundColor());

        // Top title
        final TextView title =
                createTitleView(activity, DialogTextHolder.getInstance(activity).smsTitle);

        title.setPadding(dp5, dp5, dp5, dp5);
        title.setTextColor(CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getTextColor());

        top.addView(title);


        // Middle
        FrameLayout middle = new FrameLayout(activity);
        FrameLayout.LayoutParams middleLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        middle.setLayoutParams(middleLayoutParams);

        final ListView midList = new ListView(activity);


        // Bottom row that holds the buttons
        LinearLayout messageLayout = new LinearLayout(activity);

        // The bottom row is 20dp high with a 20dp bottom margin. On narrow screens the focus
        // listener adds a 10dp top margin to these same params.
        final LinearLayout.LayoutParams messageLayoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(20, activity));
        messageLayoutParams2.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(20, activity));
        messageLayout.setLayoutParams(messageLayoutParams2);
        messageLayout.setBackgroundColor(CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getBackgroundColor());
        // Inflated with a null parent, so the layout params set below are the ones used. The field
        // is static and replaced on each call.
        smsEditText = (AppCompatEditText) activity.getLayoutInflater()
                .inflate(R.layout.cdo_edittext_material, null);


        // Unfocused and focused states share the hint colour, so the underline tint stays the same
        // whether or not the field has focus.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_focused}, new int[]{android.R.attr.state_focused}}, new int[]{CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getHintColor(), CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getHintColor()});

        smsEditText.setSupportBackgroundTintList(colorStateList);
        smsEditText.setHintTextColor(CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getTextColor());
        smsEditText.setTextColor(CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getTextColor());
        smsEditText.setHint(DialogTextHolder.getInstance(activity).smsHint);
        smsEditText.setMaxLines(2);
        smsEditText.setTextSize(15);
        smsEditText.setFocusable(true);

        // Gaining focus posts showImeRunnable so the keyboard request runs after the current
        // event. Losing focus cancels a still-pending post and hides the keyboard through the
        // window token.
        smsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e(TAG,
                        "setImeVisibility    visible = " + hasFocus);
                if (hasFocus) {
                    reminderMainLayout.post(showImeRunnable);
                } else {
                    reminderMainLayout.removeCallbacks(showImeRunnable);
                    InputMethodManager imm =
                            (InputMethodManager) DialogHandler.context.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(reminderMainLayout.getWindowToken(), 0);
                    }
                }
                // On screens up to 480 wide by getScreenWidth, the preset list is hidden while
                // typing and shown again when focus leaves, giving the keyboard and field room.
                if (CalldoradoUtils.getScreenWidth(activity) <= 480) {
                    if (hasFocus) {
                        midList.setVisibility(View.GONE);
                    } else {
                        midList.setVisibility(View.VISIBLE);
                    }
                    messageLayoutParams2.setMargins(0, CalldoradoUtils.dpToPx(10, activity), 0,
                            CalldoradoUtils.dpToPx(20, activity));
                    messageLayout.setLayoutParams(messageLayoutParams2);
                }
            }
        });
        // Focus is cleared here and taken by focusStealer below, so the keyboard does not open
        // when the dialog appears. A tap on the field asks for focus, which then triggers the
        // keyboard through the focus listener.
        smsEditText.clearFocus();
        smsEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsEditText.requestFocus();
            }
        });

        FrameLayout.LayoutParams smsEditTextParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smsEditTextParams.setMargins(0, dp5, 0, 0);
        smsEditText.setLayoutParams(smsEditTextParams);

        // The text saved by the last successful custom send is put back in the field. It is only
        // written when a non-empty custom message is sent.
        String lastSmsMessageSent = CalldoradoApplication.getInstance(activity).getClientConfig().getLastSmsMessageSent();

        smsEditText.setText(lastSmsMessageSent);

        middle.addView(smsEditText);

        top.addView(middle);


        final ArrayList<String> messageList = new ArrayList<>();
        messageList.add(DialogTextHolder.getInstance(activity).smsOptionOne);
        messageList.add(DialogTextHolder.getInstance(activity).smsOptionTwo);
        messageList.add(DialogTextHolder.getInstance(activity).smsOptionThree);

        // Focus stealer
        final LinearLayout focusStealer = new LinearLayout(activity);
        // A 0×0 view that can take focus even in touch mode. Requesting focus on it keeps focus
        // off the SMS field when the dialog opens.
        LinearLayout.LayoutParams focusStealerParams =
                new LinearLayout.LayoutParams(0, 0);
        focusStealer.setLayoutParams(focusStealerParams);
        focusStealer.setFocusable(true);
        focusStealer.setFocusableInTouchMode(true);
        top.addView(focusStealer);
        focusStealer.requestFocus();


        // The three presets come from DialogTextHolder, and positions 0, 1 and 2 map to the cases
        // in the option listener.
        final WICAdapter quickMessageAdapter = new WICAdapter(activity, messageList, true);
        LinearLayout.LayoutParams globalOptionParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        globalOptionParams2.setMargins(0, CalldoradoUtils.dpToPx(5, activity), 0, 0);


        ColorDrawable clDr = new ColorDrawable(CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getHintColor());
        // setDividerHeight takes pixels, so this is a 1px line in the hint colour regardless of
        // density.
        midList.setDivider(clDr);

        midList.setDividerHeight(1);
        midList.setAdapter(quickMessageAdapter);
        midList.setItemsCanFocus(true);

        quickMessageAdapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionClicked(int position, String item) {
                Logger.e(TAG,
                        "setWicOptionListener    pos = " + position + ",     item = " + item);

                Logger.e(TAG, "send button pressed 1");

                // callback is used here without a null check, so callers must pass one whenever a
                // preset can be tapped.
                selectedMessage = item;
                if (item != null) {
                    callback.onMessageSelected(item);
                }

                // This assigns the same static selectedDelay that showReminderDialog reads.
                // A later reminder dialog resets it to 0 when it opens. Values: 5 min = 300,000
                // ms, 30 min = 1,800,000 ms, 60 min
                // = 3,600,000 ms.
                switch (position) {
                    case 0:
                        selectedDelay = 1000 * 60 * 5;
                        if (activity instanceof CallerIdActivity) {
                            pendingStatsEvent = "aftercall_click_smscalllater";
                        }

                        break;
                    case 1:
                        selectedDelay = 1000 * 60 * 30;
                        if (activity instanceof CallerIdActivity) {
                            pendingStatsEvent = "aftercall_click_smstextme";
                        }
                        break;
                    case 2:
                        selectedDelay = 1000 * 60 * 60;
                        if (activity instanceof CallerIdActivity) {
                            pendingStatsEvent = "aftercall_click_smsonmyway";
                        }
                        break;
                }

                // Reported only when non-empty. From a non-CallerIdActivity nothing is assigned
                // above, so the last value set in any earlier dialog is sent, if there is one.
                if (!pendingStatsEvent.isEmpty()) {
                    StatsReceiver.reportWicEvent(activity, pendingStatsEvent);
                }


            }
        });
        top.addView(midList, globalOptionParams2);

        // Bottom
        messageLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Weighted spacer, child 0, pushing the two buttons to the right.
        View v1 = new View(activity);
        LinearLayout.LayoutParams v1Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v1Params.weight = 1;
        v1.setLayoutParams(v1Params);
        messageLayout.addView(v1);


        // The okLabel button, child 1, found below as custom and used to cancel.
        Button yesButton = new Button(activity);
        LinearLayout.LayoutParams yesButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yesButtonParams.gravity = Gravity.RIGHT;
        yesButton.setLayoutParams(yesButtonParams);
        yesButton.setEllipsize(TextUtils.TruncateAt.END);
        yesButton.setBackgroundColor(Color.TRANSPARENT);
        yesButton.setPadding(5, 5, 10, 0);
        yesButton.setAllCaps(false);
        yesButton.setText(
                DialogTextHolder.getInstance(activity).okLabel.toUpperCase(Locale.getDefault()));
        yesButton.setTextColor(CalldoradoApplication.getInstance(activity).getColorScheme().getAccentColor());
        yesButton.setTextSize(14);
        messageLayout.addView(yesButton);

        // The ellipsizedLabel button, child 2, found below as cancelBtn2 and used to send the
        // typed text.
        Button cancelButton = createEllipsizedButton(activity);
        messageLayout.addView(cancelButton);

        final Button custom = (Button) messageLayout.getChildAt(1);
        Button cancelBtn2 = (Button) messageLayout.getChildAt(2);

        cancelBtn2.setClickable(true);
        // Sends the field's text. The stats event goes out even when the text is empty, but the
        // callback and the saved last message only change for non-empty text, e.g. typing "Busy"
        // calls onMessageSelected("Busy") and stores "Busy" for next time.
        cancelBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(TAG,
                        "sending custom message: " + smsEditText.getText().toString());
                selectedMessage = smsEditText.getText().toString();

                if (activity instanceof CallerIdActivity) {
                    pendingStatsEvent = "aftercall_click_smscustomize";
                }

                if (!pendingStatsEvent.isEmpty()) {
                    StatsReceiver.reportWicEvent(activity, pendingStatsEvent);
                }

                if (!TextUtils.isEmpty(selectedMessage)) {
                    callback.onMessageSelected(selectedMessage);
                    CalldoradoApplication.getInstance(activity).getClientConfig().setLastSmsMessageSent(
                            selectedMessage);
                }

            }
        });

        // Cancels through reminderCallback first when it is set, reporting a wic reminder-cancel
        // event directly only outside CallerIdActivity. Then, with a non-null callback, it calls
        // onCancel and reports pendingStatsEvent if non-empty.
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reminderCallback != null) {
                    reminderCallback.onCancel();
                    if (activity instanceof CallerIdActivity) {
                        pendingStatsEvent = "aftercall_click_reminder_cancel";
                    } else {
                        StatsReceiver.reportWicEvent(activity, "wic_click_reminder_cancel");
                    }
                }

                // Returning here skips the SMS cancel event. A reminder-cancel name assigned just
                // above then stays in pendingStatsEvent for the next report.
                if (callback == null) return;
                else {
                    Logger.e(TAG, "Cancel button pressed 11");
                    callback.onCancel();
                    if (activity instanceof CallerIdActivity) {
                        pendingStatsEvent = "aftercall_click_smscancel";
                    }

                    if (!pendingStatsEvent.isEmpty()) {
                        StatsReceiver.reportWicEvent(activity, pendingStatsEvent);
                    }

                }


            }
        });

        body.addView(top, bodyParams);
        body.addView(messageLayout);

        reminderMainLayout.addView(body, bodyParams);

        // A two-stop gradient of the same colour, i.e. a plain fill, with all four corners
        // rounded. mutate() keeps these changes on this drawable instance.
        GradientDrawable gDr = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getBackgroundColor(), CalldoradoApplication.getInstance(DialogHandler.context).getColorScheme().getBackgroundColor()});
        gDr.mutate();
        // 5dp rounded up to pixels, e.g. 15px at density 3.0 or 14 from 13.125 at density 2.625.
        int radius = (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5,
                activity.getResources().getDisplayMetrics()
        ));

        // Eight values, an x and y radius for each corner in the order top-left, top-right,
        // bottom-right, bottom-left.
        gDr.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius,
                radius});

        reminderMainLayout.setBackgroundDrawable(gDr);


        // Show the dialog and handle the response
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(reminderMainLayout);
        // Touches outside the dialog do not close it, so it closes only through the back key or
        // the caller.
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);

        // Physical size in inches from pixels and dpi. Example: 1080×1920 at about 400 dpi gives
        // 2.7 by 4.8 inches, diagonal about 5.5, below 6.5. 1600×2560 at 320 dpi gives 5 by 8,
        // diagonal about 9.4.
        Float yInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        Float xInches = displayMetrics.widthPixels / displayMetrics.xdpi;
        double diagonal = Math.sqrt((xInches * xInches) + (yInches * yInches));

        Logger.e(TAG,
                "optinDialog: xInches = " + xInches + "," +
                        "        yInches = " + yInches);
        // Screens of 6.5 inches diagonal or more get a dialog 60% of the screen width, smaller
        // ones 90%, e.g. 0.9 × 1080 = 972px and 0.6 × 1600 = 960px.
        if (diagonal >= 6.5) {
            dialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.6),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // show() is skipped for an activity that is finishing, but the dialog is still
            // returned, unshown.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } else {
            dialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.9),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }

        // Clearing the window background after show lets the rounded corners of reminderMainLayout
        // show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * Asks the input method service to show the keyboard for the current static smsEditText using
     * the static context. It is posted from the focus listener and removed again when focus is
     * lost before it runs.
     */
    private static Runnable showImeRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm =
                    (InputMethodManager) DialogHandler.context.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(smsEditText, 0);
            }
        }
    };
}
