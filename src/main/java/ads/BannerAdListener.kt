/*
 * Adapts MAX banner callbacks to the app's BannerListener, turning each ad or error into a Bundle
 * through AdEventBundles. It also controls the banner's visibility: a successful load reveals the
 * banner and its parent container before the listener is told.
 */
package ads

import android.view.ViewGroup
import app.ads3.BannerListener
import app.ui.ViewUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import android.os.Bundle

class BannerAdListener(
    private val listener: BannerListener?,
    private var adView: MaxAdView,
) : MaxAdViewAdListener, MaxAdRevenueListener {

    /**
     * Does nothing until the banner is attached to a ViewGroup. Hiding removes the whole parent
     * only when the banner is its sole child; with siblings, for example a childCount of 2, only
     * the banner is made invisible, so the other views stay shown.
     */
    private fun updateVisibility(show: Boolean) {
        val parent = adView.parent as? ViewGroup
        if (parent != null) {
            if (show) {
                ViewUtils.show(parent)
                ViewUtils.show(this.adView)
            } else {
                if (parent.childCount <= 1) {
                    ViewUtils.hide(parent)
                } else {
                    ViewUtils.invisible(this.adView)
                }
            }
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        listener?.onAdClicked(AdEventBundles.bundles.toAdBundle(ad))
    }

    override fun onAdCollapsed(ad: MaxAd) {
        listener?.onAdCollapsed(AdEventBundles.bundles.toAdBundle(ad))
    }

    /**
     * Only the error is forwarded; the ad's details are not included.
     */
    override fun onAdDisplayFailed(ad: MaxAd, e: MaxError) {
        listener?.onAdDisplayFailed(AdEventBundles.bundles.toErrorBundle(e))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        listener?.onAdDisplayed(AdEventBundles.bundles.toAdBundle(ad))
    }

    override fun onAdExpanded(ad: MaxAd) {
        listener?.onAdExpanded(AdEventBundles.bundles.toAdBundle(ad))
    }

    override fun onAdHidden(ad: MaxAd) {
        // Hidden and load-failed events reach the listener with an empty Bundle, carrying no ad or
        // error fields.
        listener?.onAdHidden(Bundle())
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        listener?.onAdLoadFailed(Bundle())
    }

    override fun onAdLoaded(ad: MaxAd) {
        updateVisibility(true)
        listener?.onAdLoaded(AdEventBundles.bundles.toAdBundle(ad))
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        listener?.onAdRevenuePaid(AdEventBundles.bundles.toAdBundle(ad))
    }
}
