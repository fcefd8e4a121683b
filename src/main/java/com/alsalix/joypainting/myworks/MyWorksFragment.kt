/*
 * Hosts the personal works screen: a ViewPager with two tabs, plus a settings button. For each
 * page the pager adapter creates a MyWorksFragment2 and passes it a state filter: 1 for the first
 * tab and 2 for the second, the same values MyWorks uses for in progress and finished. The tab
 * layout takes its titles from the adapter's page titles through setupWithViewPager.
 */
package com.alsalix.joypainting.myworks

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bribevel.joypaintingcolorbynumbers.R
import com.google.android.material.tabs.TabLayout
import com.alsalix.extention.ViewBindingDelegate
import app.binding.MainTabBinding as FragmentMyworksBinding
import app.base.BaseFragment
import app.fragment.nav.FragmentLauncher
import app.settings.screen.SettingFragment
import tabs.OnTabSelectedAdapter
import app.ui.ViewUtils
import app.ui.getParentFragmentManagerOrNull
import util.setClickDelay

/**个人中心*/
class MyWorksFragment : BaseFragment(R.layout.fragment_myworks) {

    private val binding: FragmentMyworksBinding by ViewBindingDelegate(true, BindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the delegate once into a local that the rest of the setup uses.
        val binding = binding
        binding.settingButton.setClickDelay {
            getParentFragmentManagerOrNull()?.apply {
                val launcher = FragmentLauncher(this)
                launcher.putArguments(null)
                launcher.setTargetClass(SettingFragment::class.java)
                launcher.navigate()
            }
        }

        // childFragmentManager ties the page fragments to this fragment rather than to the
        // activity.
        val adapter = PagerAdapter(childFragmentManager)
        binding.viewPager.adapter = adapter

        //添加状态栏的Margin
        ViewUtils.setStatusBarMarginListener(binding.topLayout)

        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(TabListener())
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the state
     * adapter can destroy off-screen pages and later rebuild them through getItem.
     */
    inner class PagerAdapter(
            fragmentManager: FragmentManager
    ) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Also fixes the page count: two titles give two pages.
         */
        private val titleList = listOf(
                getString(R.string.myworks_tab_in_progess),
                getString(R.string.myworks_tab_finished)
        )

        override fun getCount(): Int {
            return titleList.size
        }

        override fun getItem(position: Int): Fragment {
            return MyWorksFragment2().apply {
                arguments = Bundle().apply {
                    // Position 0 maps to state 1 (in progress) and any other position maps to 2
                    // (finished).
                    val state = if (position == 0) 1 else 2
                    putInt("key_state", state)
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

    }

    class TabListener : OnTabSelectedAdapter() {
        /**
         * Tab selection needs no extra handling beyond the pager link.
         */
        override fun onTabSelected(tab: TabLayout.Tab) {}
    }

    private class BindingFactory : (Fragment) -> FragmentMyworksBinding {
        override fun invoke(fragment: Fragment): FragmentMyworksBinding {
            return FragmentMyworksBinding.bind(fragment.requireView())
        }
    }
}
