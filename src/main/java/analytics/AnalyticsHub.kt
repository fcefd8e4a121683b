package analytics

import android.app.Activity
import com.appsflyer.AppsFlyerLib

object AnalyticsHub {
    /** Starts the attribution session for the launcher activity; a failure never reaches the caller. */
    fun register(activity: Activity) {
        try {
            AppsFlyerLib.getInstance().start(activity)
        } catch (_: Throwable) {
        }
    }
}
