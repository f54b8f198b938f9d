/*
 * Receives the result of Calldorado's SEND_SMS request. It checks the permission again itself
 * instead of using the granted flag; if granted it calls sendSmsMessage again, which then sends,
 * and otherwise it shows a toast.
 */
package messenger.chat.social.messenger.calldorado;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.calldorado.Calldorado;

class SmsPermissionCallback implements Calldorado.CalldoradoFullCallback{
        final SmsCustomView owner;
        SmsPermissionCallback(SmsCustomView owner) {
            this.owner = owner;
        }

    @Override
    public void onPermissionsResult(boolean granted, String[] permissions, int[] grantResults) {
        // Checking again here means a denial shows the toast and does not start another permission
        // request.
        if(androidx.core.content.ContextCompat.checkSelfPermission(owner.context, Manifest.permission.SEND_SMS)== PackageManager.PERMISSION_GRANTED){
            owner.sendSmsMessage();

        }
        else{
		Toast.makeText(owner.context, "You need to provide SMS permission to send SMS.",
			Toast.LENGTH_LONG).show();
        }
    }
}
