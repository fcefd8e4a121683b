/*
 * Forwards analytics events to AppsFlyer: init keeps the context and initialises the SDK, and each
 * event is logged against that context.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.alsalix.analysis.AnalysisAdapter
import com.appsflyer.AppsFlyerLib

/** Sends events to AppsFlyer; its session is started for the launcher activity by AnalyticsHub. */
class AppsFlyerTracker : AnalysisAdapter() {
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context
        AppsFlyerLib.getInstance().init(DEV_KEY, null, context)
    }

    override fun onEvent(name: String) = onEvent(name, null)

    override fun onEvent(name: String, bundle: Bundle?) {
        // Events that arrive before init are dropped, because the context is still null.
        val ctx = context ?: return
        // A null bundle is sent as an empty map; otherwise every key maps to its raw value.
        val values = bundle?.keySet()?.associateWith { bundle.get(it) } ?: emptyMap()
        AppsFlyerLib.getInstance().logEvent(ctx, name, values)
    }

    companion object {
        private const val DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
    }
}
