/*
 * Pops the back stack of a fragment's parent manager once per entry, then, if exactly one entry
 * remains, calls onHiddenChanged(false) on each fragment not marked hidden.
 */
package app.fragment.nav

import androidx.fragment.app.Fragment
import app.ui.getParentFragmentManagerOrNull
import app.ui.popBackStackIfSafe

abstract class FragmentBackStack {
    companion object {
        @JvmStatic
        fun resetBackStack(fragment: Fragment) {
            fragment.getParentFragmentManagerOrNull()?.apply {
                // Read once, so the loop issues one pop per entry present when the call starts.
                val cnt = this@apply.backStackEntryCount
                for (i in 0 until cnt) {
                    this@apply.popBackStackIfSafe()
                }
                if (backStackEntryCount == 1) {
                    val fragmentCnt = fragments.size
                    for (i in 0 until fragmentCnt) {
                        val fragment = fragments[i]
                        if (!fragment.isHidden) {
                            fragment.onHiddenChanged(false)
                        }
                    }
                }
            }
        }
    }
}
