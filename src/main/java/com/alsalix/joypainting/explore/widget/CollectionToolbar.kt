/*
 * Inflates the collection toolbar layout into this ConstraintLayout and wraps the inflated views
 * in a binding created through a delegate. Public methods reach the views only through that
 * binding to set the back button's click handler, the title's text and visibility, and the
 * background colour. The inflate in init has to finish before anything reads the binding, because
 * the binding looks up views that are already children of this layout.
 */
package com.alsalix.joypainting.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.widget.RubikTextView
import app.binding.ToolbarBinding2 as ExploreCollectionToolBarLayoutBinding
import app.ui.LazyViewBindingProperty
import app.ui.getColor
import app.ui.hide
import app.ui.show

class CollectionToolbar @JvmOverloads constructor(
    context: Context,attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // Uses this view as the parent, so the layout's views become direct children of the
        // toolbar, where the binding later finds them.
        View.inflate(context, R.layout.explore_collection_tool_bar_layout, this)
    }

    // Always binds against this toolbar, whatever view group the delegate passes in
    private class ToolbarBindingFactory(private val group: ViewGroup) : (ViewGroup) -> ExploreCollectionToolBarLayoutBinding {
        override fun invoke(
            group: ViewGroup
        ): ExploreCollectionToolBarLayoutBinding = ExploreCollectionToolBarLayoutBinding.bind(this.group)
    }

    /**
     * The factory binds against this toolbar, so any access must come after init has inflated the
     * layout.
     */
    val binding by LazyViewBindingProperty(ToolbarBindingFactory(this))

    /**
     * Exposes the title view itself so callers can change more than its text and visibility.
     */
    val title: RubikTextView get() = binding.toolTitle

    fun applyTransparentBackground() {
        binding.root.setBackgroundColor(getColor(R.color.transparent))
    }

    fun setBackClickListener(onClickListener: OnClickListener){
        binding.toolBack.setOnClickListener(onClickListener)
    }
    fun setBackground(color:Int){
        binding.root.setBackgroundColor(color)
    }

    fun setTitleText(textStr:String){
        binding.toolTitle.setText(textStr)
    }

    fun setToolTitleVisibility(isVisible:Boolean){
        binding.toolTitle.run {
            if(isVisible)show() else hide()
        }
    }
}
