/*
 * Inflates the header's bottom-content layout into this ConstraintLayout and sets the first title,
 * the second title and the number shown between them. All setters go through the binding, which
 * binds against this view, so they work only after init has inflated the layout.
 */
package com.alsalix.joypainting.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bribevel.joypaintingcolorbynumbers.R
import app.binding.ExploreNumBinding as ExploreCollectionHeaderBottomContentLayoutBinding
import app.ui.LazyViewBindingProperty

class ExploreHeaderBottomContent @JvmOverloads constructor(
    context: Context,attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.explore_collection_header_bottom_content_layout, this)
    }

    // Always binds against this view, whatever view group the delegate passes in
    private class HeaderBottomContentBindingFactory(private val group: ViewGroup) : (ViewGroup) -> ExploreCollectionHeaderBottomContentLayoutBinding {
        override fun invoke(
            group: ViewGroup
        ): ExploreCollectionHeaderBottomContentLayoutBinding = ExploreCollectionHeaderBottomContentLayoutBinding.bind(this.group)
    }

    /**
     * Created through the factory above, so the binding always wraps this view's own inflated
     * children.
     */
    val binding by LazyViewBindingProperty( HeaderBottomContentBindingFactory(this))

    fun setFirstTitleText(textStr:String){
        binding.firstTitle.setText(textStr)
    }

    fun setNum(num:Int){
        // Converts to a decimal string first, because passing a bare Int to setText would be read
        // as a string resource id.
        binding.num.setText(num.toString())
    }
    fun setSecondTitleText(textStr:String){
        binding.secondTitle.setText(textStr)
    }
}
