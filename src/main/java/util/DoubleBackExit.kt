/*
 * Tracks back presses so that shouldExit returns true only for a press within 3000 ms of the
 * previous one; any other press shows a hint toast and starts a new window.
 */
package util

import android.app.Activity
import android.os.SystemClock
import com.alsalix.framework.R
import java.lang.ref.WeakReference
import kotlin.math.abs

class DoubleBackExit(activity: Activity) {

    private var lastPressTime = 0L
    private var currentPressTime = 0L
    private var activityRef: WeakReference<Activity>

    init {
        activityRef = WeakReference(activity)
    }


    fun shouldExit(): Boolean {
        // A value of 0 means no pending press; it is reset to 0 after an exit.
        if (lastPressTime <= 0) {
            lastPressTime = SystemClock.uptimeMillis()
            ToastUtil.show(R.string.exit_app_tips)
        } else {
            currentPressTime = SystemClock.uptimeMillis()
            if (abs(currentPressTime - lastPressTime) < 3000) {
                lastPressTime = 0
                return true
            } else {
                lastPressTime = SystemClock.uptimeMillis()
                ToastUtil.show(R.string.exit_app_tips)
            }
        }
        return false
    }
}
