package tabs

import com.google.android.material.tabs.TabLayout

/**
 * A tab listener with empty bodies, so a subclass overrides only the calls it needs.
 */
open class OnTabSelectedAdapter : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
