package com.alsalix.joypainting.subscription.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.billing.BillingType
import billing4.BillingController
import util.DensityUtils
import util.ResourceUtils
import billing.BillingSubscription
import app.ui.LazyViewBindingProperty
import app.ui.ViewUtils
import app.globals.AppGlobals
import app.analytics3.AppEvents
import app.binding.SubscriptionBinding
import java.math.BigDecimal
import java.math.RoundingMode

@SuppressLint("UseCompatLoadingForDrawables")
class SubscriptionContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Plan ids stored in selectedPlan and switched on by selectPlan and purchaseSelectedPlan.
     */
    companion object {
        private const val PLAN_WEEKLY = 1
        private const val PLAN_MONTHLY = 2
        private const val PLAN_YEARLY = 3
    }

    private val bindingDelegate = LazyViewBindingProperty {
        SubscriptionBinding.bind(
            this
        )
    }

    val binding: SubscriptionBinding by bindingDelegate

    /**
     * Holds one of the PLAN_ constants. Only the click handlers change it; selectPlan just
     * redraws.
     */
    private var selectedPlan = PLAN_MONTHLY
    /**
     * Overwritten with the nowPrice text of whichever card was selected last, including the weekly
     * and yearly cards.
     */
    private var monthlyPrice: String = ""

    private val selectedPriceColor: Int
    private val unselectedPriceColor: Int
    private val unselectedLabelColor: Int
    private val selectedLabelColor: Int
    private val selectedNormalBox: Int
    private val normalBox: Int
    private val selectedPinBox: Int
    private val pinBox: Int

    private val selectedLabelMarginBottom: Int
    private val unselectedLabelMarginBottom: Int

    private var smallViewScale: Float

    init {
        // Inflate before any binding access, because the binding binds the children added here.
        inflate(context, R.layout.subscription_panel_layout, this)
        selectedPriceColor = context.getColor(R.color.subscription_item_checkbox_now_price_selected_color)
        unselectedPriceColor = context.getColor(R.color.subscription_item_checkbox_now_price_unselected_color)
        unselectedLabelColor = context.getColor(R.color.subscription_item_checkbox_label_unselected_color)
        selectedLabelColor = context.getColor(R.color.subscription_item_checkbox_label_selected_color)
        selectedNormalBox = R.drawable.subscription_normal_box_selected
        normalBox = R.drawable.subscription_normal_box
        selectedPinBox = R.drawable.subscription_pin_box_selected
        pinBox = R.drawable.subscription_pin_box

        selectedLabelMarginBottom = ViewUtils.getDimensionPixelSize2(
            this,
            R.dimen.subscription_item_label_selected_margin_bottom
        )
        unselectedLabelMarginBottom = ViewUtils.getDimensionPixelSize2(
            this,
            R.dimen.subscription_item_label_unselected_margin_bottom
        )



        val weekItemLayoutParams: ViewGroup.MarginLayoutParams =
            binding.weekItem.layoutParams as ViewGroup.MarginLayoutParams
        val monthItemLayoutParams: ViewGroup.MarginLayoutParams =
            binding.monthItem.layoutParams as ViewGroup.MarginLayoutParams
        val yearItemLayoutParams: ViewGroup.MarginLayoutParams =
            binding.yearItem.layoutParams as ViewGroup.MarginLayoutParams

        val topBottomMargin = DensityUtils.dpToPx(10f)
        val weekLeftMargin = DensityUtils.dpToPx(30f)
        val yearRightMargin = weekLeftMargin
        val itemHorizonMargin = DensityUtils.dpToPx(5f)
        val weekRightMargin = itemHorizonMargin
        val yearLeftMargin = itemHorizonMargin
        // The middle card gets 12.5dp + 5dp = 17.5dp on each side. The outer cards get 30dp at the
        // screen edge and 5dp toward the middle.
        val monthHorizonMargin = DensityUtils.dpToPx(12.5f) + itemHorizonMargin

        weekItemLayoutParams.topMargin = topBottomMargin
        weekItemLayoutParams.bottomMargin = topBottomMargin
        weekItemLayoutParams.leftMargin = weekLeftMargin
        weekItemLayoutParams.rightMargin = weekRightMargin

        monthItemLayoutParams.leftMargin = monthHorizonMargin
        monthItemLayoutParams.rightMargin = monthHorizonMargin
        monthItemLayoutParams.topMargin = topBottomMargin
        monthItemLayoutParams.bottomMargin = topBottomMargin

        yearItemLayoutParams.topMargin = topBottomMargin
        yearItemLayoutParams.bottomMargin = topBottomMargin
        yearItemLayoutParams.leftMargin = yearLeftMargin
        yearItemLayoutParams.rightMargin = yearRightMargin


        val weekItemViewBinding = binding.weekItem.viewBinding
        weekItemViewBinding.clRoot.setImageResource(R.drawable.subscription_normal_box)
        weekItemViewBinding.label.text = ViewUtils.getString(this, R.string.subscription_label_weekly)
        weekItemViewBinding.title.text = ""
        // setupViews sets an old price only for the monthly and yearly cards, so the weekly one
        // stays hidden.
        ViewUtils.hide(weekItemViewBinding.oldPrice)


        val monthItemViewBinding = binding.monthItem.viewBinding
        monthItemViewBinding.clRoot.setImageResource(R.drawable.subscription_pin_box_selected)
        monthItemViewBinding.label.text = ViewUtils.getString(this, R.string.subscription_label_monthly)
        monthItemViewBinding.title.text = ViewUtils.getString(this, R.string.subscription_title_popular)

        val yearItemViewBinding = binding.yearItem.viewBinding
        yearItemViewBinding.clRoot.setImageResource(R.drawable.subscription_pin_box)
        yearItemViewBinding.label.text = ViewUtils.getString(this, R.string.subscription_label_yearly)
        yearItemViewBinding.title.text = ViewUtils.getString(this, R.string.subscription_title_best_value)

        // Ratio of the small card height to the full one, e.g. 90px / 120px = 0.75. The 1.0f keeps
        // the Int division from truncating it to 0. Unselected cards are scaled by it.
        smallViewScale =
            1.0f * ViewUtils.getDimensionPixelSize2(this, R.dimen.subscription_panel_card_small_view_height) /
                    ViewUtils.getDimensionPixelSize2(this, R.dimen.subscription_panel_card_view_height)

        binding.weekItem.setOnClickListener { onWeeklyClicked(it) }
        binding.monthItem.setOnClickListener { onMonthlyClicked(it) }
        binding.yearItem.setOnClickListener { onYearlyClicked(it) }
        binding.goStoreButton.setOnClickListener { onSubscribeClicked(it) }
        // Must stay after smallViewScale is assigned. That var reads as 0f until then, which would
        // scale the unselected cards to nothing. Monthly also matches the default of selectedPlan.
        selectPlan(PLAN_MONTHLY)
    }

    /**
     * 从 formatPrice 中分离出货币符号，如分离出 $12.34 中的 $
     */
    private fun extractCurrencyPrefix(formatPrice: String?): String {
        if (formatPrice == null) {
            return ""
        }
        val chars = formatPrice.toCharArray()
        var idx = -1
        val lastIdx = chars.size - 1
        // Only digits and '.' count as part of the number, and the prefix ends at the last other
        // character. "$12.34" gives "$"; any other character, such as a grouping comma, also ends
        // the scan, so "$1,234.50" gives "$1,".
        for (i in chars.size - 1 downTo 0) {
            if (!Character.isDigit(chars[i]) && chars[i] != '.') {
                idx = i
                break
            }
        }
        if (idx != -1) {
            idx += 1
            // A symbol after the number, as in "12.34 €", sits at the last index, so the result is
            // "". Text with no such character, or null text, also gives "".
            if (idx > lastIdx) {
                return ""
            }
            return formatPrice.substring(0, idx)
        }
        return ""
    }

    private fun onWeeklyClicked(view: View) {
        selectedPlan = PLAN_WEEKLY
        selectPlan(PLAN_WEEKLY)
    }

    private fun onMonthlyClicked(view: View) {
        selectedPlan = PLAN_MONTHLY
        selectPlan(PLAN_MONTHLY)
    }

    private fun onYearlyClicked(view: View) {
        selectedPlan = PLAN_YEARLY
        selectPlan(PLAN_YEARLY)
    }

    private fun onSubscribeClicked(view: View) {
        purchaseSelectedPlan()
    }

    fun purchaseSelectedPlan() {
        // These keys must match the ones setupViews looks up. Any other value returns without
        // starting billing or reporting the click.
        val plan: String? = when (selectedPlan) {
            PLAN_WEEKLY -> "weekly"
            PLAN_MONTHLY -> "monthly"
            PLAN_YEARLY -> "yearly"
            else -> null
        }
        if (plan == null) return
        val activity = AppGlobals.getActivity()
        // With no current activity no purchase flow starts, but the click is still reported.
        if (activity != null) BillingController.launchBilling(activity, plan, BillingType.SUBSCRIPTION)
        AppEvents.reportSubscribeClick(plan)
    }

    /**
     * Only redraws and never changes selectedPlan. Exactly one panel gets true, and only that
     * panel rewrites tipsText and monthlyPrice.
     */
    private fun selectPlan(i: Int) {
        when (i) {
            PLAN_WEEKLY -> {
                updateWeeklyPanel(true)
                updateMonthlyPanel(false)
                updateYearlyPanel(false)
            }
            PLAN_MONTHLY -> {
                updateWeeklyPanel(false)
                updateMonthlyPanel(true)
                updateYearlyPanel(false)
            }
            PLAN_YEARLY -> {
                updateWeeklyPanel(false)
                updateMonthlyPanel(false)
                updateYearlyPanel(true)
            }
        }
    }

    private fun updateMonthlyPanel(selected: Boolean) {
        binding.monthItem.run {
            if (selected) {
                scaleX = 1.0f
                scaleY = 1.0f
                viewBinding.run {
                    clRoot.setImageResource(selectedPinBox)
                    label.setTextColor(selectedLabelColor)
                    label.setTextSize(13f)
                    nowPrice.setTextColor(selectedPriceColor)
                    monthlyPrice = nowPrice.text.toString()
                    binding.tipsText.text = ResourceUtils.getFormattedString(
                        R.string.subscription_monthly,
                        monthlyPrice
                    )
                }
            } else {
                // Unselected cards shrink around their centre, because the pivot is left at its
                // default.
                scaleX = smallViewScale
                scaleY = smallViewScale
                viewBinding.run {
                    clRoot.setImageResource(pinBox)
                    label.setTextColor(unselectedLabelColor)
                    label.setTextSize(11f)
                    nowPrice.setTextColor(unselectedPriceColor)
                }
            }
        }
    }

    private fun updateWeeklyPanel(selected: Boolean) {
        binding.weekItem.run {
            if (selected) {
                scaleX = 1.0f
                scaleY = 1.0f
                viewBinding.run {
                    clRoot.setImageResource(selectedNormalBox)
                    label.setTextColor(selectedLabelColor)
                    label.setTextSize(13f)
                    nowPrice.setTextColor(selectedPriceColor)
                    monthlyPrice = nowPrice.text.toString()
                    binding.tipsText.text = ResourceUtils.getFormattedString(
                        R.string.subscription_weekly,
                        monthlyPrice
                    )
                }
            } else {
                scaleX = smallViewScale
                scaleY = smallViewScale
                viewBinding.run {
                    clRoot.setImageResource(normalBox)
                    label.setTextColor(unselectedLabelColor)
                    label.setTextSize(11f)
                    nowPrice.setTextColor(unselectedPriceColor)
                }
            }
        }
    }

    private fun updateYearlyPanel(selected: Boolean) {
        binding.yearItem.run {
            if (selected) {
                scaleX = 1.0f
                scaleY = 1.0f
                viewBinding.run {
                    clRoot.setImageResource(selectedPinBox)
                    label.setTextColor(selectedLabelColor)
                    label.setTextSize(13f)
                    nowPrice.setTextColor(selectedPriceColor)
                    monthlyPrice = nowPrice.text.toString()
                    binding.tipsText.text = ResourceUtils.getFormattedString(
                        R.string.subscription_yearly,
                        monthlyPrice
                    )
                }
            } else {
                scaleX = smallViewScale
                scaleY = smallViewScale
                viewBinding.run {
                    clRoot.setImageResource(pinBox)
                    label.setTextColor(unselectedLabelColor)
                    label.setTextSize(11f)
                    nowPrice.setTextColor(unselectedPriceColor)
                }
            }
        }
    }

    fun setupViews(subsMap: Map<String, BillingSubscription>) {
        // An empty map falls back to the controller's subscriptions. A missing key leaves that
        // card's text as it was.
        val subscriptions = subsMap.ifEmpty { BillingController.getSubscriptions() }

        subscriptions["weekly"]?.let { weekly ->
            binding.weekItem.viewBinding.nowPrice.text = weekly.formattedPrice
        }
        subscriptions["monthly"]?.let { monthly ->
            binding.monthItem.viewBinding.run {
                nowPrice.text = monthly.formattedPrice
                val moneyPrefix = extractCurrencyPrefix(monthly.formattedPrice)
                // The micros are divided as Long first, so fractional units are dropped before the
                // float step: 4_990_000 micros gives 4, and 4 / 0.50f = 8.0, shown as "8.00" after
                // the currency prefix.
                val oldPrice =
                    monthly.priceAmountMicros / 1000000L / 0.50f
                oldPrice.let {
                    // Built from the Float's decimal string, so the two-place HALF_UP rounding
                    // works on the printed digits, not on the binary float value.
                    val oldPrice = BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP)
                    oldPrice.let {
                        this.oldPrice.text = moneyPrefix + oldPrice
                    }
                }
            }
            binding.tipsText.text = ResourceUtils.getFormattedString(
                R.string.subscription_monthly,
                monthly.formattedPrice
            )
        }
        subscriptions["yearly"]?.let { yearly ->
            binding.yearItem.viewBinding.run {
                nowPrice.text = yearly.formattedPrice
                val moneyPrefix = extractCurrencyPrefix(yearly.formattedPrice)
                // Same Long truncation as the monthly card, with 0.28f: 29_990_000 micros gives
                // 29, and 29 / 0.28f ≈ 103.571, shown as "103.57".
                val oldPrice =
                    yearly.priceAmountMicros / 1000000L / 0.28f
                oldPrice.let {
                    val oldPrice = BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP)
                    oldPrice.let {
                        this.oldPrice.text = moneyPrefix + oldPrice
                    }
                }
            }
        }
    }

}
