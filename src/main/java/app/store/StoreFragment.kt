/*
 * Runs the store screen, which offers three tip packs and a monthly subscription through
 * BillingController and reports each tap to AppEvents. onViewCreated first registers on
 * PaintEventBus, then runs setupViews, which must come before bindClickListeners and updatePrices
 * because it fills the lateinit content binding they use. Prices come from the cached goods at
 * start and again from each goods map posted on the bus. A purchase event refreshes the tip
 * counter. The bus registration lasts until onDestroyView.
 */
package app.store

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics3.AppEvents
import app.base.BaseFragment
import billing4.BillingController
import app.util.PaintEventBus
import app.fragment.nav.FragmentLauncher
import app.fragment.nav.PageRouter
import app.globals.AppGlobals
import app.storage.TipCounter
import app.ui.getParentFragmentManagerOrNull
import app.ui.isViewLifecycleActive
import app.ui.setStatusBarMarginListener
import billing.BillingIap
import billing.GoodsPurchase
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.billing.BillingType
import com.alsalix.extention.ViewBindingDelegate
import app.binding.TopToolbarBinding as FragmentStoreBinding
import app.binding.StoreBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoreFragment : BaseFragment(R.layout.fragment_store) {

    /**
     * Bound from requireView, so reading it before the view exists or after it is destroyed fails.
     */
    private val binding: FragmentStoreBinding by ViewBindingDelegate(true) { fragment: Fragment ->
        FragmentStoreBinding.bind(fragment.requireView())
    }

    /**
     * Assigned in setupViews from binding.layoutContent; reading it before then throws because it
     * is lateinit.
     */
    private lateinit var layoutStoreContentBinding: StoreBinding

    /**
     * Launches the tips_6_2 purchase only when a current activity exists, but reports the click
     * either way.
     */
    fun onTips6Click(view: View) {
        AppGlobals.getActivity()?.let {
            BillingController.launchBilling(
                it,
                "tips_6_2",
                BillingType.IAP
            )
        }
        AppEvents.reportProductPurchaseClick("tips_6_2")
    }

    /**
     * Same flow as onTips6Click, for product tips_18.
     */
    fun onTips18Click(view: View) {
        AppGlobals.getActivity()?.let {
            BillingController.launchBilling(
                it,
                "tips_18",
                BillingType.IAP
            )
        }
        AppEvents.reportProductPurchaseClick("tips_18")
    }

    /**
     * Same flow as onTips6Click, for product tips_48.
     */
    fun onTips48Click(view: View) {
        AppGlobals.getActivity()?.let {
            BillingController.launchBilling(
                it,
                "tips_48",
                BillingType.IAP
            )
        }
        AppEvents.reportProductPurchaseClick("tips_48")
    }

    /**
     * Launches billing as a subscription instead of an in-app product, and reports a subscribe
     * click instead of a product click.
     */
    fun onMonthlyClick(view: View) {
        AppGlobals.getActivity()?.let {
            BillingController.launchBilling(
                it,
                "monthly",
                BillingType.SUBSCRIPTION
            )
        }
        AppEvents.reportSubscribeClick("monthly")
    }

    fun onInfoClick(view: View) {
        PageRouter.showHomeFragment(origin = 5)
    }


    fun onBackClick(view: View) {
        popToSelf()
    }

    fun onTermsClick(view: View) {
        PageRouter.showServicePolicy()
    }

    fun onPrivacyClick(view: View) {
        PageRouter.showPrivacyPolicy()
    }

    /**
     * Hooks the three tip-pack views to their purchase handlers; it needs setupViews to have run
     * first.
     */
    private fun bindClickListeners() {
        layoutStoreContentBinding.apply {
            smallAmount.setOnClickListener { this@StoreFragment.onTips6Click(it) }
            mediumAmount.setOnClickListener { this@StoreFragment.onTips18Click(it) }
            bigAmount.setOnClickListener { this@StoreFragment.onTips48Click(it) }
        }
    }

    /**
     * Sets the content binding first because every later use of layoutStoreContentBinding depends
     * on it.
     */
    private fun setupViews() {
        layoutStoreContentBinding = binding.layoutContent

        //订阅
        BillingController.getSubscriptions()["monthly"]?.let {
            layoutStoreContentBinding.tips1Text.text = getString(
                R.string.subscription_monthly, it.formattedPrice
            )
        }
        layoutStoreContentBinding.subscribeButton.setOnClickListener { onMonthlyClick(it) }
        layoutStoreContentBinding.moreOfferButton.setOnClickListener { onInfoClick(it) }

        //顶部工具栏
        binding.topToolbar.let {
            it.setStatusBarMarginListener()
        }
        binding.tipsView.num = TipCounter.totalTipCount

        // Plain assignment leaves underline as the only paint flag, so any flags set before are
        // cleared.
        binding.privacyPolicy.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        binding.termOfUse.paintFlags = Paint.UNDERLINE_TEXT_FLAG

        binding.btnBack.setOnClickListener { onBackClick(it) }
        binding.privacyPolicy.setOnClickListener { onPrivacyClick(it) }
        binding.termOfUse.setOnClickListener { onTermsClick(it) }

    }

    /**
     * An empty map falls back to the cached goods, so an empty bus event does not blank the
     * prices. A product missing from the map keeps its old price text, while its bulb text and
     * label image are still set.
     */
    private fun updatePrices(goods: Map<String, BillingIap>) {
        val billingGoods = goods.takeIf { it.isNotEmpty() } ?: BillingController.getGoods()

        //商品价格
        layoutStoreContentBinding.apply {
            smallAmount.apply {
                billingGoods["tips_6_2"]?.formattedPrice?.let {
                    setPriceText(it)
                }
                setBulbNumText(R.string.store_tips_6_text)
            }
            mediumAmount.apply {
                billingGoods["tips_18"]?.formattedPrice?.let {
                    setPriceText(it)
                }
                setBulbNumText(R.string.store_tips_18_text)
                setLabelImage(R.drawable.store_popular)
            }

            bigAmount.apply {
                billingGoods["tips_48"]?.formattedPrice?.let {
                    setPriceText(it)
                }
                setBulbNumText(R.string.store_tips_48_text)
                setLabelImage(R.drawable.store_halfprice)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The 6 applies only when there is no arguments bundle; a bundle without the origin key
        // gives getInt's default of 0.
        val origin = arguments?.getInt("origin") ?: 6
        AppEvents.reportPaymentPageShowSource1(origin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before any goods or purchase event is expected, because receiveData only runs
        // for registered subscribers.
        PaintEventBus.register(this)

        setupViews()
        bindClickListeners()

        updatePrices(BillingController.getGoods())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PaintEventBus.unregister(this)
    }

    /**
     * Pops the parent manager's back stack to the entry named after this class; with no parent
     * manager nothing happens.
     */
    fun popToSelf() {
        getParentFragmentManagerOrNull()?.let {
            FragmentLauncher(it).popTo(
                StoreFragment::class.java.name,
                true
            )
        }
    }

    /**
     * Skips the update when the view lifecycle is not active, so a late event never touches the
     * bindings of a destroyed view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveData(goodsMap: Map<String, BillingIap>) {
        if (!isViewLifecycleActive()) {
            return
        }
        updatePrices(goodsMap)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveData(purchase: GoodsPurchase) {
        if (!isViewLifecycleActive()) {
            return
        }
        // Rereads the total from TipCounter instead of using the purchase's own data.
        binding.tipsView.num = TipCounter.totalTipCount
    }
}
