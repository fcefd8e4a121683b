package app.ui.loadmore

import com.google.android.material.tabs.TabLayout

/** A tab listener whose callers only override the selection; unselect and reselect do nothing. */
abstract class TabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
