/*
 * A row with an icon and a title, both read from the SubscriptionTopPanelItemViewStyle attributes
 * in XML. init inflates the layout, reads start_drawable and title, places them in the bound image
 * and text views, and then recycles the TypedArray.
 */
package com.alsalix.joypainting.subscription.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bribevel.joypaintingcolorbynumbers.R
import app.ui.LazyViewBindingProperty
import app.binding.ImageTitleBinding

class SubscriptionTopPanelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val bindingDelegate = LazyViewBindingProperty { _: RelativeLayout -> ImageTitleBinding.bind(this) }
    val binding: ImageTitleBinding by bindingDelegate

    init {
        inflate(context, R.layout.subscription_top_panel_item_layout, this)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SubscriptionTopPanelItemViewStyle
        )
        // An attribute that is not set gives null, which leaves the image empty and the title
        // blank.
        val startDrawable = typedArray.getDrawable(
            R.styleable.SubscriptionTopPanelItemViewStyle_start_drawable
        )
        val title = typedArray.getString(
            R.styleable.SubscriptionTopPanelItemViewStyle_title
        )
        val binding = binding
        binding.image.run {
            setImageDrawable(startDrawable)
        }
        binding.title.run {
            text = title
        }
        // Recycled only after both values are read, because the TypedArray must not be used once
        // recycled.
        typedArray.recycle()
    }

}
