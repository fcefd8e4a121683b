/*
 * Fans out each interstitial callback from the MAX SDK to every registered InterstitialListener,
 * tagging it with a request id. MaxAdapter installs this object as both ad and revenue listener.
 * It sets requestId before a load and showRequestId before a show. Load outcomes carry requestId;
 * display, click, hide and revenue events carry showRequestId. Listeners are held through
 * SoftReference, and callbacks walk the list under its lock.
 */
package ads

import app.ads3.InterstitialListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import java.lang.ref.SoftReference

object InterstitialListenerHub : MaxAdListener, MaxAdRevenueListener {
    /**
     * Entries whose referent has been collected stay in the list and are skipped by the null-safe
     * calls in each callback.
     */
    private val listeners: MutableList<SoftReference<InterstitialListener>> = mutableListOf()
    /**
     * Both ids start at Int.MIN_VALUE and keep the last value set. Events arriving after one
     * request therefore still report that id until the next call replaces it.
     */
    private var requestId = Int.MIN_VALUE
    private var showRequestId = Int.MIN_VALUE
    fun addListener(listener: InterstitialListener) {
        synchronized(listeners) {
            // Duplicates are judged by equals on the live referent, so adding the same listener
            // twice keeps a single entry.
            if (listeners.none { it.get() == listener }) {
                listeners.add(SoftReference(listener))
            }
        }
    }

    fun removeListener(listener: InterstitialListener) {
        synchronized(listeners) {

            for (l in listeners) {
                if (l.get() == listener) {
                    // The loop breaks straight after removing, so the iterator is never advanced
                    // past a structural change to the list.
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
        listeners.clear()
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
            for (l in listeners) {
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
}
