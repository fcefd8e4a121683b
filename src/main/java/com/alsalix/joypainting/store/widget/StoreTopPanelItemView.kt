/*
 * Store header card view. Its image and two titles come from the StoreTopPanelItemViewStyle XML
 * attributes, which are read once in init.
 */
package com.alsalix.joypainting.store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.LazyViewBindingProperty
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.R.styleable
import app.binding.TitlePanelBinding as StoreTopPanelItemLayoutBinding

class StoreTopPanelItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    val binding: StoreTopPanelItemLayoutBinding by LazyViewBindingProperty { _: ViewGroup ->
        StoreTopPanelItemLayoutBinding.bind(this)
    }

    init {
        inflate(context, R.layout.store_top_panel_item_layout, this)
        setBackgroundResource(R.drawable.store_panel_item_square_bg)

        val attributes = context.obtainStyledAttributes(
            attributeSet,
            styleable.StoreTopPanelItemViewStyle
        )
        // Index 1 of the styleable holds the panel image; when it is unset, the view uses
        // vip_remove_ads.
        val paneResId = attributes.getResourceId(
            1,
            R.drawable.vip_remove_ads
        )
        // Indexes 0 and 2 hold the first and second titles. getString returns null for a missing
        // attribute, which leaves that title blank.
        val firstText = attributes.getString(0)
        val secondText = attributes.getString(2)

        binding.apply { 
            panel.setImageResource(paneResId)
            firstTitle.text = firstText
            secondTitle.text = secondText
        }
        // Recycled only after every value is read, because the TypedArray can't be used after
        // recycling.
        attributes.recycle()
    }
}
