/*
 * Implements AdsProvider by passing each call to one adapter instance held in appLovinImpl. init
 * must run first. Before init, and after onDestroy clears the field, the forwarded calls do
 * nothing and the Boolean queries return false. removeBanner still empties the container in that
 * case.
 */
package com.alsalix.ads

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep
import app.ads3.AdsProvider
import app.ads3.BannerListener
import app.ads3.InterstitialListener
import app.ads3.RewardAdListener
import ads.MaxAdapter as AppLovinImpl

@Keep
class AdsOverseas : AdsProvider {

    /**
     * Null before init and after onDestroy. A non-null value is an adapter whose init call has
     * returned.
     */
    private var appLovinImpl: AppLovinImpl? = null

    override fun init(context: Context) {
        // Repeat calls return here, so a second init keeps the existing adapter instead of
        // creating another.
        if (appLovinImpl != null) return
        val impl = AppLovinImpl()
        impl.init(context)
        // Assigned only after impl.init returns. If it throws, the field stays null and a later
        // init can try again.
        appLovinImpl = impl
    }

    override fun onCreate() {
        appLovinImpl?.onCreate()
    }

    override fun onResume() {
        appLovinImpl?.onResume()
    }

    override fun onPause() {
        appLovinImpl?.onPause()
    }

    override fun onDestroy() {
        appLovinImpl?.onDestroy()
        // Clearing the reference lets a later init build a fresh adapter. Until then, every
        // forwarded call is skipped.
        appLovinImpl = null
    }

    override fun setHasUserConsent(context: Context, consent: Boolean) {
        appLovinImpl?.setHasUserConsent(context, consent)
    }

    fun setUserIdentifier(userId: String) {
        appLovinImpl?.setUserIdentifier2(userId)
    }

    fun destroyInterstitial() {
        appLovinImpl?.destroyInterstitial()
    }

    fun destroyReward() {
        appLovinImpl?.destroyRewardedAd()
    }

    override fun addInterstitialListener(interstitialListener: InterstitialListener) {
        appLovinImpl?.addInterstitialListener(interstitialListener)
    }

    override fun removeInterstitialListener(listener: InterstitialListener) {
        appLovinImpl?.removeInterstitialListener(listener)
    }

    override fun addRewardAdListener(rewardAdListener: RewardAdListener) {
        appLovinImpl?.addRewardAdListener(rewardAdListener)
    }

    override fun removeRewardAdListener(rewardAdListener: RewardAdListener) {
        appLovinImpl?.removeRewardAdListener(rewardAdListener)
    }

    override fun loadInterstitial(code: Int) {
        appLovinImpl?.loadInterstitial(code)
    }

    override fun isInterstitialReady(): Boolean {
        // Comparing with true turns a missing adapter (null result) into false rather than null.
        return appLovinImpl?.isInterstitialReady() == true
    }

    override fun showInterstitial(code: Int): Boolean {
        return appLovinImpl?.showInterstitial(code) == true
    }

    override fun loadRewardAd(code: Int) {
        appLovinImpl?.loadRewardAd(code)
    }

    override fun isRewardReady(): Boolean {
        return appLovinImpl?.isRewardReady() == true
    }

    override fun showRewardAd(code: Int): Boolean {
        return appLovinImpl?.showRewardAd(code) == true
    }

    override fun showBanner(bannerContainer: FrameLayout, listener: BannerListener) {
        appLovinImpl?.showBanner(bannerContainer, listener)
    }

    override fun removeBanner(bannerContainer: FrameLayout) {
        // Any Throwable from the adapter is swallowed so that the container is still cleared
        // below.
        try {
            appLovinImpl?.clearBannerContainer(bannerContainer, false)
        } catch (ignored: Throwable) {
        }
        // Runs even without an adapter, so the container is always left empty.
        bannerContainer.removeAllViews()
    }

    companion object {
        const val TAG = "AdsOverseas"
    }
}
