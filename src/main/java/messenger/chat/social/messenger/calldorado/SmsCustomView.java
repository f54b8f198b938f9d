/*
 * A custom view shown inside Calldorado's screen for sending a quick SMS or WhatsApp message to
 * the number from getPhoneNumber. It also holds shortcut buttons for Facebook pages, social apps,
 * games and random chat, plus an icon ad. getRootView inflates the layout and gives each button
 * its own listener object, which holds this view and uses its context and messageInput. The send
 * methods therefore need getRootView to have run first. When SEND_SMS is missing, sending goes
 * through Calldorado's permission request, and its callback calls sendSmsMessage again.
 */
package messenger.chat.social.messenger.calldorado;

import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calldorado.Calldorado;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.answers.CustomEvent;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;

import java.net.URLEncoder;
import java.util.ArrayList;

import messenger.chat.social.messenger.R;
import messenger.chat.social.messenger.ads.LoggedIconAdView;

public class SmsCustomView extends CalldoradoCustomView {

	private LinearLayout rootLayout;
	EditText messageInput;
	/**
	 * Empty until a SIM country is found; it keeps its last value between WhatsApp sends.
	 */
	String countryCode = "";
	CountryPicker countryPicker;
	/**
	 * Kept from the constructor; the button listeners use it to start activities and to log
	 * events.
	 */
	Context context;


	public SmsCustomView(Context context) {
		super(context);

		this.context = context;
	}

	@Override
	public View getRootView() {

		// Inflated into Calldorado's linear view group; the same layout is returned at the end.
		rootLayout = (LinearLayout) View.inflate(context, R.layout.calldorado_custom_view,
				getLinearViewGroup());
		messageInput = rootLayout.findViewById(R.id.message_edittext);
		ImageView sendMessageButton = rootLayout.findViewById(R.id.send_message_button);
		ImageView sendWhatsappButton = rootLayout.findViewById(R.id.send_whatsapp_button);
		sendWhatsappButton.setOnClickListener(new WhatsAppClickListener(this));
		sendMessageButton.setOnClickListener(new SmsClickListener(this));

		View facebookButtonHome = rootLayout.findViewById(R.id.cd_facebook_button_home);
		View facebookButtonMessages = rootLayout.findViewById(R.id.cd_facebook_button_messages);
		View facebookButtonSearch = rootLayout.findViewById(R.id.cd_facebook_button_search);
		View facebookButtonFriends = rootLayout.findViewById(R.id.cd_facebook_button_friends);
		View socialButton = rootLayout.findViewById(R.id.cd_social_button);
		View gamesButton = rootLayout.findViewById(R.id.cd_games_button);
		View randomChatButton = rootLayout.findViewById(R.id.cd_conference_button);

		facebookButtonHome.setOnClickListener(new FacebookHomeClickListener(this));
		facebookButtonMessages.setOnClickListener(new FacebookMessagesClickListener(this));
		facebookButtonSearch.setOnClickListener(new FacebookSearchClickListener(this));
		facebookButtonFriends.setOnClickListener(new FacebookFriendsClickListener(this));
		socialButton.setOnClickListener(new FreeAppsClickListener(this));
		gamesButton.setOnClickListener(new GamesClickListener(this));
		randomChatButton.setOnClickListener(new MatchingClickListener(this));

		// The ad goes into this wrapper, and HideViewCallback hides the wrapper if the ad fails.
		LinearLayout wrapper=rootLayout.findViewById(R.id.ad_wrapper);
        LoggedIconAdView adView=new LoggedIconAdView(getContext());
        adView.setPlacementId(getResources().getString(R.string.cd_ad_placement_id));
		adView.setListener(new HideViewCallback(this,wrapper));


		wrapper.addView(adView);

		if(Fabric.isInitialized()) {
			Answers.getInstance()
					.logCustom(new CustomEvent("Calldorado Screen Viewed"));
		}
		try {
			// The event is sent with no properties; CleverTap errors are swallowed.
			CleverTapAPI.getDefaultInstance(context).pushEvent("Calldorado Screen Viewed",null);
		}
		catch (Exception ignore){

		}
		return rootLayout;

	}


