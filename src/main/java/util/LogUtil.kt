package util

import android.os.SystemClock
import android.util.Log

/**
 * Debug log lines stamped with the time since boot, for following the steps of a paint load.
 */
object LogUtil {
    fun logTimeD(msg: String) {
        Log.d("PaintTime", "${SystemClock.elapsedRealtime()} ms: $msg")
    }
}
