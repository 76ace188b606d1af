package com.lornerex.autoclicker.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import app.overlay.AutoClickServiceHolder
import app.touch.DragOrClickListener
import com.lornerex.autoclicker.customview.Circle
import util.buildLayoutParams
import util.screenMetric

/**
 * Shows the target over other apps; while clicking is enabled, the accessibility service taps
 * the target's centre again and again.
 */
class FloatingClickService : Service() {

    private lateinit var windowManager: WindowManager
    private lateinit var target: Circle
    private lateinit var params: WindowManager.LayoutParams
    private val handler = Handler(Looper.getMainLooper())

    private val clicker = object : Runnable {
        override fun run() {
            // The target window is positioned from the top-left corner, so its centre is x, y
            // plus half its size.
            AutoClickServiceHolder.getService()?.click(params.x + params.width / 2, params.y + params.height / 2)
            handler.postDelayed(this, CLICK_INTERVAL)
        }
    }

    companion object {
        private const val CLICK_INTERVAL = 1000L
        private const val TARGET_SIZE = 60
        private const val DRAG_THRESHOLD = 10
    }

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        target = Circle(this, null)
        params = buildLayoutParams(
            width = TARGET_SIZE,
            height = TARGET_SIZE,
            y = screenMetric("dp") / 2,
            gravity = Gravity.TOP or Gravity.START
        )
        target.setOnTouchListener(DragOrClickListener(params, DRAG_THRESHOLD, null) {
            windowManager.updateViewLayout(target, params)
        })
        windowManager.addView(target, params)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // "toggle_clicker" starts or stops tapping as its "enabled" extra says.
        if (intent?.action == "toggle_clicker") {
            val enabled = intent.getBooleanExtra("enabled", false)
            handler.removeCallbacks(clicker)
            // While clicking, the taps go through the target to the app under it; paused, the
            // target takes touches again, so that it can be dragged.
            params.flags = if (enabled) params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            else params.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
            windowManager.updateViewLayout(target, params)
            if (enabled) {
                handler.post(clicker)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        handler.removeCallbacks(clicker)
        windowManager.removeView(target)
        super.onDestroy()
    }
}
