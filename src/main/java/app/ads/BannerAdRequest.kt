package app.ads

import android.os.Bundle
import app.ads3.BannerListener

/**
 * The paint screen's banner: its paid impressions are reported like the other ad revenue.
 */
class BannerAdRequest : BannerListener {
    override fun onAdLoaded(bundle: Bundle) {}

    override fun onAdLoadFailed(bundle: Bundle) {}

    override fun onAdDisplayed(bundle: Bundle) {}

    override fun onAdDisplayFailed(bundle: Bundle) {}

    override fun onAdHidden(bundle: Bundle) {}

    override fun onAdClicked(bundle: Bundle) {}

    override fun onAdRevenuePaid(bundle: Bundle) = AdAnalytics.events.logAdRevenue(bundle, "banner")

    override fun onAdExpanded(bundle: Bundle) {}

    override fun onAdCollapsed(bundle: Bundle) {}
}
