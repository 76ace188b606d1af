package com.lornerex.autoclicker.service

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.content.Intent
import android.graphics.Path
import android.view.accessibility.AccessibilityEvent
import app.overlay.AutoClickServiceHolder

/**
 * The accessibility service that taps the screen; it is reachable through AutoClickServiceHolder
 * while the system keeps it connected.
 */
class AutoClickService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        AutoClickServiceHolder.setService(this)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        AutoClickServiceHolder.setService(null)
        return super.onUnbind(intent)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    /** A short tap at (x, y) in screen pixels. */
    fun click(x: Int, y: Int) {
        val path = Path()
        path.moveTo(x.toFloat(), y.toFloat())
        val gesture = GestureDescription.Builder()
            .addStroke(GestureDescription.StrokeDescription(path, 0, 10))
            .build()
        dispatchGesture(gesture, null, null)
    }
}
