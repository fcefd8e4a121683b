/*
 * Loads AppLovin MAX banner, interstitial and rewarded ads after first asking Amazon for a bid.
 * The bid response or error is attached to the MAX ad as a local extra parameter, and then the MAX
 * load starts. init registers the app with the Amazon SDK and sets MAX as its ad network.
 * Interstitial and rewarded loads bid only on the first request, until the matching reset method
 * clears the flag.
 */
package app.ads2

import android.content.Context
import app.ads3.NoOpAds
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import util.DensityUtils

class AdLoader : NoOpAds() {
    // Once set, later loads skip the Amazon bid request and load the MAX ad directly
    private var interstitialRequested = false
    /**
     * Works like interstitialRequested, but for rewarded loads.
     */
    private var rewardedRequested = false
    fun loadBanner(view: MaxAdView?) {
        // Tablets get the leader format and slot, and other devices get the banner ones.
        val (format, slot) =
            if (DensityUtils.isTablet())
                Pair(MaxAdFormat.LEADER, "YOUR_LEADER_SLOT_ID")
            else
                Pair(MaxAdFormat.BANNER, "YOUR_BANNER_SLOT_ID")
        // The Amazon size copies the MAX format's width and height, so the bid matches the view.
        val size = format.size
        val adSize = DTBAdSize(size.width, size.height, slot)
        DTBAdRequest().apply {
            setSizes(adSize)
        }.loadAd(object : DTBAdCallback {
            // A failed bid still loads the MAX ad, with the error attached instead of a response.
            override fun onFailure(adError: AdError) {
                view?.setLocalExtraParameter("amazon_ad_error", adError)
                view?.loadAd()
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                view?.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                view?.loadAd()
            }
        })
    }

    fun loadInterstitial(ad: MaxInterstitialAd?) {
        // After the first call, later calls skip bidding until resetInterstitial runs.
        if (interstitialRequested) {
            ad?.loadAd()
            return
        }
        // The flag is set before any callback fires, so a repeat call during bidding also goes
        // straight to loadAd.
        interstitialRequested = true
        // This counts the display and video bids still waiting. Only failures count it down, so
        // the error path runs only when it reaches 0.
        val pendingBids = AtomicInteger(2)
        // This guards against loading twice. For example, if the display bid succeeds and then the
        // video bid fails, the count drops to 1 and nothing more happens.
        val loaded = AtomicBoolean(false)
        val dtbAdRequest = DTBAdRequest()
        DTBAdSize.DTBInterstitialAdSize("YOUR_INTERSTITIAL_SLOT_ID").let {
            dtbAdRequest.setSizes(it)
        }
        dtbAdRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                if (pendingBids.decrementAndGet() == 0 && loaded.compareAndSet(false, true)) {
                    ad?.setLocalExtraParameter("amazon_ad_error", adError)
                    ad?.loadAd()
                }
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                // Success does not wait on the counter: the first successful bid wins, even while
                // the other is still pending.
                if (loaded.compareAndSet(false, true)) {
                    ad?.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                    ad?.loadAd()
                }
            }
        })
        // A video bid is requested next to the display bid; the ad loads once, with the first
        // successful response or, if both bids fail, the last error.
        val dtbVideoRequest = DTBAdRequest()
        // The video bid asks for a fixed 320x480 size.
        DTBAdSize.DTBVideo(320, 480, "YOUR_INTERSTITIAL_VIDEO_SLOT_ID").let {
            dtbVideoRequest.setSizes(it)
        }
        dtbVideoRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                if (pendingBids.decrementAndGet() == 0 && loaded.compareAndSet(false, true)) {
                    ad?.setLocalExtraParameter("amazon_ad_error", adError)
                    ad?.loadAd()
                }
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                if (loaded.compareAndSet(false, true)) {
                    ad?.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                    ad?.loadAd()
                }
            }
        })
    }

    /**
     * A single video bid is made, so each callback loads the ad directly, with no counter.
     */
    fun loadRewarded(ad: MaxRewardedAd?) {
        if (rewardedRequested) {
            ad?.loadAd()
            return
        }
        rewardedRequested = true
        val dtbVideoRequest = DTBAdRequest()
        DTBAdSize.DTBVideo(320, 480, "YOUR_REWARDED_VIDEO_SLOT_ID").let {
            dtbVideoRequest.setSizes(it)
        }
        dtbVideoRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                ad?.setLocalExtraParameter("amazon_ad_error", adError)
                ad?.loadAd()
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                ad?.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                ad?.loadAd()
            }
        })
    }

    /**
     * The next loadInterstitial will request Amazon bids again.
     */
    fun resetInterstitial() {
        interstitialRequested = false
    }

    /**
     * The next loadRewarded will request an Amazon bid again.
     */
    fun resetRewarded() {
        rewardedRequested = false
    }


    override fun init(context: Context) {
        val appKey = "YOUR_AMAZON_APP_ID"
        AdRegistration.getInstance(appKey, context)
        // This marks MAX as the mediation network that receives the Amazon bids.
        AdRegistration.setAdNetworkInfo(
            DTBAdNetworkInfo(DTBAdNetwork.MAX)
        )
        AdRegistration.setMRAIDSupportedVersions(
            arrayOf("1.0", "2.0", "3.0")
        )
        // The CUSTOM policy goes with the MRAID versions listed above.
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
    }
}
