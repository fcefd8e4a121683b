/*
 * Material TabLayout that turns off long clicks on itself and on each tab view added through this
 * addTab overload, and makes each such tab view's background transparent before the superclass
 * adds it.
 */
package com.alsalix.joypainting.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

class TabLayout @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defType: Int = 0
) : com.google.android.material.tabs.TabLayout(context, attrSet, defType) {

    init {
        isLongClickable = false
    }

    override fun addTab(tab: Tab, position: Int, updateIndicator: Boolean) {
        tab.view.apply {
            isLongClickable = false
            setBackgroundColor(Color.TRANSPARENT)
        }
        super.addTab(tab, position, updateIndicator)
    }
}
