/*
 * Tests the billing, analytics, remote config and ad choices the app makes at start-up, with the
 * Play billing client replaced through reflection. storeAnswering swaps the private billingClient
 * of the BillingGooglePlay instance for a BillingClient that is always ready and connected,
 * consumes purchases at once and lists the purchases it is given; every other call throws.
 * listenerOf reads the private purchasesUpdatedListener, so a test can deliver purchases as the
 * store would. unpaid() runs after each test and clears the stored purchased flag, so no test
 * leaves the app premium for the next.
 */
package billing4

import android.app.Activity
import app.ads.AdPolicy
import app.ads.AdPrefs
import app.remoteconfig.AnimationConfig
import app.storage.TipCounter
import com.alsalix.analysis.AnalysisOverseas
import com.alsalix.analysis.AnalysisSdk
import com.alsalix.billing.BillingGooglePlay
import com.alsalix.remoteconfig.RemoteConfigOverseas
import com.android.billingclient.api.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner

@RunWith(DeviceTestRunner::class)
class BillingAdsTest {

    @After
    fun unpaid() = BillingController.Storage.setPurchased(false)

    @Test
    fun startUpReachesTheChannelsImplementationsAndStaysUnpaid() {
        assertTrue(BillingController.getBillingImpl() is BillingGooglePlay)
        assertTrue(AnalysisSdk.getDelegate() is AnalysisOverseas)
        assertTrue(AnimationConfig.remoteConfig is RemoteConfigOverseas)
        // no store here: unpaid, and the default prices stand
        assertFalse(BillingController.isPremium())
        assertEquals("$1.99", BillingController.getGoods()["tips_18"]?.formattedPrice)
    }

    @Test
    fun aHintPackPurchaseAddsItsTips() {
        val impl = storeAnswering(purchases = emptyList())
        val before = TipCounter.payedTipCount
        // A tips_48 purchase with quantity 1 and token t48 is delivered as a successful update.
        val purchase = Purchase("""{"productId":"tips_48","purchaseToken":"t48","purchaseState":0,"quantity":1}""", "")
        listenerOf(impl).onPurchasesUpdated(ok, listOf(purchase))
        // The listener must add exactly 48 paid tips; the next line takes them back, so the
        // counter ends as it began.
        assertEquals(before + 48, TipCounter.payedTipCount)
        TipCounter.addPayedTips(-48)
    }

    @Test
    fun restoreWithNoPurchasesLeavesTheAppUnpaid() {
        storeAnswering(purchases = emptyList())
        // The flag is set first, so the assertion shows that the restore query cleared it, not
        // that it was never set.
        BillingController.Storage.setPurchased(true)
        BillingController.queryBillingStatus(true)
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds in 20 ms steps and stops as soon as the flag drops. This way
        // the check does not depend on whether the status arrives before queryBillingStatus
        // returns.
        while (BillingController.isPremium() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertFalse(BillingController.isPremium())
    }

    @Test
    fun interstitialPolicyRefusesInsideTheSafeTimeAndWhenAdsAreRemoved() {
        val checker = AdPolicy.checker
        val views = app.gift.GalleryState.getPicOpenedCount()
        AdPrefs.setLastInterTime(-1)
        AnimationConfig.setInterSafeTime("86400000")
        AnimationConfig.setInterSafeLevel("${views + 1}")
        // Between this check and the next, only the safe level changes: a level one above the
        // opened count refuses, and a level equal to it allows.
        assertFalse(checker.canShowInterstitial())
        AnimationConfig.setInterSafeLevel("$views")
        assertTrue(checker.canShowInterstitial())
        BillingController.Storage.setPurchased(true)
        // Once the purchased flag is set, the interstitial is refused even though the level is
        // met.
        assertFalse(checker.canShowInterstitial())
        // The config is left at 180000 and level 2 after the test; the purchased flag itself is
        // cleared by unpaid().
        AnimationConfig.setInterSafeTime("180000")
        AnimationConfig.setInterSafeLevel("2")
    }

    /**
     * no() returns Nothing, so it fits every override's return type, and it throws if the code
     * under test reaches a call the test does not expect.
     */
    private fun no(): Nothing = throw UnsupportedOperationException()

    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    private fun listenerOf(impl: BillingGooglePlay) =
        field(impl, "purchasesUpdatedListener").get(impl) as PurchasesUpdatedListener

    /**
     * getDeclaredField finds only fields declared in BillingGooglePlay itself; isAccessible lifts
     * the private check so get and set work.
     */
    private fun field(impl: BillingGooglePlay, name: String) =
        BillingGooglePlay::class.java.getDeclaredField(name).apply { isAccessible = true }

    /** Test code stands a connected store in for Play: it consumes and lists [purchases]. */
    private fun storeAnswering(purchases: List<Purchase>): BillingGooglePlay {
        val impl = BillingController.getBillingImpl() as BillingGooglePlay
        // the app's own start-up (re)connects the store on a background thread: let it finish first
        Thread.getAllStackTraces().keys.filter { it.name.startsWith("startup-") }.forEach { it.join(5000) }
        field(impl, "billingClient").set(impl, object : BillingClient() {
            override fun isReady() = true
            // Consumption answers OK at once, on the calling thread, and passes the purchase token
            // back.
            override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = l.onConsumeResponse(ok, p.purchaseToken)
            override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) = l.onQueryPurchasesResponse(ok, purchases)
            // Both query overloads return the same list, whichever one the code calls.
            override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = l.onQueryPurchasesResponse(ok, purchases)
            override fun getConnectionState() = ConnectionState.CONNECTED
            override fun isFeatureSupported(f: String) = no()
            override fun launchBillingFlow(a: Activity, p: BillingFlowParams) = no()
            override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = no()
            override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = no()
            override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = no()
            override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = no()
            override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = no()
            override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = no()
            override fun endConnection() = no()
            override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = no()
            override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = no()
            override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = no()
            override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) = no()
            override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = no()
            override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = no()
            override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = no()
            override fun startConnection(l: BillingClientStateListener) = no()
        })
        return impl
    }
}
