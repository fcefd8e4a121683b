/*
 * Runs fragment transactions into one container view. Callers set a target class, merge arguments
 * and choose add-or-replace and back-stack behavior through chained setters, then call navigate or
 * navigateWithSharedElement. Both navigation methods create the fragment by reflection and commit
 * allowing state loss. Fragments that are added stay in place, so the visibility helpers call
 * onHiddenChanged directly on the frontmost fragment or the next one down; navigate and popTo make
 * these calls before their transactions.
 */
package app.fragment.nav

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.globals.AppGlobals
import app.ui.popBackStackIfSafe
import com.bribevel.joypaintingcolorbynumbers.R

class FragmentLauncher(private val fragmentManager: FragmentManager) {
    /**
     * Must be set before navigating; both navigation methods throw IllegalArgumentException while
     * it is null.
     */
    private var targetClass: Class<*>? = null

    val arguments = Bundle()

    /**
     * When true, both navigation methods first remove any fragment tagged with the class name;
     * only navigate then adds instead of replacing.
     */
    private var addNotReplace = false

    /**
     * Ignored by navigateWithSharedElement, which always adds to the back stack.
     */
    private var addToBackStack = true

    var enterAnim = R.anim.right_slide_in
    var exitAnim = R.anim.pop_out_no_anim
    var popEnterAnim = R.anim.pop_out_no_anim
    var popExitAnim = R.anim.right_slide_out
    var extraAnim = R.anim.pop_out_no_anim

    fun setAddToBackStack(addToBackStack: Boolean): FragmentLauncher {
        this.addToBackStack = addToBackStack
        return this
    }

    fun setAddNotReplace(addNotReplace: Boolean): FragmentLauncher {
        this.addNotReplace = addNotReplace
        return this
    }

    fun setTargetClass(targetClass: Class<*>): FragmentLauncher {
        this.targetClass = targetClass
        return this
    }

    /**
     * Merges with putAll into the single bundle this launcher keeps, so later keys overwrite
     * earlier ones; null changes nothing.
     */
    fun putArguments(arguments: Bundle?): FragmentLauncher {
        arguments?.apply { this@FragmentLauncher.arguments.putAll(this) }
        return this
    }

    /**
     * Does nothing without an activity. The activity's own manager gets the back-stack-aware
     * rules; any other manager only looks at added fragments, with the last in fragments treated
     * as frontmost.
     */
    fun updateVisibility(show: Boolean) {
        val activity = AppGlobals.getActivity() ?: return
        when (activity.supportFragmentManager) {
            this.fragmentManager -> {
                updateBackStackVisibility(show)
            }

            else -> {
                if (!show) {
                    // 隐藏最front的fragment
                    for (index in fragmentManager.fragments.size - 1 downTo 0) {
                        val fragment = fragmentManager.fragments[index]
                        if (fragment.isAdded) {
                            fragment.onHiddenChanged(true)
                            break
                        }
                    }
                    return
                }
                // isFront marks that the top added fragment was passed: with added A, B, C, C is
                // skipped and B is notified; with one added fragment nothing is.
                var isFront = false
                for (index in fragmentManager.fragments.size - 1 downTo 0) {
                    // 显示第二front的fragment
                    val fragment = fragmentManager.fragments[index]
                    if (fragment.isAdded) {
                        if (isFront) {
                            fragment.onHiddenChanged(false)
                            break
                        }
                        isFront = true
                    }
                }
            }
        }
    }

