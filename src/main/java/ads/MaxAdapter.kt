/*
 * Implements the app's ad interface on AppLovin MAX, managing one interstitial, one rewarded ad
 * and per-container banners. init configures and starts the SDK and has to run before onCreate for
 * the stored user identifier to be applied. Interstitial and rewarded ads are created lazily from
 * the current activity, wired to the two listener hubs and loaded through the AdLoader tracker.
 * The show methods start a load instead when no ad is ready.
 */
package ads

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import app.ads2.AdLoader
import app.ads3.BannerListener
import app.ads3.InterstitialListener
import app.ads3.NoOpAds
import app.ads3.RewardAdListener
import app.globals.AppGlobals
import app.storage.AppPrefs
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinTermsAndPrivacyPolicyFlowSettings
import util.DensityUtils

class MaxAdapter : NoOpAds() {

    companion object {
        private const val REWARD_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID"
        private const val INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        private const val BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"
    }

    /**
     * Tracks load state for all three formats; it is reset whenever an ad object is discarded or
     * about to be recreated.
     */
    private val loadTracker = AdLoader()
    /**
     * Kept so setUserIdentifier2 can reach the SDK; it stays null until init runs.
     */
    private var appContext: Context? = null

    override fun init(applicationContext: Context) {
        appContext = applicationContext
        // No data processing restriction is set for Meta Audience Network: its SDK 5.8.0 has no
        // AdSettings.setDataProcessingOptions, and unrestricted is its default.

        val sdk = AppLovinSdk.getInstance(applicationContext)
        sdk.setMediationProvider("max")
        sdk.settings.isMuted = false

        val termsFlowSettings: AppLovinTermsAndPrivacyPolicyFlowSettings = sdk.settings.termsAndPrivacyPolicyFlowSettings
        // With the terms and privacy flow disabled, the URIs below are stored on the settings but
        // the flow itself is switched off.
        termsFlowSettings.isEnabled = false
        termsFlowSettings.privacyPolicyUri = Uri.parse("https://app.example/privacy_policy.html")
        termsFlowSettings.termsOfServiceUri = Uri.parse("https://app.example/terms_of_services.html")

        // onSdkInitialized has an empty body, so nothing waits for initialization to finish; the
        // tracker is initialized right after the request is issued.
        AppLovinSdk.initializeSdk(applicationContext, ::onSdkInitialized)
        loadTracker.init(applicationContext)
    }

    private fun onSdkInitialized(config: AppLovinSdkConfiguration) {
    }

    override fun onCreate() {
        // Applies only when a stored identifier exists and init has already set appContext;
        // otherwise setUserIdentifier2 does nothing.
        AppPrefs.userIdentifier?.let {
            setUserIdentifier2(it)
        }
    }

    override fun onPause() {
    }

    override fun addInterstitialListener(listener: InterstitialListener) {
        InterstitialListenerHub.addListener(listener)
    }

    override fun removeInterstitialListener(listener: InterstitialListener) {
        InterstitialListenerHub.removeListener(listener)
    }

    override fun addRewardAdListener(adListener: RewardAdListener) {
        RewardedListenerHub.addListener(adListener)
    }

    override fun removeRewardAdListener(adListener: RewardAdListener) {
        RewardedListenerHub.removeListener(adListener)
    }

