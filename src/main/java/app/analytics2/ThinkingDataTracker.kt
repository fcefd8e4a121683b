/*
 * Forwards analytics events to ThinkingData: init fetches the SDK's shared instance, each event is
 * tracked with a JSON property object, and flush asks the SDK to send what it holds.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.alsalix.analysis.AnalysisAdapter
import org.json.JSONObject

/** Sends events to ThinkingData, each Bundle as a JSON property object. */
class ThinkingDataTracker : AnalysisAdapter() {
    /**
     * Stays null until init, so events and flushes before then do nothing.
     */
    private var sdk: ThinkingAnalyticsSDK? = null

    override fun init(context: Context) {
        sdk = ThinkingAnalyticsSDK.sharedInstance(context, APP_ID, SERVER_URL)
    }

    override fun onEvent(name: String) {
        sdk?.track(name, JSONObject())
    }

    override fun onEvent(name: String, bundle: Bundle?) {
        val properties = JSONObject()
        // JSONObject.wrap returns null for a value it cannot convert, and put with a null value
        // leaves that key out.
        bundle?.keySet()?.forEach { properties.put(it, JSONObject.wrap(bundle.get(it))) }
        sdk?.track(name, properties)
    }

    override fun flush() {
        sdk?.flush()
    }

    companion object {
        private const val APP_ID = "YOUR_THINKINGDATA_APP_ID"
        private const val SERVER_URL = "https://ta.example"
    }
}
