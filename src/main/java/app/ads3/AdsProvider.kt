package app.ads3

import android.content.Context
import android.widget.FrameLayout

/**
 * An ad network behind AdManager: interstitial, rewarded and banner ads, each load and show tagged
 * with the request id that the listeners get back.
 */
interface AdsProvider {
    fun init(context: Context)

    fun setHasUserConsent(context: Context, hasUserConsent: Boolean)

    fun addInterstitialListener(listener: InterstitialListener)

    fun removeInterstitialListener(listener: InterstitialListener)

    fun isInterstitialReady(): Boolean

    fun loadInterstitial(adId: Int)

    fun showInterstitial(adId: Int): Boolean

    fun addRewardAdListener(listener: RewardAdListener)

    fun removeRewardAdListener(listener: RewardAdListener)

    fun isRewardReady(): Boolean

    fun loadRewardAd(adId: Int)

    fun showRewardAd(adId: Int): Boolean

    fun showBanner(bannerContainer: FrameLayout, listener: BannerListener)

    fun removeBanner(bannerContainer: FrameLayout)

    fun onCreate()

    fun onPause()

    fun onResume()

    fun onDestroy()
}
