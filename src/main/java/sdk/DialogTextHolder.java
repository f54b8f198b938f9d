package sdk;

import android.content.Context;

/**
 * The texts of the SDK's dialogs, opt-in pages and settings screen, one field per text. The
 * texts are English; "#APP_NAME" and "XX:XX"/"YY:YY" are filled in by the screens that show them.
 */
public class DialogTextHolder {

	private static DialogTextHolder instance;

	public String aboutHeaderDescription = "About header description";
	public String aboutHeaderTitle = "About header title";
	public String afternoonGreeting = "Good afternoon";
	public String attentionTitle = "Attention title";
	public String autoStartMessage = "To identify callers, allow this app to start automatically in your phone settings.";
	public String autoStartMessageHuawei = "To identify callers, open Protected apps and switch this app on.";
	public String autoStartMessageLetv = "To identify callers, allow this app in the Auto-start manager.";
	public String autoStartMessageOppo = "To identify callers, allow this app in the Startup manager.";
	public String backTitle = "Back title";
	public String blockedNumbersDescription = "Blocked numbers description";
	public String blockedNumbersTitle = "Blocked numbers title";
	public String blockingHeaderDescription = "Blocking header description";
	public String blockingHeaderTitle = "Blocking header title";
	public String callDescription = "Call description";
	public String callerIdHeaderDescription = "Caller id header description";
	public String callerIdHeaderTitle = "Caller id header title";
	public String cancel = "Cancel";
	public String cancelButton = "Cancel";
	public String completedCallDescription = "Completed call description";
	public String completedCallSwitchDescription = "Completed call switch description";
	public String completedCallTitle = "Completed call title";
	public String confirmMessage = "Caller ID will be switched off.";
	public String confirmTitle = "Are you sure?";
	public String consentPersonalizationDescription = "Consent personalization description";
	public String consentPersonalizationTitle = "Consent personalization title";
	public String ctaButtonText = "Open";
	public String currentScreenLabel = "Current screen label";
	public String customSmsTitle = "Custom sms title";
	public String deleteDataConfirm = "Delete data confirm";
	public String deleteDataDescription = "Delete data description";
	public String deleteDataMessage = "Delete data message";
	public String deleteDataTitle = "Delete data title";
	public String dontShowAgain = "Don't show again";
	public String drawOverAppsSwitchDescription = "Draw over apps switch description";
	public String eveningGreeting = "Good evening";
	public String feedbackHeaderDescription = "Feedback header description";
	public String feedbackHeaderTitle = "Feedback header title";
	public String headerIconDescription = "Header icon description";
	public String licensesText = "Licenses text";
	public String licensesTitle = "Licenses title";
	public String loadingText = "Loading text";
	public String locationButton = "Allow location";
	public String locationSwitchDescription = "Location switch description";
	public String locationTitle = "Location title";
	public String missedCallDescription = "Missed call description";
	public String missedCallSwitchDescription = "Missed call switch description";
	public String missedCallTitle = "Missed call title";
	public String morningGreeting = "Good morning";
	public String noAnswerDescription = "No answer description";
	public String noAnswerSwitchDescription = "No answer switch description";
	public String noAnswerTitle = "No answer title";
	public String notificationsTitle = "Notifications title";
	public String otherHeaderDescription = "Other header description";
	public String otherHeaderTitle = "Other header title";
	public String overlayPermissionMessage = "Overlay permission message";
	public String overlayPermissionTitle = "Overlay permission title";
	public String permissionDeniedCancel = "Permission denied cancel";
	public String permissionDeniedMessage = "Permission denied message";
	public String personalizationHeaderDescription = "Personalization header description";
	public String personalizationHeaderTitle = "Personalization header title";
	public String personalizedAdsDescription = "Personalized ads description";
	public String personalizedAdsDialogConfirm = "Personalized ads dialog confirm";
	public String personalizedAdsTitle = "Personalized ads title";
	public String privateCallerText = "Private caller text";
	public String proceedButton = "Proceed";
	public String realTimeCallerIdDescription = "Real time caller id description";
	public String realTimeCallerIdSwitchDescription = "Real time caller id switch description";
	public String realTimeCallerIdTitle = "Real time caller id title";
	public String reminder1Hour = "Reminder 1hour";
	public String reminder30Min = "Reminder 30min";
	public String reminder5Min = "Reminder 5min";
	public String reminderCustomize = "Reminder customize";
	public String reminderSet = "Reminder set";
	public String reminderSetMessage = "Reminder set message";
	public String reminderTitle = "Reminder title";
	public String reoptinAccept = "Accept";
	public String reoptinAcceptNoOptin = "Turn on";
	public String reoptinConfirm = "Reoptin confirm";
	public String reoptinFirstDescription = "See who is calling, even when the number is not in your contacts.";
	public String reoptinFirstDescriptionNoOptin = "See who is calling, even when the number is not in your contacts.";
	public String reoptinHeader = "Get caller ID back in #APP_NAME";
	public String reoptinMessage = "Reoptin message";
	public String reoptinSecondDescription = "Get a summary after every call.";
	public String reoptinSecondDescriptionNoOptin = "Get a summary after every call.";
	public String searchHint = "Search hint";
	public String send = "Send";
	public String sendLogDialogCancel = "Send log dialog cancel";
	public String sendLogDialogConfirm = "Send log dialog confirm";
	public String sendLogDialogMessage = "Send log dialog message";
	public String sendLogDialogTitle = "Send log dialog title";
	public String sendLogTitle = "Send log title";
	public String showForContactsSwitchDescription = "Show for contacts switch description";
	public String showForContactsTitle = "Show for contacts title";
	public String showForContactsUnavailableMessage = "Show for contacts unavailable message";
	public String slider2Description = "Slider 2description";
	public String slider2Header = "Slider 2header";
	public String slider3Description = "Slider 3description";
	public String slider3DescriptionCallLog = "Slider 3description call log";
	public String slider3Header = "Slider 3header";
	public String slider3Highlight = "Slider 3highlight";
	public String slider4Description = "Slider 4description";
	public String slider4Header = "Slider 4header";
	public String slider5Description = "Slider 5description";
	public String slider5Description2 = "Slider 5description 2";
	public String slider5DescriptionExtended = "Slider 5description extended";
	public String slider5Header = "Slider 5header";
	public String slider6Header = "Slider 6header";
	public String smsCallLater = "Sms call later";
	public String smsCustomize = "Sms customize";
	public String smsOnMyWay = "Sms on my way";
	public String smsSend = "Sms send";
	public String smsTextMe = "Sms text me";
	public String smsTitle = "Sms title";
	public String spamCallerName = "Spam caller name";
	public String startupAlertMessage = "This app can show who is calling you, after every call.";
	public String startupAlertTitle = "Caller ID";
	public String sunriseSunsetText = "Sunrise XX:XX, sunset YY:YY";
	public String termsButton = "Terms";
	public String termsTitle = "Terms title";
	public String thanksMessage = "Thanks message";
	public String unknownCallerDescription = "Unknown caller description";
	public String unknownCallerSwitchDescription = "Unknown caller switch description";
	public String unknownCallerText = "Unknown caller text";
	public String unknownCallerTitle = "Unknown caller title";
	public String versionTitle = "Version title";
	public String warnFriendsSubject = "Warn friends subject";
	public String warnFriendsText = "Warn friends text";

	public static synchronized DialogTextHolder getInstance(Context context) {
		if (instance == null) {
			instance = new DialogTextHolder();
		}
		return instance;
	}
}
