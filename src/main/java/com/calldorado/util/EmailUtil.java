/*
 * Builds a mailto SENDTO intent carrying subject and body and starts it through a chooser.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the user's mail app on a new mail.
 */
public class EmailUtil {

	public static void sendEmail(Context context, String to, String subject, String body) {
		// Uri.encode keeps characters such as ? or & inside the address.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(Intent.createChooser(intent, null));
	}
}
