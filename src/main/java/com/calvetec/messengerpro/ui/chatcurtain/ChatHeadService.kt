/*
 * Runs an overlay window holding one ImageView. onCreate adds it at the top-start corner with a
 * drag listener and a click handler that opens MainActivity, onStartCommand copies an "extra_msg"
 * string into its content description, and onDestroy removes it. DragListener edits the same
 * LayoutParams object that was passed to addView, moving the head by changing params.x and
 * params.y and calling updateViewLayout.
 */
package com.calvetec.messengerpro.ui.chatcurtain

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.calvetec.messengerpro.ui.home.MainActivity
import messenger.chat.social.messenger.R

/**
 * The floating chat head ("chat mask"): an icon drawn over other apps that can be dragged, and
 * that opens the main screen when tapped. It lives while the service runs.
 */
class ChatHeadService : Service() {

    var chatHead: ImageView? = null
    private lateinit var windowManager: WindowManager

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // FLAG_NOT_FOCUSABLE leaves key input with the app beneath; from Android O an overlay must
        // use TYPE_APPLICATION_OVERLAY, and older releases use TYPE_PHONE.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        val head = ImageView(this)
        head.setImageResource(R.drawable.icon_large)
        head.setOnTouchListener(DragListener(params))
        head.setOnClickListener {
            // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required to start an
            // activity from it.
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        windowManager.addView(head, params)
        chatHead = head
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra("extra_msg")?.let { chatHead?.contentDescription = it }
        // With START_NOT_STICKY, the system does not recreate the service after killing its
        // process, so the head stays gone until the service is started again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        chatHead?.let { windowManager.removeView(it) }
        chatHead = null
        super.onDestroy()
    }

    /** Moves the head with the finger; a touch that does not move is a tap. */
    inner class DragListener(private val params: WindowManager.LayoutParams) : View.OnTouchListener {
        private var startX = 0
        private var startY = 0
        private var touchX = 0f
        private var touchY = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = params.x; startY = params.y; touchX = event.rawX; touchY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // The new position is the start position plus the finger's total travel in raw
                    // screen coordinates; a head at x=100 pressed at rawX=300 and moved to
                    // rawX=340 ends at x=140.
                    params.x = startX + (event.rawX - touchX).toInt()
                    params.y = startY + (event.rawY - touchY).toInt()
                    windowManager.updateViewLayout(v, params)
                }
                // A release within 10 pixels of the press on both axes counts as a tap. Because
                // onTouch returns true, the view's own click detection never runs, so performClick
                // is what fires the click listener.
                MotionEvent.ACTION_UP -> if (Math.abs(event.rawX - touchX) < 10 && Math.abs(event.rawY - touchY) < 10) v.performClick()
            }
            return true
        }
    }
}