    override fun setHasUserConsent(applicationContext: Context, hasUserConsent: Boolean) {
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, applicationContext.applicationContext)
    }

    private var rewardedAd: MaxRewardedAd? = null

    fun destroyRewardedAd() {
        // Listeners are detached before destroy, so no later callback reaches the hub. Hub
        // listeners are cleared only when an ad existed. The field and tracker are reset either
        // way, so the next getRewardedAd builds a fresh ad.
        rewardedAd?.run {
            setListener(null)
            setRevenueListener(null)
            destroy()
            RewardedListenerHub.clearListeners()
        }
        rewardedAd = null
        loadTracker.resetRewarded()
    }

    private var interstitialAd: MaxInterstitialAd? = null

    fun destroyInterstitial() {
        // Same teardown as destroyRewardedAd, applied to the interstitial and its hub.
        interstitialAd?.run {
            setListener(null)
            setRevenueListener(null)
            destroy()
            InterstitialListenerHub.clearListeners()
        }
        interstitialAd = null
        loadTracker.resetInterstitial()
    }

    override fun onDestroy() {
        destroyRewardedAd()
        destroyInterstitial()
    }

    override fun loadInterstitial(requestId: Int) {
        // The id is stored before the ad is fetched so that load callbacks report it. No load
        // starts when no activity is available to build the ad, or when the ad is already ready.
        InterstitialListenerHub.setRequestId(requestId)
        val interstitialAd = getInterstitialAd()
        if (interstitialAd != null && !interstitialAd.isReady) {
            loadTracker.loadInterstitial(interstitialAd)
        }
    }

    override fun loadRewardAd(requestId: Int) {
        RewardedListenerHub.setRequestId(requestId)
        val rewardedAd = getRewardedAd()
        if (rewardedAd != null && !rewardedAd.isReady) {
            loadTracker.loadRewarded(rewardedAd)
        }
    }

    override fun isInterstitialReady(): Boolean {
        return getInterstitialAd()?.isReady ?: false
    }

    override fun isRewardReady(): Boolean {

        return getRewardedAd()?.isReady ?: false
    }

    override fun showInterstitial(requestId: Int): Boolean {
        // The show id is set first so that display, click, hide and revenue callbacks carry it.
        // When the ad is not ready, a load starts with the same id and false is returned; false is
        // also returned when no ad could be created.
        InterstitialListenerHub.setShowRequestId(requestId)
        val interstitialAd = getInterstitialAd()
        if (interstitialAd != null) {
            if (isInterstitialReady()) {
                interstitialAd.showAd()
                return true
            } else {
                loadInterstitial(requestId)
            }
        }
        return false
    }

    override fun showRewardAd(requestId: Int): Boolean {
        RewardedListenerHub.setShowRequestId(requestId)
        val rewardedAd = getRewardedAd()
        if (rewardedAd != null) {
            if (isRewardReady()) {
                rewardedAd.showAd()
                return true
            } else {
                loadRewardAd(requestId)
            }
        }
        return false
    }

    private fun getInterstitialAd(): MaxInterstitialAd? {
        // Builds the interstitial lazily from the current activity, with the hub as both listener
        // and revenue listener. The tracker is reset whenever the field is null, even when no
        // activity exists and null is returned.
        if (interstitialAd == null) {
            loadTracker.resetInterstitial()
            val currentActivity = AppGlobals.getActivity()
            if (currentActivity != null) {
                interstitialAd = MaxInterstitialAd(INTERSTITIAL_AD_UNIT_ID, currentActivity).apply {
                    this.setListener(InterstitialListenerHub)
                    this.setRevenueListener(InterstitialListenerHub)
                }
            }
        }
        return interstitialAd
    }

    private fun getRewardedAd(): MaxRewardedAd? {
        // Same lazy construction as getInterstitialAd, using MaxRewardedAd.getInstance and
        // RewardedListenerHub.
        if (rewardedAd == null) {
            loadTracker.resetRewarded()
            val currentActivity = AppGlobals.getActivity()
            if (currentActivity != null) {
                rewardedAd = MaxRewardedAd.getInstance(REWARD_AD_UNIT_ID, currentActivity).apply {
                    this.setListener(RewardedListenerHub)
                    this.setRevenueListener(RewardedListenerHub)
                }
            }
        }
        return rewardedAd
    }

    override fun onResume() {
    }

    override fun showBanner(bannerContainer: FrameLayout, listener: BannerListener) {
        createBanner(bannerContainer, listener, true)
    }

    override fun removeBanner(bannerContainer: FrameLayout) {
        clearBannerContainer(bannerContainer, true)
    }

    fun clearBannerContainer(bannerContainer: FrameLayout, removeText: Boolean) {
        // The loop stops auto refresh on every MaxAdView child and destroys it, and leaves other
        // children alone. removeAllViews then clears everything, so a container holding a
        // MaxAdView and a TextView ends up empty.
        val childCount = bannerContainer.childCount
        if (childCount > 0) {
            for (i in 0..<childCount) {
                val childAt = bannerContainer.getChildAt(i)
                if (childAt is MaxAdView) {
                    childAt.stopAutoRefresh()
                    childAt.destroy()
                }
            }
        }
        // With removeText the destroyed banners are also detached.
        if (removeText) {
            bannerContainer.removeAllViews()
        }
    }

    private fun createBanner(
        bannerContainer: FrameLayout,
        listener: BannerListener,
        removeText: Boolean,
    ) {
        // Without a current activity no banner is created, and the listener receives no callback.
        val currentActivity = AppGlobals.getActivity()
        if (currentActivity != null) {
            val adView = MaxAdView(BANNER_AD_UNIT_ID, currentActivity).apply {
                if (removeText) {
                    // Runs before the new view is added, so any previous banner is destroyed and
                    // removed rather than left beneath the new one.
                    clearBannerContainer(bannerContainer, true)
                }
                // Tablets get the taller leaderboard height
                var height = if (DensityUtils.isTablet()) {
                    DensityUtils.dpToPx(90f)
                } else {
                    DensityUtils.dpToPx(50f)
                }
                // A width of -1 is MATCH_PARENT, so the banner spans the container and is centred
                // horizontally.
                val layoutParams = FrameLayout.LayoutParams(
                    /*width = */ -1,
                    /*height = */ height,
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                setLayoutParams(layoutParams)
                setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            }
            bannerContainer.addView(adView)
            // The listener receives adView so it can reveal the banner's parent once an ad loads.
            // Listeners are attached before auto refresh starts and before the tracker loads, so
            // the first load's callbacks reach BannerAdListener.
            val listener = BannerAdListener(listener, adView)
            adView.setListener(listener)
            adView.setRevenueListener(listener)
            adView.startAutoRefresh()
            loadTracker.loadBanner(adView)
        }
    }

    fun setUserIdentifier2(userIdentifier: String) {
        appContext?.let {
            AppLovinSdk.getInstance(it).setUserIdentifier(userIdentifier)
        }
    }
}
