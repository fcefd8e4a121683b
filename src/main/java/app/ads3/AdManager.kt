/*
 * Routes every ad call to one of two ad providers built by reflection, chosen by useMock; init,
 * consent and lifecycle calls always go to the real provider. Both providers are created lazily,
 * so the reflection runs on first use, and a class that is missing or fails to build leaves null,
 * turning the matching calls into no-ops. When BillingController.enabled is true, most calls
 * return at once: queries and show calls report false and showBanner hides its container. Every
 * forwarded call catches Throwable, so a provider failure ends as a silent no-op or false.
 */
package app.ads3

import android.content.Context
import android.widget.FrameLayout
import app.runtime.AppRuntime
import app.ui.ViewUtils
import billing4.BillingController

object AdManager : AdsProvider {
    /**
     * The class is picked once from the market channel (overseas or domestic); any exception from
     * lookup, construction or the cast leaves null, and every later real-provider call then does
     * nothing.
     */
    private val realAds: AdsProvider? by lazy {
        val className =
            if (AppRuntime.marketChannel.isOverseas()) {
                "com.alsalix.ads.AdsOverseas"
            } else {
                "com.alsalix.ads.AdsDomestic"
            }
        try {
            val constructor = Class.forName(className).getDeclaredConstructor()
            // Lets the no-argument constructor be invoked even when it is not public.
            constructor.isAccessible = true
            constructor.newInstance() as AdsProvider
        } catch (_: Exception) {
            null
        }
    }
    /**
     * Built the same way as realAds; only consulted by listener, load, show, ready and banner
     * calls while useMock is true.
     */
    private val mockAds: AdsProvider? by lazy {
        try {
            val constructor = Class.forName("com.alsalix.ads.AdsMock").getDeclaredConstructor()
            constructor.isAccessible = true
            constructor.newInstance() as AdsProvider
        } catch (_: Exception) {
            null
        }
    }

    private var idCounter = 1

    var useMock: Boolean = false

    /**
     * Post-increment: the first call returns 1 and the next returns 2.
     */
    fun nextId() = idCounter++

    override fun init(context: Context) {
        // With billing enabled, the real provider is never initialised.
        if (BillingController.enabled) return
        try {
            realAds?.init(context)
        } catch (_: Throwable) {
        }
    }

    override fun setHasUserConsent(
        context: Context,
        hasUserConsent: Boolean,
    ) {
        // Unlike init, consent is forwarded whatever the billing state.
        try {
            realAds?.setHasUserConsent(context, hasUserConsent)
        } catch (_: Throwable) {
        }
    }

    override fun addInterstitialListener(listener: InterstitialListener) {
        if (BillingController.enabled) return
        try {
            if (!useMock) {
                realAds?.addInterstitialListener(listener)
            } else {
                mockAds?.addInterstitialListener(listener)
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Removal is not gated by billing, so listeners added earlier can still be detached.
     */
    override fun removeInterstitialListener(listener: InterstitialListener) {
        try {
            if (!useMock) {
                realAds?.removeInterstitialListener(listener)
            } else {
                mockAds?.removeInterstitialListener(listener)
            }
        } catch (_: Throwable) {
        }
    }

    override fun isInterstitialReady(): Boolean {
        if (BillingController.enabled) return false
        return try {
            if (!useMock) {
                // A null provider yields false through the elvis operator rather than skipping the
                // branch.
                realAds?.isInterstitialReady() ?: false
            } else {
                mockAds?.isInterstitialReady() ?: false
            }
        } catch (_: Throwable) {
            false
        }
    }

    override fun loadInterstitial(adId: Int) {
        if (BillingController.enabled) return
        try {
            if (!useMock) {
                realAds?.loadInterstitial(adId)
            } else {
                mockAds?.loadInterstitial(adId)
            }
        } catch (_: Throwable) {
        }
    }

    override fun showInterstitial(adId: Int): Boolean {
        if (BillingController.enabled) return false
        // Returns the provider's own result; false when billing is enabled, the chosen provider is
        // null, or the call throws.
        return try {
            if (!useMock) {
                realAds?.showInterstitial(adId) ?: false
            } else {
                mockAds?.showInterstitial(adId) ?: false
            }
        } catch (_: Throwable) {
            false
        }
    }

    override fun addRewardAdListener(listener: RewardAdListener) {
        if (BillingController.enabled) return
        try {
            if (!useMock) {
                realAds?.addRewardAdListener(listener)
            } else {
                mockAds?.addRewardAdListener(listener)
            }
        } catch (_: Throwable) {
        }
    }

    override fun removeRewardAdListener(listener: RewardAdListener) {
        try {
            if (!useMock) {
                realAds?.removeRewardAdListener(listener)
            } else {
                mockAds?.removeRewardAdListener(listener)
            }
        } catch (_: Throwable) {
        }
    }

    override fun isRewardReady(): Boolean {
        if (BillingController.enabled) return false
        return try {
            if (!useMock) {
                realAds?.isRewardReady() ?: false
            } else {
                mockAds?.isRewardReady() ?: false
            }
        } catch (_: Throwable) {
            false
        }
    }

    override fun loadRewardAd(adId: Int) {
        if (BillingController.enabled) return
        try {
            if (!useMock) {
                realAds?.loadRewardAd(adId)
            } else {
                mockAds?.loadRewardAd(adId)
            }
        } catch (_: Throwable) {
        }
    }

    override fun showRewardAd(adId: Int): Boolean {
        if (BillingController.enabled) return false
        return try {
            if (!useMock) {
                realAds?.showRewardAd(adId) ?: false
            } else {
                mockAds?.showRewardAd(adId) ?: false
            }
        } catch (_: Throwable) {
            false
        }
    }

    override fun showBanner(
        bannerContainer: FrameLayout,
        listener: BannerListener,
    ) {
        // With billing enabled, the container is hidden through ViewUtils and no provider is
        // reached.
        if (BillingController.enabled) {
            ViewUtils.hide(bannerContainer)
            return
        }
        try {
            if (!useMock) {
                realAds?.showBanner(bannerContainer, listener)
            } else {
                mockAds?.showBanner(bannerContainer, listener)
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Not gated by billing, so a banner shown earlier can still be removed.
     */
    override fun removeBanner(bannerContainer: FrameLayout) {
        try {
            if (!useMock) {
                realAds?.removeBanner(bannerContainer)
            } else {
                mockAds?.removeBanner(bannerContainer)
            }
        } catch (_: Throwable) {
        }
    }

    override fun onCreate() {
        if (BillingController.enabled) {
            return
        }
        try {
            // Lifecycle calls reach only realAds, even while useMock is true.
            realAds?.onCreate()
        } catch (_: Throwable) {
        }
    }

    override fun onPause() {
        if (BillingController.enabled) {
            return
        }
        try {
            realAds?.onPause()
        } catch (_: Throwable) {
        }
    }

    override fun onResume() {
        if (BillingController.enabled) {
            return
        }
        try {
            realAds?.onResume()
        } catch (_: Throwable) {
        }
    }

    override fun onDestroy() {
        try {
            // Not gated by billing, unlike the other lifecycle calls.
            realAds?.onDestroy()
        } catch (_: Throwable) {
        }
    }
}
