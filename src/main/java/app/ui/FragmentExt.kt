/*
 * Fragment extensions that read resources, set status bar appearance, collect coroutines, pop or
 * toast while tolerating a detached fragment or a missing view. Resource lookups use the
 * application context from AppContext when the fragment has no context.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import util.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.ToastUtil

fun Fragment.getColorCompat(@ColorRes colorId: Int): Int {
    return (context ?: AppContext.get()).getColor(colorId)
}

fun Fragment.getDimensionPixelSizeOf(@DimenRes dimenId: Int): Int {
    return (context ?: AppContext.get()).resources.getDimensionPixelSize(dimenId)
}

fun Fragment.getDrawableCompat(@DrawableRes drawableId: Int): Drawable? {
    return AppCompatResources.getDrawable(context ?: AppContext.get(), drawableId)
}

fun Fragment.getIntegerResource(@IntegerRes intResId: Int): Int {
    return (context ?: AppContext.get()).resources.getInteger(intResId)
}

/**
 * Does nothing when view is null or the fragment has no activity.
 */
fun Fragment.setFragmentLightStatusBars(isLight: Boolean, view: View?) {
    view?.let { activity?.setLightStatusBars(isLight, it) }
}

/**
 * True while a view lifecycle owner is set and not destroyed, since DESTROYED is the only state
 * below INITIALIZED.
 */
fun Fragment.isViewLifecycleActive(): Boolean {
    val lifecycleOwner = viewLifecycleOwnerLiveData.value
    return lifecycleOwner != null && lifecycleOwner.lifecycle.currentState >= Lifecycle.State.INITIALIZED
}

fun Fragment.collectOnViewLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
    // Uses the view lifecycle scope when a view exists and the fragment's own scope otherwise. If
    // called before the view is created, collection follows the fragment lifecycle and keeps
    // running across view recreation.
    val lifecycleScope = viewLifecycleOwnerLiveData.value?.lifecycleScope ?: this.lifecycleScope
    lifecycleScope.launch {
        repeatOnLifecycle(state, block)
    }
}

fun Fragment.requestApplyInsets(view: View?) {
    view?.let { ViewCompat.requestApplyInsets(it) }
}

fun Fragment.getParentFragmentManagerOrNull(): FragmentManager? {
    return try {
        // parentFragmentManager throws IllegalStateException when the fragment is not attached,
        // and that becomes null here.
        parentFragmentManager
    } catch (e: Throwable) {
        null
    }
}

fun Fragment.showToastWhenCreated(@StringRes stringResId: Int) {
    // Before CREATED, the fragment may have no context, so the resource id goes to ToastUtil
    // instead.
    if (lifecycle.currentState >= Lifecycle.State.CREATED) {
        Toast.makeText(context, getString(stringResId), Toast.LENGTH_LONG).show()
    } else {
        ToastUtil.show(stringResId)
    }
}

/**
 * The extensions above, called as plain functions with the fragment first.
 */
object FragmentExt {
    fun getParentFragmentManagerOrNull(fragment: Fragment) = fragment.getParentFragmentManagerOrNull()
    fun getDimensionPixelSizeOf(fragment: Fragment, @DimenRes dimenId: Int) = fragment.getDimensionPixelSizeOf(dimenId)
}
