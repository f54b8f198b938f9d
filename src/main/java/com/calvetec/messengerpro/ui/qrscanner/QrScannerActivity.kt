package com.calvetec.messengerpro.ui.qrscanner

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import messenger.chat.social.messenger.R

/**
 * The QR scanner screen, opened once the camera permission is granted. The camera preview and
 * decoding need a device camera, which is not rebuilt here: the screen shows its prompt.
 */
class QrScannerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scanner)
    }
}