	/**
	 * Builds a WhatsApp send link from the SIM country's dial code, the phone number and the typed
	 * text, and opens it only in the WhatsApp app.
	 */
	final void sendWhatsAppMessage() {


		PackageManager packageManager = context.getPackageManager();
		Intent i = new Intent(Intent.ACTION_VIEW);

		try {
			final CountryPicker.Builder builder = new CountryPicker.Builder();
			builder.with(context);
			builder.listener(new CountrySelectListener(this));
			countryPicker = builder.build();


			// When the SIM gives no country, countryCode keeps its earlier value, which starts out
			// empty.
			Country c2 = countryPicker.getCountryFromSIM();
			if (c2 != null) {
				countryCode = c2.getDialCode();
			}
			Log.e(CalldoradoCustomView.className, "onViewCreated: " + countryCode);

			String message= messageInput.getText().toString();
			Log.e(CalldoradoCustomView.className, "sendMsfO: "+getPhoneNumber() );
			String phoneNumber=getPhoneNumber();
			String url;
			// The dial code is added only when the number does not already start with it. Example:
			// code "44" and number "7700" give "447700", while "447700" stays as it is. An empty
			// code always matches, so the number is used unchanged.
			if (!phoneNumber.startsWith(countryCode)){
				// Only the message text is URL-encoded (as UTF-8); the phone part is added as it
				// is.
				url = "https://api.whatsapp.com/send?" + "phone=" + countryCode + phoneNumber + "&text=" + URLEncoder.encode(message, "UTF-8");
			}else {
				url = "https://api.whatsapp.com/send?" + "phone=" + phoneNumber + "&text=" + URLEncoder.encode(message, "UTF-8");
			}
			// Setting the package limits the intent to WhatsApp; resolveActivity returns null when
			// it is not installed, and then nothing happens.
			i.setPackage("com.whatsapp");
			i.setData(Uri.parse(url));
			if (i.resolveActivity(packageManager) != null) {
				context.startActivity(i);
			}
		} catch ( Exception e) {
			Log.e(CalldoradoCustomView.className, "sendMsfO: CATCH");
		}

	}


	final void sendSmsMessage() {
		// Without SEND_SMS, nothing is sent here; SmsPermissionCallback calls this method again
		// once the request finishes.
		if(androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS)!=PackageManager.PERMISSION_GRANTED){
			ArrayList<String> permission_list=new ArrayList<>();
			permission_list.add(Manifest.permission.SEND_SMS);
			Calldorado.requestPermissions((Activity) getCalldoradoContext(), permission_list, false, new SmsPermissionCallback(this));
		}else {
			String text = messageInput.getText().toString();
			// Empty input is ignored, and only after the permission check has passed.
			if (text.isEmpty()) {
				return;
			}
			SmsManager smsManager = SmsManager.getDefault();
			// calculateLength()[0] is the number of SMS parts the text needs; more than one sends
			// the parts from divideMessage. Example: 200 plain characters need 2 parts.
			if (SmsMessage.calculateLength(text, false)[0] > 1)
				smsManager.sendMultipartTextMessage(getPhoneNumber(), null, smsManager.divideMessage(text), null, null);
			else
				smsManager.sendTextMessage(getPhoneNumber(), null, text, null, null);
		    // No sent or delivery intents are passed, so the toast appears as soon as SmsManager
		    // accepts the text, not when the SMS is delivered.
		    Toast.makeText(context, "Message Sent Successfully!",
			Toast.LENGTH_LONG).show();
		    // Clearing the input means a repeated tap sends nothing until new text is typed.
		    messageInput.setText(null);
		}
	}
}
