/*
 * Sells three consumable tip packs and one subscription through Google Play Billing, and reports
 * results through a BillingCallback. init builds the client with the purchase listener and starts
 * queryProducts, which loads product details into the maps, saves them and reports them on the
 * main thread, then checks existing purchases. launchBilling looks up a loaded product and opens
 * the purchase flow. Its result comes back through purchasesUpdatedListener, which either consumes
 * tips and credits TipCounter or acknowledges the subscription. Work runs on background coroutines
 * while callbacks are posted to the main thread, and every client use is skipped while
 * billingClient is null, so init must run first.
 */
package com.alsalix.billing

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import billing.BillingIap
import billing.BillingSubscription
import billing4.BillingCallback
import billing4.BillingController
import billing4.BillingService
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import billing2.BillingSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.launchWithPrintedErrors
import app.storage.TipCounter

@Keep
class BillingGooglePlay : BillingService {

    /**
     * Null until init runs. Each use goes through a safe call or a null check, so calls made
     * before init never reach the billing service.
     */
    private var billingClient: BillingClient? = null
    private var callback: BillingCallback? = null

    /**
     * Set to true before the tip query starts so a second queryProducts call skips it. It goes
     * back to false when the query gets a non-OK response or queryProducts catches an error, which
     * lets a later call retry. It is volatile because a background coroutine writes it and any
     * calling thread reads it.
     */
    @Volatile
    private var isIAPsQueried: Boolean = false

    /**
     * Same scheme as isIAPsQueried, but for the subscription query; it is reset to false on a
     * non-OK details response.
     */
    @Volatile
    private var isSubsQueried: Boolean = false

    /**
     * The purchase flow needs this ProductDetails object together with an offer token taken from
     * subsMap, so the details are kept here.
     */
    private var subsProductDetails: ProductDetails? = null
    /**
     * Raw ProductDetails per tip product id, which launchBilling uses to build the flow. Unlike
     * iapsMap, it is not cleared before a new query.
     */
    private val iapsProducts = mutableMapOf<String, ProductDetails>()
    private val iapsMap = mutableMapOf<String, BillingIap>()
    /**
     * One entry per base plan id of the subscription, each carrying the offer token that
     * launchBilling passes to the flow.
     */
    private val subsMap = mutableMapOf<String, BillingSubscription>()

    /**
     * Set by launchBilling and read by purchasesUpdatedListener. When true, every updated purchase
     * is consumed as tips; when false, it is acknowledged as a subscription. The choice follows
     * the last launchBilling call, not the type of the purchase itself.
     */
    private var isPurchaseGoods = true
    private var purchaseProductId = ""

    override fun init(context: Context, callback: BillingCallback?) {
        this.callback = callback
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        queryProducts()
    }

    fun queryProducts() {
        // Returns at once once both flags are set, so the repeated calls from launchBilling cost
        // nothing.
        if (isIAPsQueried && isSubsQueried) {
            return
        }
        launchWithPrintedErrors(Dispatchers.Default) {
            val uiCoroutineScope = Dispatchers.Main
            try {
                // Runs BillingSupport.ensureConnected on the client before any query is sent.
                // Anything it throws ends the whole block in the catch below.
                billingClient?.let { BillingSupport.ensureConnected(it) }
                if (!isIAPsQueried) {
                    // The flag is set before the suspending query, so a concurrent call does not
                    // start the same query twice.
                    isIAPsQueried = true
                    // Cleared so that stale prices do not survive a retry; queryIAPDetails refills
                    // it through handleIAPDetails.
                    iapsMap.clear()
                    queryIAPDetails()
                    // The maps are filled on the Default dispatcher and then read here on the main
                    // thread. Storage is written only when at least one product came back, but the
                    // callback is called even with an empty map.
                    withContext(uiCoroutineScope) {
                        if (iapsMap.isNotEmpty()) {
                            BillingController.Storage.saveIaps(iapsMap)
                        }
                        callback?.onIapsLoaded(iapsMap)
                    }
                }

                if (!isSubsQueried) {
                    isSubsQueried = true
                    subsMap.clear()
                    querySubsDetails()
                    withContext(uiCoroutineScope) {
                        if (subsMap.isNotEmpty()) {
                            BillingController.Storage.saveSubs(subsMap)
                        }
                        callback?.onSubsLoaded(subsMap)
                    }
                }

                // After the details load, existing purchases are checked as well, so unconsumed
                // tips get consumed and the stored subscription state is refreshed. restored is
                // passed as false here.
                queryIAPsPurchaseStatus()
                querySubsPurchaseStatus(false)
            } catch (e: Throwable) {
                isIAPsQueried = false
            }

        }
    }

