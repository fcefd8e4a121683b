/*
 * Gives an abstract base in which the AdsProvider members listed here do nothing, and every
 * readiness or show query answers false. A subclass overrides only the calls it supports. init
 * gets no body here.
 */
package app.ads3

import android.content.Context
import android.widget.FrameLayout

abstract class NoOpAds : AdsProvider {
    override fun setHasUserConsent(
        context: Context,
        hasUserConsent: Boolean,
    ) {
    }

    override fun addInterstitialListener(listener: InterstitialListener) {
    }

    override fun removeInterstitialListener(listener: InterstitialListener) {}

    /**
     * A false answer makes AdManager report the ad as not ready.
     */
    override fun isInterstitialReady(): Boolean = false

    override fun loadInterstitial(adId: Int) {}

    override fun showInterstitial(adId: Int): Boolean = false

    override fun addRewardAdListener(listener: RewardAdListener) {}

    override fun removeRewardAdListener(listener: RewardAdListener) {}

    override fun isRewardReady(): Boolean = false

    override fun loadRewardAd(adId: Int) {}

    override fun showRewardAd(adId: Int): Boolean = false

    override fun showBanner(
        bannerContainer: FrameLayout,
        listener: BannerListener,
    ) {
    }

    override fun onDestroy() {
    }

    override fun removeBanner(bannerContainer: FrameLayout) {
    }

    override fun onCreate() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }
}
