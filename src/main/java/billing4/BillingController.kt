package billing4

import android.app.Activity
import android.content.Context
import app.runtime.AppInfo
import billing.BillingIap
import billing.BillingSubscription
import com.alsalix.billing.BillingState
import kf.l0_2

object BillingController : BillingService {

    // The implementation is chosen by market channel and loaded by reflection.
    private val billingImpl by lazy {
        // This runs once, on first use. A null result is cached too, so a failed load is never
        // retried.
        when {
            !AppInfo.marketChannel.isDomestic() -> {
                createBillingWithReflect("com.alsalix.billing.BillingDomestic")
            }
            else -> {
                createBillingWithReflect("com.alsalix.billing.BillingGooglePlay")
            }
        }
    }

    fun getBillingImpl() = billingImpl

    /**
     * Returns null if the class is missing, has no no-arg constructor, or is not a BillingService.
     * Every override below then does nothing.
     */
    private fun createBillingWithReflect(className: String): BillingService? {
        return try {
            val clazz = Class.forName(className)
            val constructor = clazz.getDeclaredConstructor()
            constructor.isAccessible = true
            constructor.newInstance() as BillingService
        } catch (e: Exception) {
            null
        }
    }

    var enabled = false

    private val goods = mutableMapOf<String, BillingIap>()
    private val subscriptions = mutableMapOf<String, BillingSubscription>()

    /**
     * These are the defaults until setGoods or setSubscriptions replaces them. Subscriptions are
     * keyed by basePlanId and goods by productId. The numeric amount is the shown price times
     * 1,000,000, e.g. $4.99 -> 4990000 and $69.99 -> 69990000.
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

    fun getGoods() = l0_2.w(goods)

    fun getSubscriptions() = l0_2.w(subscriptions)

    /**
     * Clears first, so any product not in goodsMap is dropped rather than kept.
     */
    fun setGoods(goodsMap: Map<String, BillingIap>) {
        goods.clear()
        goods.putAll(goodsMap)
    }

    /**
     * Same full replacement as setGoods: keys absent from subsMap are removed.
     */
    fun setSubscriptions(subsMap: Map<String, BillingSubscription>) {
        subscriptions.clear()
        subscriptions.putAll(subsMap)
    }

    override fun init(context: Context, callback: BillingCallback?) {
        getBillingImpl()?.init(context, callback)
    }

    override fun launchBilling(activity: Activity, productId: String, type: BillingState) {
        getBillingImpl()?.launchBilling(activity, productId, type)
    }

    override fun queryBillingStatus(isForce: Boolean) {
        getBillingImpl()?.queryBillingStatus(isForce)
    }
}
