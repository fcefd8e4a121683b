/*
 * Fans out MAX rewarded-ad and revenue callbacks to each live RewardAdListener as Bundles. Load
 * outcomes are tagged with requestId; display, click, hide, revenue and reward events are tagged
 * with showRequestId. MaxAdapter sets both ids before loading or showing. Unlike the interstitial
 * hub, clearing here is done under the listeners lock.
 */
package ads

import app.ads3.RewardAdListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import java.lang.ref.SoftReference

object RewardedListenerHub : MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * Held through SoftReference; collected entries stay in the list and are skipped by the
     * null-safe calls.
     */
    private val listeners: MutableList<SoftReference<RewardAdListener>> = mutableListOf()
    /**
     * Both ids start at Int.MIN_VALUE and hold the last id set until replaced.
     */
    private var requestId = Int.MIN_VALUE
    private var showRequestId = Int.MIN_VALUE

    fun addListener(listener: RewardAdListener) {
        synchronized(listeners) {
            // Duplicates are judged by equals on the referent, so repeated adds keep one entry.
            if (listeners.none { it.get() == listener }) {
                listeners.add(SoftReference(listener))
            }
        }
    }

    fun removeListener(listener: RewardAdListener) {
        synchronized(listeners) {
            for (l in listeners) {
                if (l.get() == listener) {
                    // Breaking right after the removal keeps the iterator from advancing over a
                    // modified list.
                    listeners.remove(l)
                    break
                }
            }
        }
    }

    fun setRequestId(requestId: Int) {
        this.requestId = requestId
    }
    fun clearListeners() {
        synchronized(listeners) {
            listeners.clear()
        }
    }

    fun setShowRequestId(showRequestId: Int) {
        this.showRequestId = showRequestId
    }

    override fun onAdClicked(ad: MaxAd) {

        synchronized(listeners) {
            for (l in listeners) {
                l.get()?.onAdClicked(showRequestId, AdEventBundles.bundles.toAdBundle(ad))
            }
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        synchronized(listeners) {
            for (l in listeners) {
                // Display failures forward only the error, not the ad.
                l.get()?.onAdDisplayFailed(showRequestId, AdEventBundles.bundles.toErrorBundle(error))
            }
        }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        synchronized(listeners) {
            for (l in listeners) {
                l.get()?.onAdDisplayed(showRequestId, AdEventBundles.bundles.toAdBundle(ad))
            }
        }
    }

    override fun onAdHidden(ad: MaxAd) {
        synchronized(listeners) {
            // Iterates over a copy, so a listener may add or remove listeners from within
            // onAdHidden without disturbing this loop.
            for (l in listeners.toList()) {
                l.get()?.onAdHidden(showRequestId, AdEventBundles.bundles.toAdBundle(ad))
            }
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        synchronized(listeners) {
            for (l in listeners) {
                l.get()?.onAdLoadFailed(requestId, AdEventBundles.bundles.toErrorBundle(error))
            }
        }
    }

    override fun onAdLoaded(ad: MaxAd) {

        synchronized(listeners) {
            for (l in listeners) {
                // Load results carry requestId, which loadRewardAd sets before the load.
                l.get()?.onAdLoaded(requestId, AdEventBundles.bundles.toAdBundle(ad))
            }
        }
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        synchronized(listeners) {
            for (l in listeners) {
                l.get()?.onAdRevenuePaid(showRequestId, AdEventBundles.bundles.toAdBundle(ad))
            }
        }
    }

    /**
     * Completion follows a show, so it carries showRequestId. MaxRewardedAdListener in MAX SDK
     * 13.1.0 has no onRewardedVideoCompleted or onRewardedVideoStarted, so the SDK calls neither; it
     * reports the reward through onUserRewarded.
     */
    fun onRewardedVideoCompleted(ad: MaxAd) {
        synchronized(listeners) {
            for (l in listeners) {
                l.get()?.onRewardedVideoCompleted(showRequestId, AdEventBundles.bundles.toAdBundle(ad))
            }
        }
    }

    fun onRewardedVideoStarted(ad: MaxAd) {
        synchronized(listeners) {
            for (l in listeners) {
                l.get()?.onRewardedVideoStarted(showRequestId, AdEventBundles.bundles.toAdBundle(ad))
            }
        }
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // The reward's label and amount are added to the ad bundle. The same Bundle instance goes
        // to every listener, so a change made by one listener is seen by those after it.
        val bundle = AdEventBundles.bundles.toAdBundle(ad)
        if (reward != null) {
            bundle.putString("label", reward.label)
            bundle.putInt("amount", reward.amount)
        }
        synchronized(listeners) {
            for (l in listeners) {
                l.get()?.onUserRewarded(showRequestId, bundle)
            }
        }
    }
}