    override fun launchBilling(
        activity: Activity,
        productId: String,
        type: BillingType
    ) {
        // Starts loading if that has not happened yet, but does not wait for it. On a first launch
        // before details arrive, the lookup below finds nothing and the method returns without
        // opening a flow.
        queryProducts()
        isPurchaseGoods = type == BillingType.IAP
        purchaseProductId = productId
        // Tips are looked up as ProductDetails, while subscriptions are looked up as a
        // BillingSubscription keyed by base plan id. For subscriptions, productId must therefore
        // be a base plan id.
        val any = if (isPurchaseGoods) iapsProducts[productId] else subsMap[productId]
        if (any == null) {
            return
        }
        launchWithPrintedErrors(Dispatchers.Default) {
            try {
                billingClient?.let { BillingSupport.ensureConnected(it) }
            } catch (e: Throwable) {
                return@launchWithPrintedErrors
            }
            try {
                // A tip flow needs only its product details. A subscription flow needs the stored
                // subscription details plus the chosen plan's offer token, and it is dropped if
                // those details were never loaded.
                val detailsBuilder = if (isPurchaseGoods) {
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(any as ProductDetails)
                } else {
                    val token = (any as BillingSubscription).offerToken
                    val current = subsProductDetails ?: return@launchWithPrintedErrors
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(current).setOfferToken(token!!)
                }
                val builders = listOf(detailsBuilder.build())
                val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(builders).build()
                // launchBillingFlow is called with the activity on the main thread.
                launchWithPrintedErrors(Dispatchers.Main) {
                    billingClient?.launchBillingFlow(activity, params)
                }
            } catch (e: Throwable) {
            }
        }

    }

