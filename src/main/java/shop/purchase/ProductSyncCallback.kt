package shop.purchase

import app.analytics3.AppEvents
import billing.GoodsPurchase
import billing.SubsStatus
import com.bribevel.joypaintingcolorbynumbers.R
import util.ToastUtil
import iap.ProductSyncListener
import ads.AdManager
import eventbus.PaintEventBus

/**
 * Bridges billing results onto PaintEventBus, so subscribers receive the raw lists and maps
 * exactly as the listener hands them over.
 */
class ProductSyncCallback : ProductSyncListener {
    override fun onProductsLoaded(count: Int, productList: List<Any>) {
        val goodsPurchase = GoodsPurchase(count, productList)
        PaintEventBus.post(goodsPurchase)
        AppEvents.reportStorePurchaseSuccess(productList)
    }

    override fun onSubscriptionsLoaded(subsMap: Map<String, Any>) {
        PaintEventBus.post(subsMap)
    }

    /**
     * Each flag acts independently: isLoaded tears down ads, subResult shows the restore toast,
     * subSuccess reports analytics; all three may fire together.
     */
    override fun onRestoreFinished(isLoaded: Boolean, subResult: Boolean, subSuccess: Boolean, productList: List<Any>) {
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

    override fun onIapsLoaded(iapsMap: Map<String, Any>) {
        PaintEventBus.post(iapsMap)
    }
}
