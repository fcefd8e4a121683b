/*
 * Forwards billing results to the rest of the app: each callback posts its payload on
 * PaintEventBus for subscribers, and the purchase and subscription callbacks also report analytics
 * events.
 */
package shop.purchase

import app.analytics3.AppEvents
import billing.BillingIap
import billing.BillingSubscription
import billing.GoodsPurchase
import billing.SubsStatus
import com.bribevel.joypaintingcolorbynumbers.R
import util.ToastUtil
import billing4.BillingCallback
import app.ads3.AdManager
import app.util.PaintEventBus

class ProductSyncCallback : BillingCallback {
    override fun onTipsPurchased(count: Int, productList: List<String>) {
        val goodsPurchase = GoodsPurchase(count, productList)
        PaintEventBus.post(goodsPurchase)
        AppEvents.reportStorePurchaseSuccess(productList)
    }

    override fun onSubsLoaded(subsMap: Map<String, BillingSubscription>) {
        PaintEventBus.post(subsMap)
    }

    /**
     * Each flag acts on its own: subSuccess reports analytics, isLoaded calls AdManager.onDestroy
     * and subResult shows the restore toast; subSuccess is not carried in the posted SubsStatus.
     */
    override fun onSubsStatus(isLoaded: Boolean, subResult: Boolean, subSuccess: Boolean, productList: List<String>) {
        PaintEventBus.post(SubsStatus(isLoaded, subResult, productList))
        if (subSuccess) {
            AppEvents.reportSubscribeSuccess(productList)
        }
        if (isLoaded) {
            AdManager.onDestroy()
        }
        if (subResult) {
            ToastUtil.show(R.string.setting_restore_success)
        }
    }

    override fun onIapsLoaded(iapsMap: Map<String, BillingIap>) {
        PaintEventBus.post(iapsMap)
    }
}
