/*
 * WhatsApp button handler that delegates to SmsCustomView.sendWhatsAppMessage, which builds the
 * chat link and opens WhatsApp.
 */
package messenger.chat.social.messenger.calldorado;

import android.view.View;

class WhatsAppClickListener implements View.OnClickListener {
    final SmsCustomView owner;
    WhatsAppClickListener(SmsCustomView owner){
        this.owner = owner;

    }
    @Override
    public void onClick(View v) {
        owner.sendWhatsAppMessage();
    }
}
