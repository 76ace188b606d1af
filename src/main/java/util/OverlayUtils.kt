package util

import android.content.res.Resources
import android.graphics.PixelFormat
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/** Sets the touch listener on this view and on every view inside it. */
fun View.attachDragListener(listener: View.OnTouchListener) {
    setOnTouchListener(listener)
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).attachDragListener(listener)
    }
}

private fun dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

/** Layout params of a window over other apps; width, height and y in dp. */
fun buildLayoutParams(width: Int, height: Int, y: Int, gravity: Int): WindowManager.LayoutParams {
    val params = WindowManager.LayoutParams(
        dpToPx(width),
        dpToPx(height),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    )
    params.gravity = gravity
    params.y = dpToPx(y)
    return params
}

/** The screen height in the given unit: "dp", else pixels. */
fun screenMetric(unit: String): Int {
    val metrics = Resources.getSystem().displayMetrics
    return if (unit == "dp") (metrics.heightPixels / metrics.density).toInt() else metrics.heightPixels
}
