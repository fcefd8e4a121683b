/*
 * A vertical LinearLayout that inflates myworks_empty_layout into itself and reaches its child
 * views through a lazily created binding. Its one exposed behaviour routes clicks on the emptyGo
 * view to a callback the caller supplies.
 */
package com.alsalix.joypainting.myworks.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bribevel.joypaintingcolorbynumbers.R
import app.binding.EmptyStateBinding as MyworksEmptyLayoutBinding
import app.ui.LazyViewBindingProperty

class MyWorksEmptyLayout @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defType: Int = 0

) : LinearLayout(context, attrSet, defType) {
    /**
     * The binding is built on the first access to viewBinding, which is in setGoButtonListener. By
     * then init has already inflated the children it binds.
     */
    private val viewBindingLazy = LazyViewBindingProperty(BindingFactory(this))
    private val viewBinding by viewBindingLazy

    init {
        orientation = VERTICAL
        inflate(context, R.layout.myworks_empty_layout, this)
    }

    fun setGoButtonListener(listener: (() -> Unit)?) {
        // Each call replaces the previous click handler. Passing null keeps the button clickable,
        // but clicks then do nothing.
        viewBinding.emptyGo.setOnClickListener(OnClickListener { onGoButtonClick(listener, it) })
    }

    private class BindingFactory(private val group: ViewGroup) :
        (ViewGroup) -> MyworksEmptyLayoutBinding {
        override fun invoke(viewGroup: ViewGroup): MyworksEmptyLayoutBinding {
            // This binds the layout itself and ignores the passed group, so views always resolve
            // inside this instance.
            return MyworksEmptyLayoutBinding.bind(group)
        }
    }

    companion object {
        @JvmStatic
        private fun onGoButtonClick(listener: (() -> Unit)?, view: View) {
            listener?.invoke()
        }
    }
}