    /**
     * On show, exactly one back-stack entry notifies every non-hidden fragment, otherwise only the
     * added fragment below the top; on hide, an empty back stack notifies every non-hidden
     * fragment, otherwise only the top added one.
     */
    fun updateBackStackVisibility(show: Boolean) {
        if (show) {
            if (fragmentManager.backStackEntryCount == 1) {
                val fragmentCnt = fragmentManager.fragments.size
                for (i in 0 until fragmentCnt) {
                    val fragment = fragmentManager.fragments[i]
                    if (!fragment.isHidden) {
                        fragment.onHiddenChanged(false)
                    }
                }
            } else {
                var isFront = false
                for (index in fragmentManager.fragments.size - 1 downTo 0) {
                    // 显示第二front的fragment
                    val fragment = fragmentManager.fragments[index]
                    if (fragment.isAdded) {
                        if (isFront) {
                            fragment.onHiddenChanged(false)
                            break
                        }
                        isFront = true
                    }
                }
            }
        } else {
            if (fragmentManager.backStackEntryCount != 0) {
                // 隐藏最front的fragment
                for (index in fragmentManager.fragments.size - 1 downTo 0) {
                    val fragment = fragmentManager.fragments[index]
                    if (fragment.isAdded) {
                        fragment.onHiddenChanged(true)
                        break
                    }
                }
            } else {
                val fragmentCnt = fragmentManager.fragments.size
                for (i in 0 until fragmentCnt) {
                    val fragment = fragmentManager.fragments[i]
                    if (!fragment.isHidden) {
                        fragment.onHiddenChanged(true)
                    }
                }
            }
        }
    }

    /**
     * Notifies the fragment under the top, then pops to the entry named tag, a class name when
     * navigate created it; includeTargetFragment pops that entry too.
     */
    fun popTo(tag: String, includeTargetFragment: Boolean) {
        updateVisibility(true)
        fragmentManager.popBackStackIfSafe(
            tag,
            if (includeTargetFragment) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0
        )
    }

    fun navigate() {
        val targetClassName = this.targetClass?.name ?: throw IllegalArgumentException("class can not null")
        if (addNotReplace) {
            // Removed in a separate transaction committed ahead of the main one, so the add below
            // leaves one fragment per tag.
            val currentFragment = fragmentManager.findFragmentByTag(targetClassName)
            if (currentFragment != null) {
                fragmentManager.beginTransaction().apply {
                    this.remove(currentFragment)
                }.commitAllowingStateLoss()
            }
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Called before commit, so the current front fragment is told it is hidden.
        updateVisibility(false)

        fragmentTransaction.setReorderingAllowed(true)

        // Class.newInstance needs an accessible no-argument constructor, and the cast fails unless
        // the class extends Fragment.
        val fragment: Fragment = this.targetClass!!.newInstance() as Fragment

        if (!arguments.isEmpty()) {
            fragment.arguments = arguments
        }
        //add anim
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        //add fragment
        if (addNotReplace) fragmentTransaction.add(R.id.fragmentContainer, fragment, targetClassName)
        else fragmentTransaction.replace(R.id.fragmentContainer, fragment, targetClassName)
        //add stack
        if (addToBackStack) fragmentTransaction.addToBackStack(targetClassName)
        // Tag and back-stack name are both the class name, which popTo and the removal step look
        // up; the animations are set before add or replace because they apply only to later
        // operations.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Always replaces and always stacks under the class name, without calling updateVisibility.
     */
    fun navigateWithSharedElement(sharedElement: View?, sharedName: String?) {
        val targetClassName = this.targetClass?.name ?: throw IllegalArgumentException("class can not null")
        if (addNotReplace) {
            val currentFragment = fragmentManager.findFragmentByTag(targetClassName)
            if (currentFragment != null) {
                fragmentManager.beginTransaction().apply {
                    this.remove(currentFragment)
                }.commitAllowingStateLoss()
            }
        }
        val isShareElement = sharedElement != null && sharedName != null
        // Written into the shared bundle, so arguments are never empty here and the fragment
        // always gets them.
        arguments.putBoolean("key_share_element", isShareElement)
        val fragment: Fragment = this.targetClass!!.newInstance() as Fragment
        if (!arguments.isEmpty()) {
            fragment.arguments = arguments
        }
        val changeBounds: ChangeBounds = ChangeBounds()
        val transitionSet: TransitionSet = TransitionSet()
        transitionSet.addTransition(changeBounds)
        fragment.sharedElementEnterTransition = transitionSet
        fragment.sharedElementReturnTransition = transitionSet

        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        if (isShareElement) {
            transaction.addSharedElement(sharedElement!!, sharedName!!)
        } else {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        }
        // No tag is given, so findFragmentByTag with the class name does not find this fragment.
        transaction.replace(R.id.fragmentContainer, fragment)
        transaction.addToBackStack(targetClassName)

        transaction.commitAllowingStateLoss()
    }
}
