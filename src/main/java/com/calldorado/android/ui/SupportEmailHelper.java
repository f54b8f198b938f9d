/*
 * Builds a support email from a report that joins the loaded ad's description, a fixed provider
 * list, the aftercall settings, the target SDK and the client config. encryptData encrypts the
 * whole report with a random 16-byte IV and two strings that decodeString rebuilds from int
 * arrays. decodeString depends on keyTable, which the static initializer fills through
 * initKeyTable before any method can run. Only the encrypted report goes into the mail body, under
 * a prompt for the user's description. The mail is sent through a chooser for a SEND intent, and a
 * toast is shown when no mail app is found.
 */
package com.calldorado.android.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import core.BlockDecoder;
import core.CipherFactory;
import core.DataCipher;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ui.debugDialogItems.debugFragments.SupportDebugFragment;
import com.calldorado.data.Setting;
import com.calldorado.util.Base64Encoder;
import com.calldorado.util.CalldoradoUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public final class SupportEmailHelper {
    public static final String TAG = SupportDebugFragment.class.getSimpleName();
    private static int[] keyTable;

    static {
        // Runs when the class loads, so keyTable is set before decodeString copies it.
        SupportEmailHelper.initKeyTable();
    }

    public static void sendSupportEmail(Context context, AdResultSet adResultSet) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        String subject = "Support";
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        StringBuilder stringBuilder = new StringBuilder();
        String adInfoHeader = "Displayed ad info: \n";
        stringBuilder.append(adInfoHeader);
        // With an ad result, the report is the header followed by its description; without one, it
        // is the header followed by "Ad not loaded".
        String report = adResultSet != null ? adInfoHeader + adResultSet.describe(context) : (stringBuilder.append("Ad not loaded")).toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(report);
        String adProviders = "com.google.android.gms:play-services-ads:17.1.1,com.facebook.android:audience-network-sdk:5.1.0,com.mopub:mopub-sdk-banner:5.4.1,com.smaato:soma:9.1.3,com.flurry.android:ads:8.2.0,com.mopub:mopub-sdk-native-video:5.4.1";
        // Replacing the commas with newlines puts each provider on its own line of the report.
        stringBuilder.append("\n\nAD providers:\n".concat(String.valueOf(adProviders.replace(",", "\n"))));
        report = stringBuilder.toString();
        Setting setting = CalldoradoApplication.getInstance(context).getClientConfig().getSettings();
        String settingsHeader = report + "\n\nUser aftercall settings: \n";
        stringBuilder = new StringBuilder();
        stringBuilder.append(settingsHeader);
        boolean wic = setting.isWic();
        stringBuilder.append("\nisWic = " + wic);
        boolean wicInContact = setting.isWicInContact();
        stringBuilder.append("\nisWic_in_contacts = " + wicInContact);
        boolean redial = setting.isRedial();
        stringBuilder.append("\nnoAnswer = " + redial);
        boolean redialInContact = setting.isRedialInContact();
        stringBuilder.append("\nnoAnswer_in_contacts = " + redialInContact);
        boolean missedCall = setting.isMissedCall();
        stringBuilder.append("\nisMissed_call = " + missedCall);
        boolean missedCallInContact = setting.isMissedCallInContact();
        stringBuilder.append("\nisMissed_call_in_contacts = " + missedCallInContact);
        boolean completedCall = setting.isCompletedCall();
        stringBuilder.append("\nisCompleted_call = " + completedCall);
        boolean completedCallInContact = setting.isCompletedCallInContact();
        stringBuilder.append("\nisCompleted_call_in_contacts = " + completedCallInContact);
        boolean unknownCaller = setting.isUnknownCaller();
        stringBuilder.append("\nisShow_unknown_caller = " + unknownCaller);
        boolean locationEnabled = setting.isLocationEnabled();
        stringBuilder.append("\nisLocation_enabled = " + locationEnabled);
        report = stringBuilder.toString();
        stringBuilder = new StringBuilder(report);
        stringBuilder.append("\nTarget SDK = " + CalldoradoUtils.getTargetSdkVersion(context));
        report = stringBuilder.toString();
        String configHeader = report + "\n\nClient Config: \n\n";
        stringBuilder = new StringBuilder(configHeader);
        String clientConfigText = CalldoradoApplication.getInstance(context).getClientConfig().toString();
        stringBuilder.append(clientConfigText);
        report = stringBuilder.toString();
        // Only the encrypted form enters the body; the plain report is never attached.
        String encryptedReport = SupportEmailHelper.encryptData(report);
        StringBuilder body = new StringBuilder();
        String bodyHeader = "Describe the issue: \n\n --------------------------------\n Support file: \n\n";
        body.append(bodyHeader);
        body.append(encryptedReport);
        intent.putExtra("android.intent.extra.TEXT", body.toString());
        // If no activity can handle the chooser, the ActivityNotFoundException is caught and a
        // short toast is shown instead (duration 0 means LENGTH_SHORT).
        try {
            Intent chooser = Intent.createChooser(intent, "Send mail...");
            context.startActivity(chooser);
        }
        catch (ActivityNotFoundException e) {
            String message = "There is no email client installed.";
            Toast.makeText(context, message, 0).show();
        }
    }

    /**
     * Each call draws a new IV, so encrypting the same report twice gives different output. The
     * result has the form IV=<base64>&DATA=<base64>, with the IV in plain form.
     */
    private static String encryptData(String data) {
        SecureRandom secureRandom = new SecureRandom();
        byte[] iv = new byte[16];
        secureRandom.nextBytes(iv);
        int[] encoded = new int[]{-672571824, 1004930088, 1526236451, 1159866772, -651183390, -1362990304, 1098125377, -1070353231, 1463014488, -2144689726, 179999078, -284084944, -1743437411, 1664438415};
        int length = 25;
        // The 14 ints decode to 28 chars, and only the first 25 are kept.
        String primaryText = SupportEmailHelper.decodeString(encoded, length).intern();
        encoded = new int[]{1817759269, 1484578724, -1872650400, -585239035, 159930814, -63254963, 743562229, -588700245, 10399088, 1901423660, -839851909, 317313520, 1251970845, -1893658432};
        length = 25;
        String secondaryText = SupportEmailHelper.decodeString(encoded, length).intern();
        // getBytes without a charset uses the platform default encoding.
        byte[] secondaryBytes = secondaryText.getBytes();
        DataCipher dataCipher = CipherFactory.create(primaryText, secondaryBytes, iv);
        CipherFactory.prepare(dataCipher);
        // This fallback is returned unchanged if converting the report to UTF-8 bytes throws.
        String result = "Encryption of DATA failed";
        try {
            byte[] encrypted = data.getBytes("UTF-8");
            encrypted = dataCipher.encrypt(encrypted);
            String ivPart = "IV=".concat(String.valueOf(Base64Encoder.encode(iv)));
            StringBuilder builder = new StringBuilder();
            builder.append(ivPart);
            builder.append("&DATA=");
            builder.append(Base64Encoder.encode(encrypted));
            result = builder.toString();
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            // The fallback text is returned.
        }
        return result;
    }

    /**
     * Each pair of ints becomes four 16-bit chars, the high and low half of each int, which
     * BlockDecoder decodes together as one block. For example, 14 ints give 7 blocks, or 28 chars.
     */
    private static String decodeString(int[] codesArray, int length) {
        char[] block = new char[4];
        char[] decoded = new char[codesArray.length << 1];
        // Works on a copy, so whatever BlockDecoder does to its key array stays inside this call
        // and does not reach later calls.
        int[] keyCopy = new int[keyTable.length];
        System.arraycopy(keyTable, 0, keyCopy, 0, keyTable.length);
        int index = 0;
        // Reads two ints per pass, so the array needs an even length; an odd length would read
        // past its end.
        while (index < codesArray.length) {
            block[0] = (char)(codesArray[index] >> 16);
            block[1] = (char)codesArray[index];
            int next = index + 1;
            block[2] = (char)(codesArray[next] >> 16);
            block[3] = (char)codesArray[next];
            BlockDecoder.decode(block, keyCopy, false);
            int target = index << 1;
            decoded[target] = block[0];
            decoded[target + 1] = block[1];
            decoded[target + 2] = block[2];
            decoded[target + 3] = block[3];
            index += 2;
        }
        // Keeps only the first length chars and drops the rest of the decoded block.
        return new String(decoded, 0, length);
    }

    /**
     * Called by the static initializer; calling it again replaces the table that later
     * decodeString calls copy.
     */
    static void initKeyTable() {
        int[] table = new int[]{-1935728553, 227479915, -915203749, 748636501, -47521995, 1887440702, -553490959, -563729908, 1309081517, -525987008, 409441029, -76521335, 326961556, -453084521, 668926176, -1114279790, 903552891, 1606178208};
        keyTable = table;
    }
}
