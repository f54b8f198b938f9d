/*
 * Send button handler that delegates to SmsCustomView.sendSmsMessage, which deals with the
 * permission and with empty text.
 */
package messenger.chat.social.messenger.calldorado;

import android.view.View;

class SmsClickListener implements View.OnClickListener {
    final SmsCustomView owner;
    SmsClickListener(SmsCustomView owner){
        this.owner = owner;

    }
    @Override
    public void onClick(View v) {
        owner.sendSmsMessage();
    }
}
