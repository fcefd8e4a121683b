/*
 * Opens the app's pages through static helpers that pack page-specific keys into a Bundle and hand
 * it to a FragmentLauncher together with a target fragment class. A helper that is given no
 * manager falls back to the current activity's support fragment manager, and it does nothing when
 * neither exists. Shorthand helpers supply defaults and delegate to the general ones. Two helpers
 * act on the current MainActivity directly.
 */
package app.fragment.nav

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.webview.ContentFragment
import app.explore.collection.CollectionFragment
import app.gift.PaintFinishedFragment
import app.globals.AppGlobals
import subscription.ui.HomeFragment
import app.store.StoreFragment
import util.ResourceUtils
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.explore.model.CollectionInfo
import com.alsalix.joypainting.main.MainActivity
import com.alsalix.joypainting.model.db.MyWorks
import com.alsalix.joypainting.myworks.ContinueFragment
import com.alsalix.joypainting.paint.PaintFragment

abstract class PageRouter {

    companion object PageRouterCompanion {
        /**
         * A given manager wins; otherwise the activity's support manager, or null with no
         * activity.
         */
        fun resolveManager(fragmentManager: FragmentManager?): FragmentManager? {
            return fragmentManager
                ?: AppGlobals.getActivity()?.supportFragmentManager
        }

        /**
         * This and resetMainActivity do nothing unless the current activity is a MainActivity.
         */
        fun refreshMainActivity() {
            (AppGlobals.getActivity() as? MainActivity)?.refresh()
        }

        fun resetMainActivity() {
            (AppGlobals.getActivity() as? MainActivity)?.reset()
        }

        /**
         * Opens ContinueFragment with the work under key_myworks and its position under
         * key_paint_position; by default it is added over the current page and stacked.
         */
        fun showMyWorks(
            fragmentManager: FragmentManager? = null,
            myWorks: MyWorks,
            position: Int,
            addNotReplace: Boolean = true,
            addToBackStack: Boolean = true
        ) {
            // Drops the request silently when no manager can be found.
            val resolvedManager = resolveManager(fragmentManager) ?: return
            val arguments = Bundle().apply {
                putParcelable("key_myworks", myWorks)
                putInt("key_paint_position", position)
            }
            FragmentLauncher(resolvedManager)
                .putArguments(arguments)
                .setAddToBackStack(addToBackStack)
                .setAddNotReplace(addNotReplace)
                .setTargetClass(ContinueFragment::class.java)
                .navigate()
        }

        /**
         * Opens CollectionFragment with the collection under themeEntity, added and stacked by
         * default.
         */
        fun showThemeEntity(
            fragmentManager: FragmentManager? = null,
            bean: CollectionInfo,
            addNotReplace: Boolean = true,
            addToBackStack: Boolean = true
        ) {
            val resolvedManager = resolveManager(fragmentManager) ?: return
            val arguments = Bundle().apply {
                putParcelable("themeEntity", bean)
            }
            FragmentLauncher(resolvedManager)
                .putArguments(arguments)
                .setTargetClass(CollectionFragment::class.java)
                .setAddNotReplace(addNotReplace)
                .setAddToBackStack(addToBackStack)
                .navigate()
        }

        /**
         * Always replaces the current page with PaintFragment, so the launcher's removal step
         * never runs here.
         */
        fun showPaint(
            fragmentManager: FragmentManager? = null,
            categoryId: String? = null,
            paintBean: PaintBean,
            paintSource: Int,
            paintPosition: Int,
            addToBackStack: Boolean = true
        ) {
            val resolvedManager = resolveManager(fragmentManager) ?: return
            val arguments = Bundle().apply {
                // key_category_id is written only for a non-null category; otherwise the bundle
                // has no such key.
                categoryId?.apply {
                    putString("key_category_id", this)
                }
                putParcelable("key_paint_bean", paintBean)
                putInt("key_paint_source", paintSource)
                putInt("key_paint_position", paintPosition)
            }
            FragmentLauncher(resolvedManager)
                .putArguments(arguments)
                .setAddToBackStack(addToBackStack)
                .setAddNotReplace(false)
                .setTargetClass(PaintFragment::class.java)
                .navigate()
        }

        /**
         * Goes through the shared-element path, which always replaces and stacks; the launcher
         * adds key_share_element there, true only when both sharedElement and sharedName are
         * given.
         */
        fun showPaintWithTransition(
            fragmentManager: FragmentManager? = null,
            paintBean: PaintBean,
            paintSource: Int,
            paintPosition: Int,
            isFinishPage: Boolean = false,
            sharedElement: View? = null,
            sharedName: String? = null
        ) {
            val resolvedManager = resolveManager(fragmentManager) ?: return
            FragmentLauncher(resolvedManager).apply {
                putArguments(Bundle().apply {
                    putParcelable("key_paint_bean", paintBean)
                    putInt("key_paint_source", paintSource)
                    putInt("key_paint_position", paintPosition)
                    putBoolean("key_paint_finished", isFinishPage)
                })
                // With false, any existing fragment tagged with this class name is not removed
                // first.
                setAddNotReplace(false)
                setTargetClass(PaintFinishedFragment::class.java)
            }.navigateWithSharedElement(sharedElement, sharedName)
        }

        /**
         * Opens StoreFragment with origin as its only argument; showStore calls it with defaults.
         */
        fun showOriginFragment(
            fragmentManager: FragmentManager? = null,
            addNotReplace: Boolean = true,
            addToBackStack: Boolean = true,
            origin: Int
        ) {
            val resolvedManager = resolveManager(fragmentManager) ?: return
            val arguments = Bundle().apply {
                putInt("origin", origin)
            }
            FragmentLauncher(resolvedManager)
                .putArguments(arguments)
                .setAddToBackStack(addToBackStack)
                .setAddNotReplace(addNotReplace)
                .setTargetClass(StoreFragment::class.java)
                .navigate()
        }

        /**
         * Opens HomeFragment with origin; showVip and showFeedbackFragment both land here with
         * defaults.
         */
        fun showHomeFragment(
            fragmentManager: FragmentManager? = null,
            addNotReplace: Boolean = true,
            addToBackStack: Boolean = true,
            origin: Int
        ) {
            val resolvedManager = resolveManager(fragmentManager) ?: return
            val arguments = Bundle().apply {
                putInt("origin", origin)
            }
            FragmentLauncher(resolvedManager)
                .putArguments(arguments)
                .setAddToBackStack(addToBackStack)
                .setAddNotReplace(addNotReplace)
                .setTargetClass(HomeFragment::class.java)
                .navigate()
        }

        /**
         * from becomes origin; the manager falls back to the activity's.
         */
        fun showVip(from: Int) = showHomeFragment(origin = from)

        fun showStore(from: Int) = showOriginFragment(origin = from)

        /** The premium offer (a subscription removes the watermark): the subscription page. */
        fun showFeedbackFragment(from: Int) = showHomeFragment(origin = from)

        /**
         * Opens ContentFragment with the caller's bundle; a null or empty bundle leaves the
         * fragment without arguments.
         */
        fun showContentFragment(
            fragmentManager: FragmentManager? = null,
            bundle: Bundle? = null,
            addNotReplace: Boolean = true,
            addToBackStack: Boolean = true
        ) {
            val resolvedManager = resolveManager(fragmentManager) ?: return
            FragmentLauncher(resolvedManager).apply {
                putArguments(bundle)
                setAddNotReplace(addNotReplace)
                setAddToBackStack(addToBackStack)
                setTargetClass(ContentFragment::class.java)
            }.navigate()
        }

        /**
         * Passes a localized title and a fixed page address under title and url, added over the
         * current page and stacked.
         */
        fun showPrivacyPolicy() {
            val arguments = Bundle().apply {
                putString("title", ResourceUtils.getString(R.string.setting_privacy_policy))
                putString("url", "https://studio.example/privacy_policy.html")
            }
            showContentFragment(bundle = arguments)
        }

        /**
         * Same as showPrivacyPolicy, with the terms-of-service title and address.
         */
        fun showServicePolicy() {
            val arguments = Bundle().apply {
                putString("title", ResourceUtils.getString(R.string.setting_service_policy))
                putString("url", "https://studio.example/terms_of_services.html")
            }
            showContentFragment(bundle = arguments)
        }
    }
}
