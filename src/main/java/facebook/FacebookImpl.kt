package facebook

import android.content.Context
import android.os.Bundle
import com.alsalix.analysis.AnalysisAdapter
import com.facebook.appevents.AppEventsLogger

/** Sends events to Facebook app events; the SDK must be initialised for the logger to be made. */
class FacebookImpl : AnalysisAdapter() {
    private var logger: AppEventsLogger? = null

    override fun init(context: Context) {
        logger = AppEventsLogger.newLogger(context)
    }

    override fun onEvent(name: String) {
        logger?.logEvent(name)
    }

    override fun onEvent(name: String, bundle: Bundle?) {
        logger?.logEvent(name, bundle)
    }

    override fun flush() {
        logger?.flush()
    }
}
