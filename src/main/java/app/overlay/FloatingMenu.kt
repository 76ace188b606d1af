/*
 * Shows a draggable button menu as a window overlay and passes its presses to
 * FloatingClickService. The constructor inflates the layout, adds it to the WindowManager, starts
 * the service and wires the drag and click listeners. Play flips the running flag and sends it to
 * the service. The move button swaps which buttons are shown, then re-applies the window size and
 * drag handling. Close publishes the stop event and stops both services, while hide() removes the
 * window and stops the click service.
 */
package app.overlay

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.resources.ViewIds
import app.touch.DragTouchListener
import util.attachDragListener
import util.buildLayoutParams
import util.screenMetric
import com.lornerex.autoclicker.R
import com.lornerex.autoclicker.screen.main.MainActivity
import com.lornerex.autoclicker.service.FloatingClickService
import com.lornerex.autoclicker.service.OverlayService

/**
 * The floating menu view that appears on screen with play/stop buttons.
 */
class FloatingMenu(private val context: Context) {

    private val menuView: View
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * One intent object is reused for starting, toggling and stopping, so any extra or action put
     * on it stays on it for later calls.
     */
    private val serviceIntent = Intent(context, FloatingClickService::class.java)
    /**
     * Starts false, so the first play press sends enabled = true.
     */
    private var running = false

    init {
        menuView = LayoutInflater.from(context).inflate(R.layout.menu_single_mode, null)
        // false selects the taller height, 55 + 110 = 165.
        val params = createLayoutParams(false)
        windowManager.addView(menuView, params)
        context.startService(serviceIntent)
        
        // Built with the same params instance that was just passed to addView.
        val dragListener = DragTouchListener(
            windowManager,
            params,
            menuView.findViewById(ViewIds.root),
            menuView.findViewById(ViewIds.btnMove),
            null
        )
        menuView.findViewById<LinearLayout>(ViewIds.root)
            .attachDragListener(dragListener)
        
        // Setup button click listeners
        menuView.findViewById<ImageButton>(ViewIds.btnPlay).setOnClickListener { onPlayClick(it) }
        menuView.findViewById<ImageButton>(ViewIds.btnClose).setOnClickListener { onStopClick(it) }
        // btnMove acts both as the drag handle given to the listener and as the toggle for which
        // buttons are shown.
        menuView.findViewById<ImageButton>(ViewIds.btnMove).setOnClickListener { onVisibilityClick(it) }
    }

    private fun onPlayClick(view: View) {
        toggleClicker(true)
    }

    private fun onStopClick(view: View) {
        // Publish the stop event
        MainActivity.COMPANION.stopEvent.value = true
        
        // Stop the overlay service
        val stopIntent = Intent(context, OverlayService::class.java)
        context.stopService(stopIntent)
        
        // Also stop the FloatingClickService
        val stopService = Intent(context, FloatingClickService::class.java)
        context.stopService(stopService)
    }

    private fun onVisibilityClick(view: View) {
        // Toggle the visibility of buttons
        if (menuView.findViewById<ImageButton>(ViewIds.btnPlay).visibility == View.VISIBLE) {
            menuView.findViewById<ImageButton>(ViewIds.btnPlay).visibility = View.GONE
            menuView.findViewById<ImageButton>(ViewIds.btnSecondary).visibility = View.GONE
            menuView.findViewById<ImageButton>(ViewIds.btnClose).visibility = View.VISIBLE
        } else {
            menuView.findViewById<ImageButton>(ViewIds.btnPlay).visibility = View.VISIBLE
            menuView.findViewById<ImageButton>(ViewIds.btnSecondary).visibility = View.VISIBLE
            menuView.findViewById<ImageButton>(ViewIds.btnClose).visibility = View.GONE
        }

        // Update layout params
        val updatedParams = createLayoutParams(
            menuView.findViewById<ImageButton>(ViewIds.btnPlay).visibility != View.VISIBLE
        )
        windowManager.updateViewLayout(
            menuView.findViewById<LinearLayout>(ViewIds.root),
            updatedParams
        )

        // Re-attach the drag listener with updated params
        val dragListener = DragTouchListener(
            windowManager,
            updatedParams,
            menuView.findViewById(ViewIds.root),
            menuView.findViewById(ViewIds.btnMove),
            null
        )
        menuView.findViewById<LinearLayout>(ViewIds.root)
            .attachDragListener(dragListener)
    }

    private fun createLayoutParams(isSmall: Boolean): WindowManager.LayoutParams {
        val size = 55 // Width of the view in DP
        // isSmall false gives 165, true gives 110. The width stays 55 either way.
        val height = if (!isSmall) {
            size + 110
        } else {
            size + 55
        }

        // For example, a metric of 800 gives y = 400 - 110 = 290.
        val y = screenMetric("dp") / 2 - 110
        return buildLayoutParams(
            width = size,
            height = height,
            y = y,
            gravity = Gravity.TOP or Gravity.START
        )
    }

    private fun toggleClicker(isRunning: Boolean) {
        // The new value drives both the icon and the "enabled" extra, so they always agree.
        // Pressing play twice sends true, then false.
        running = !running
        Log.d("444444", "$running")
        
        // Update the play/pause button state
        val imageView = menuView.findViewById<ImageView>(ViewIds.btnPlay)
        imageView.setImageResource(if (running) R.drawable.ic_pause else R.drawable.ic_play_new)

        // Update the FloatingClickService with the current running state
        serviceIntent.putExtra("enabled", running)
        // From the first toggle on, serviceIntent keeps this action and extra, including when
        // hide() passes it to stopService.
        serviceIntent.action = "toggle_clicker"
        context.startService(serviceIntent)
    }

    fun hide() {

        // This must run only while the view is attached, because removing a view that is not added
        // makes WindowManager throw.
        windowManager.removeView(
            menuView.findViewById<LinearLayout>(ViewIds.root)
        )
        context.stopService(serviceIntent)
    }
}
