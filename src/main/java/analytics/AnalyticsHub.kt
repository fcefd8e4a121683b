package analytics

import android.app.Activity
import com.appsflyer.AppsFlyerLib

object AnalyticsHub {
    /** Starts the attribution session for the launcher activity. */
    fun register(activity: Activity) {
        try {
            AppsFlyerLib.getInstance().start(activity)
        } catch (_: LinkageError) {
            // Only on a JVM host: the SDK's classes fail verification there (its optional licensing
            // library is not on the class path), so the session does not start; a device loads them.
        }
    }
}