    override fun queryBillingStatus(restored: Boolean) {
        launchWithPrintedErrors(Dispatchers.Default) {
            try {
                billingClient?.let { BillingSupport.ensureConnected(it) }
            } catch (e: Throwable) {
                return@launchWithPrintedErrors
            }
            try {
                queryIAPsPurchaseStatus()
                querySubsPurchaseStatus(restored)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Receives the results of flows started by launchBilling. Results that are not OK, and null
     * purchase lists, are ignored.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                purchases != null
            ) {
                for (purchase in purchases) {
                    if (isPurchaseGoods) {
                        consumeIAPs(purchase)
                    } else {
                        acknowledgeSubscription(purchase, false)
                    }
                }
            }
        }

    /**
     * Only a PURCHASED subscription is acknowledged; a pending one is left for a later status
     * query.
     */
    private fun acknowledgeSubscription(purchase: Purchase, restored: Boolean) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        // This callback runs whatever the acknowledge result is. Storage is marked purchased only
        // on OK, but onSubsStatus is posted in both cases with the current stored state, true as
        // the third argument and the product ids of the purchase.
        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            val featureList = mutableListOf<String>()
            for (sku in purchase.products) {
                featureList.add(sku)
            }
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                BillingController.Storage.setPurchased(true)
            }
            launchWithPrintedErrors(Dispatchers.Main) {
                callback?.onSubsStatus(BillingController.Storage.state, restored, true, featureList)
            }
        }
    }

    /**
     * Tips are credited only after Play confirms the consume. A failed consume credits nothing and
     * leaves the purchase unconsumed for the next status check.
     */
    private fun consumeIAPs(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        billingClient?.consumeAsync(consumeParams) { billingResult, _ ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Each known id adds quantity times its pack size. For example, quantity 3 of
                // tips_18 adds 3 × 18 = 54 to TipCounter and to tips. Unknown ids add nothing but
                // are still listed in products.
                var tips = 0
                val quantity = purchase.quantity
                val products = mutableListOf<String>()
                val consumerTips = TipCounter
                for (product in purchase.products) {
                    products.add(product)
                    when (product) {
                        "tips_6_2" -> {
                            val payedExtra = quantity * 6
                            consumerTips.addPayedTips(payedExtra)
                            tips += payedExtra
                        }

                        "tips_18" -> {
                            val payedExtra = quantity * 18
                            consumerTips.addPayedTips(payedExtra)
                            tips += payedExtra
                        }

                        "tips_48" -> {
                            val payedExtra = quantity * 48
                            consumerTips.addPayedTips(payedExtra)
                            tips += payedExtra
                        }
                    }
                }
                launchWithPrintedErrors(Dispatchers.Main) {
                    // The callback receives the total across all products of this single purchase.
                    callback?.onTipsPurchased(tips, products)
                }
            }
        }
    }

    /**
     *  Query iap products
     */
    private suspend fun queryIAPDetails() {
        // A local copy of the client, so that the suspending query below works on a non-null
        // value.
        val produceClient = billingClient
        if (produceClient == null) {
            return
        }
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        // The three tip ids requested here must match the ids that consumeIAPs credits; otherwise
        // purchases of a new id would be consumed without adding any tips.
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("tips_6_2")
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("tips_18")
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("tips_48")
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        val productDetailsResult =
            produceClient.queryProductDetails(
                queryProductDetailsParams
            )

        // On failure the flag is reset so a later queryProducts call retries, and iapsMap stays
        // empty for this round.
        if (productDetailsResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            isIAPsQueried = false
            return
        }

        // Only entries of type inapp are stored. A null list leaves the maps unchanged.
        productDetailsResult.productDetailsList?.forEach { productDetail ->
            if (productDetail.productType == "inapp") {
                handleIAPDetails(productDetail)
            }
        }
    }

    private fun handleIAPDetails(productDetail: ProductDetails) {
        // When the product has no one-time offer, the formatted price is null and the amount
        // defaults to 0 micros.
        val iap = BillingIap(
            productId = productDetail.productId,
            formattedPrice = productDetail.oneTimePurchaseOfferDetails?.formattedPrice,
            priceAmountMicros = productDetail.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
        )
        iapsMap[iap.productId] = iap
        iapsProducts[productDetail.productId] = productDetail
    }


    private fun queryIAPsPurchaseStatus() {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // consumeIAPs returns at once unless the state is PURCHASED, so the else branch does
        // nothing. In effect, only purchased tips that are not acknowledged get consumed and
        // credited.
        billingClient?.queryPurchasesAsync(queryPurchasesParams) { billingResult, iList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (item in iList) {

                    when (item.purchaseState) {
                        Purchase.PurchaseState.PURCHASED -> {
                            if (!item.isAcknowledged) {
                                consumeIAPs(item)
                            }
                        }

                        else -> {
                            consumeIAPs(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as queryIAPDetails for the single premium subscription, resetting
     * isSubsQueried on a non-OK result.
     */
    private suspend fun querySubsDetails() {
        val produceClient = billingClient
        if (produceClient == null) {
            return
        }
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("premium")
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        val productDetailsResult =
            produceClient.queryProductDetails(
                queryProductDetailsParams
            )

        if (productDetailsResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            isSubsQueried = false
            return
        }

        productDetailsResult.productDetailsList?.forEach { productDetail ->
            if (productDetail.productType == "subs") {
                handleSubsDetails(productDetail)
            }
        }
    }

    private fun handleSubsDetails(productDetail: ProductDetails) {
        // A product without subscription offers is skipped and leaves subsProductDetails as it
        // was.
        val subscriptions = productDetail.subscriptionOfferDetails ?: return
        subsProductDetails = productDetail
        // Each offer becomes one entry keyed by its base plan id. When several offers share a base
        // plan, the last one in the list wins, along with its offer token.
        for (s in subscriptions) {
            val phases = s.pricingPhases.pricingPhaseList
            if (phases.isEmpty()) {
                continue
            }
            // Only the first pricing phase sets the period and price; later phases are ignored.
            val phase0 = s.pricingPhases.pricingPhaseList[0]
            val subscription = BillingSubscription(
                s.basePlanId,
                phase0.billingPeriod,
                phase0.formattedPrice,
                phase0.priceAmountMicros,
                s.offerToken
            )
            subsMap[s.basePlanId] = subscription
        }
    }


    private fun querySubsPurchaseStatus(restored: Boolean) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        val client = billingClient
        client?.queryPurchasesAsync(queryPurchasesParams) { billingResult, iList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (iList.isNotEmpty()) {
                    // firstOrNull checks purchases in order with handleSubsPurchaseStatus, which
                    // acknowledges each unacknowledged purchased one it passes and stops at the
                    // first acknowledged one. If none is found, the block returns without touching
                    // storage, and any acknowledge started during the scan reports through its own
                    // callback.
                    val purchase = iList.firstOrNull { handleSubsPurchaseStatus(it, restored) }
                        ?: return@queryPurchasesAsync
                    val featureList = mutableListOf<String>()
                    for (sku in purchase.products) {
                        featureList.add(sku)
                    }
                    // An acknowledged purchase marks storage as purchased and is reported with
                    // false as the third argument, which separates it from the report sent after
                    // an acknowledge.
                    BillingController.Storage.setPurchased(true)
                    launchWithPrintedErrors(Dispatchers.Main) {
                        callback?.onSubsStatus(BillingController.Storage.state, restored, false, featureList)
                    }
                    return@queryPurchasesAsync
                }
                // An empty OK list means there is no active subscription, so storage is set to not
                // purchased and an empty feature list is reported.
                BillingController.Storage.setPurchased(false)
                launchWithPrintedErrors(Dispatchers.Main) {
                    callback?.onSubsStatus(
                        BillingController.Storage.state,
                        restored,
                        false,
                        emptyList()
                    )
                }
            }
        }
    }

    // Returns true only for a purchased subscription that is already acknowledged;
    // other purchased ones get acknowledged here, pending or unspecified ones are left alone.
    private fun handleSubsPurchaseStatus(purchase: Purchase, recovered: Boolean): Boolean {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (purchase.isAcknowledged) {
                return true
            } else {
                acknowledgeSubscription(purchase, recovered)
            }
        }
        return false
    }
}
