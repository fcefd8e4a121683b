package app.ads3

import android.os.Bundle

/** Events of an interstitial ad; [id] is the request id of the load or show that they answer. */
interface InterstitialListener {
    fun onAdLoaded(id: Int, bundle: Bundle)

    fun onAdLoadFailed(id: Int, bundle: Bundle)

    fun onAdDisplayed(id: Int, bundle: Bundle)

    fun onAdDisplayFailed(id: Int, bundle: Bundle)

    fun onAdHidden(id: Int, bundle: Bundle)

    fun onAdClicked(id: Int, bundle: Bundle)

    fun onAdRevenuePaid(id: Int, bundle: Bundle)
}
