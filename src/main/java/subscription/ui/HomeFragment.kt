/*
 * Shows the subscription page. On creation it reports where the page was opened from and counts
 * the view. Once the view exists it fills the content from the billing controller's current
 * subscriptions and refreshes it whenever a subscription map is posted on the event bus. Bus
 * registration in onViewCreated is paired with unregistration in onDestroyView.
 */
package subscription.ui

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics3.AppEvents
import app.fragment.nav.FragmentLauncher
import app.storage.AppPrefs
import app.ui.getDimensionPixelSizeOf
import app.ui.getParentFragmentManagerOrNull
import app.ui.isViewLifecycleActive
import app.ui.setStatusBarMarginListener
import app.util.PaintEventBus
import app.base.BaseFragment
import billing.BillingSubscription
import billing4.BillingController
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import app.binding.SubscriptionPageBinding as FragmentSubscriptionBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment(R.layout.fragment_subscription) {

    val binding by ViewBindingDelegate(true) { FragmentSubscriptionBinding.bind(it.requireView()) }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSubscription(subsMap: Map<String, BillingSubscription>) {
        // A post can still arrive when the view lifecycle is not active, and the binding is left
        // untouched then.
        if (!isViewLifecycleActive())
            return
        setupSubscriptions(subsMap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 6 is used only when there is no arguments bundle; a bundle without the key yields 0 from
        // getInt.
        val source = arguments?.getInt("origin") ?: 6
        AppEvents.reportPaymentPageShowSource2(source)

        AppPrefs.incrementSubscribeViewCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        PaintEventBus.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PaintEventBus.register(this)
        with(binding) {
            btnBack.apply {
                setStatusBarMarginListener()
                setOnClickListener { onBackPressed() }
            }
            // Pull the header up by half of its height
            (subscriptionHeader.layoutParams as ConstraintLayout.LayoutParams)
                .apply {
                    // Integer division truncates, so a 121 px header height gives a top margin of
                    // -60 px.
                    topMargin =
                        -getDimensionPixelSizeOf(R.dimen.store_go_premium_layout_header_height) / 2
                }
        }
        // The first fill uses the current subscriptions; later bus posts replace it through
        // handleSubscription.
        setupSubscriptions(BillingController.getSubscriptions())
    }

    override fun onBackPressed(): Boolean {
        getParentFragmentManagerOrNull()?.let {
            // With no parent fragment manager nothing is popped, but the press is still reported
            // as handled.
            FragmentLauncher(it).popTo(HomeFragment::class.java.name, true)
        }
        return true
    }

    fun setupSubscriptions(map: Map<String, BillingSubscription>) {
        binding.subscriptionContent.setupViews(map)
    }
}
