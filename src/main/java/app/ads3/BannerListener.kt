/*
 * Callbacks that AdsProvider.showBanner reports to, each carrying a Bundle; unlike the
 * interstitial and reward listeners, they carry no request id.
 */
package app.ads3

import android.os.Bundle

/** Events of one banner. */
interface BannerListener {
    fun onAdLoaded(bundle: Bundle)

    fun onAdLoadFailed(bundle: Bundle)

    fun onAdDisplayed(bundle: Bundle)

    fun onAdDisplayFailed(bundle: Bundle)

    fun onAdHidden(bundle: Bundle)

    fun onAdClicked(bundle: Bundle)

    fun onAdRevenuePaid(bundle: Bundle)

    fun onAdExpanded(bundle: Bundle)

    fun onAdCollapsed(bundle: Bundle)
}
