/*
 * Forwards init, launchBilling and queryBillingStatus to a BillingService that is built by
 * reflection from a class name chosen by market channel. If that object cannot be built, the
 * forwarded calls do nothing. The controller also holds the product and subscription catalogs,
 * which init seeds with defaults and which setGoods and setSubscriptions, also reached through
 * Storage.saveIaps and saveSubs, replace in full. Premium status is a boolean persisted in
 * AppPrefs, so isPremium, isVip and isAdsRemoved all return the same flag.
 */
package billing4

import android.app.Activity
import android.content.Context
import app.runtime.AppRuntime
import app.storage.AppPrefs
import billing.BillingIap
import billing.BillingSubscription
import com.alsalix.billing.BillingType

object BillingController : BillingService {

    // The implementation is chosen by market channel and loaded by reflection.
    private val billing by lazy {
        // Evaluated on the first getBillingImpl call, and Kotlin's lazy caches the result even
        // when it is null, so a failed load is not retried.
        when {
            AppRuntime.marketChannel.isDomestic() -> {
                createBillingWithReflect("com.alsalix.billing.BillingDomestic")
            }
            else -> {
                createBillingWithReflect("com.alsalix.billing.BillingGooglePlay")
            }
        }
    }

    fun getBillingImpl() = billing

    private fun createBillingWithReflect(className: String): BillingService? {
        return try {
            val clazz = Class.forName(className)
            val constructor = clazz.getDeclaredConstructor()
            // Allows a no-arg constructor that is not public to be used.
            constructor.isAccessible = true
            constructor.newInstance() as BillingService
        } catch (e: Exception) {
            null
        }
    }

    var enabled = false

    /**
     * What the store last reported, kept between launches: whether a subscription is active, and the
     * prices it sent.
     */
    object Storage {
        private const val KEY_PURCHASED = "billing_purchased"

        /**
         * Reads false when nothing has been saved yet.
         */
        val state: Boolean
            get() = AppPrefs.getBoolean(KEY_PURCHASED, false)

        fun setPurchased(purchased: Boolean) {
            AppPrefs.putBoolean(KEY_PURCHASED, purchased)
        }

        /**
         * Replaces the controller's in-memory catalog.
         */
        fun saveIaps(iaps: Map<String, BillingIap>) = setGoods(iaps)

        fun saveSubs(subs: Map<String, BillingSubscription>) = setSubscriptions(subs)
    }

    /** An active subscription: no ads, unlimited hints, no watermark. */
    fun isPremium() = Storage.state

    fun isVip() = isPremium()

    fun isAdsRemoved() = isPremium()

    private val goods = mutableMapOf<String, BillingIap>()
    private val subscriptions = mutableMapOf<String, BillingSubscription>()

    /**
     * Default catalog used until the store sends real data; each number is the price times
     * 1,000,000, so $4.99 becomes 4990000. Subscriptions are keyed by basePlanId and one-time
     * products by productId.
     */
    init {
        val subWeekly = BillingSubscription(
            "weekly",
            "P1W",
            "$4.99",
            4990000,
        )
        subscriptions[subWeekly.basePlanId] = subWeekly
        val subMonthly = BillingSubscription(
            "monthly",
            "P1M",
            "$9.99",
            9990000,
        )
        subscriptions[subMonthly.basePlanId] = subMonthly
        val subYearly = BillingSubscription(
            "yearly",
            "P1Y",
            "$69.99",
            69990000,
        )
        subscriptions[subYearly.basePlanId] = subYearly

        val tips_6_2 = BillingIap(
            "tips_6_2",
            "$0.99",
            990000,
        )
        goods[tips_6_2.productId] = tips_6_2
        val tips_18 = BillingIap(
            "tips_18",
            "$1.99",
            1990000,
        )
        goods[tips_18.productId] = tips_18
        val tips_48 = BillingIap(
            "tips_48",
            "$3.99",
            3990000,
        )
        goods[tips_48.productId] = tips_48
    }

    /**
     * toMap returns a new map, so callers cannot change the internal catalog.
     */
    fun getGoods() = goods.toMap()

    fun getSubscriptions() = subscriptions.toMap()

    /**
     * Clearing first drops any entry missing from goodsMap, and an empty map leaves the catalog
     * empty.
     */
    fun setGoods(goodsMap: Map<String, BillingIap>) {
        goods.clear()
        goods.putAll(goodsMap)
    }

    fun setSubscriptions(subsMap: Map<String, BillingSubscription>) {
        subscriptions.clear()
        subscriptions.putAll(subsMap)
    }

    override fun init(context: Context, callback: BillingCallback?) {
        // When the implementation is null, the call does nothing and the callback is never passed
        // on.
        getBillingImpl()?.init(context, callback)
    }

    override fun launchBilling(activity: Activity, productId: String, type: BillingType) {
        getBillingImpl()?.launchBilling(activity, productId, type)
    }

    override fun queryBillingStatus(isForce: Boolean) {
        getBillingImpl()?.queryBillingStatus(isForce)
    }
}
