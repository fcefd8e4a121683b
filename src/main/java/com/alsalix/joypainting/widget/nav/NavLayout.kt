/*
 * Bottom navigation bar with four NavItemLayout children, one per NavTab, that tracks the selected
 * tab. A click, selectNav or setSelectedNav records the new tab, animates every child into its
 * selected or unselected look, and then tells the listener the new and previous tab.
 */
package com.alsalix.joypainting.widget.nav

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.NavBarBinding
import app.nav.NavListener
import app.nav.NavTab
import app.ui.LazyViewBindingProperty
import com.bribevel.joypaintingcolorbynumbers.R

class NavLayout @JvmOverloads constructor(context: Context,attrSet: AttributeSet?=null,defType:Int=0)
    : ConstraintLayout(context,attrSet,defType) {
    /**
     * Null until the first selection, so the first onNavChanged call receives null as the previous
     * tab.
     */
    private var selectedNav: NavTab?=null
    private var navListener: NavListener?=null
    private val bindingDelegate= LazyViewBindingProperty { viewGroup: ConstraintLayout ->
        NavBarBinding.bind(this@NavLayout)
    }

    private val binding by bindingDelegate

    init {
        inflate(context,R.layout.navigation_layout,this)
        binding.navLibrary.setOnClickListener {
            selectNav(NavTab.Library)
        }
        binding.navExplore.setOnClickListener {
            selectNav(NavTab.Explore)
        }
        binding.navDaily.setOnClickListener {
            selectNav(NavTab.Daily)
        }
        binding.navMyWorks.setOnClickListener{
            selectNav(NavTab.MyWorks)
        }
    }

    fun selectNav(navType: NavTab){
        // Re-selecting the current tab does nothing: no animation and no listener call.
        if(navType !=selectedNav) {
            val prevSelected = selectedNav
            selectedNav = navType
            updateNavItems(navType, true)
            // Runs after the items are updated, and only if a listener was already set; earlier
            // changes are not replayed to a listener set later.
            navListener?.onNavChanged(navType, prevSelected)
        }
    }
    internal fun hasSelection()=selectedNav!=null
    /**
     * Each item gets true only when its tab matches, so exactly one of the four ends up selected.
     */
    private fun updateNavItems(type: NavTab,anim: Boolean) {
        binding.navLibrary.updateSelection(type==NavTab.Library,anim)
        binding.navExplore.updateSelection(type==NavTab.Explore,anim)
        binding.navDaily.updateSelection(type==NavTab.Daily,anim)
        binding.navMyWorks.updateSelection(type==NavTab.MyWorks,anim)
    }

    fun setNavListener(listener: NavListener) {
        navListener = listener
    }

    fun setSelectedNav(navType: NavTab) {
        selectNav(navType)
    }
}
