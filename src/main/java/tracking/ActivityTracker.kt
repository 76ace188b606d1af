package tracking

import android.app.Activity

/**
 * The last resumed activity other than the splash, from which the welcome-back screen starts.
 */
object ActivityTracker {
    var currentActivity: Activity? = null
}
