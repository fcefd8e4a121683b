/*
 * Forwards analytics events and attribution data to Firebase Analytics as an AnalysisAdapter.
 * Every call is dropped until init stores a Context. After that, each call gets the
 * FirebaseAnalytics instance for that context, then logs an event or sets user properties.
 */
package app.analytics4

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.alsalix.analysis.AnalysisAdapter

class FirebaseAnalyticsTracker: AnalysisAdapter() {

    /**
     * Null until init runs. Each override checks it and returns without effect while it is null.
     */
    private var context: Context? = null
    private val buffer = StringBuilder()

    override fun onEvent(name: String) {
        context?.let {
            FirebaseAnalytics.getInstance(it).logEvent(name, null)
        }
    }

    override fun onEvent(name: String, bundle: Bundle?) {
        context?.let {
            FirebaseAnalytics.getInstance(it).logEvent(name, bundle)
        }
    }

    /**
     * conversion is always written to the app_type user property. Each nullable argument is
     * written only when it is non-null, so a null argument sets nothing for its property.
     */
    override fun conversionData(
        conversion: String,
        mediaSource: String?,
        campaign: String?,
        adSet: String?,
        adId: String?
    ) {
        context?.let {
            FirebaseAnalytics.getInstance(it).setUserProperty("app_type", conversion)
            campaign?.let { c ->
                FirebaseAnalytics.getInstance(it).setUserProperty("campaign", c)
            }
            // adId is stored under the property name creative, not under a name that mirrors the
            // parameter.
            adId?.let { c ->
                FirebaseAnalytics.getInstance(it).setUserProperty("creative", c)
            }
            mediaSource?.let { c ->
                FirebaseAnalytics.getInstance(it).setUserProperty("media_source", c)
            }
            adSet?.let { c ->
                FirebaseAnalytics.getInstance(it).setUserProperty("ad_set", c)
            }
        }

    }

    override fun init(context: Context) {
        this.context = context
    }
}
