/*
 * A plan card that inflates the price item layout into itself and exposes the layout's children
 * through viewBinding. SubscriptionContentView uses those children to set each card's background,
 * label, title and prices, and it scales the whole card.
 */
package com.alsalix.joypainting.subscription.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.bribevel.joypaintingcolorbynumbers.R
import app.ui.LazyViewBindingProperty
import app.binding.PriceItemBinding

class SubscriptionItemPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    private val viewBindingDelegate = LazyViewBindingProperty { _: ConstraintLayout -> PriceItemBinding.bind(this) }
    val viewBinding: PriceItemBinding by viewBindingDelegate

    init {
        inflate(context, R.layout.subscription_item_holder, this)
    }

}
