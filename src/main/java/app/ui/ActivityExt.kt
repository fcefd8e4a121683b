/*
 * Extension helpers on Activity that set window bar colors and system-bar icon appearance, hide
 * the keyboard, launch intents, show toasts and run lifecycle-bound coroutines.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.DensityUtils

fun Activity.hideKeyboard() = DensityUtils.hideKeyboard(this)

fun Activity.setStatusBarColor2(@ColorInt color: Int) {
    window.statusBarColor = color
}

fun Activity.setNavigationBarColor2(@ColorInt color: Int) {
    window.navigationBarColor = color
}

/**
 * Any Throwable from startActivity, such as no matching activity, is swallowed, so the caller
 * cannot tell that nothing was launched.
 */
fun Activity.startActivitySafely(intent: Intent, options: Bundle? = null) {
    try {
        startActivity(intent, options)
    } catch (throwable: Throwable) {
        // ignore
    }
}

/**
 * Passing false lets content draw behind the system bars, so views must apply insets themselves.
 */
fun Activity.setDecorFitsSystemWindows(decorFitsSystemWindows: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}

/**
 * The insets controller is built from the given view, which defaults to the decor view; true means
 * a light bar background with dark icons.
 */
fun Activity.setLightStatusBars(isLight: Boolean, view: View = window.decorView) {
    WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = isLight
}

fun Activity.setLightNavigationBars(isLight: Boolean, view: View = window.decorView) {
    WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = isLight
}

fun Activity.showToast(@StringRes messageRes: Int) {
    Toast.makeText(this, getString(messageRes), Toast.LENGTH_LONG).show()
}

/**
 * repeatOnLifecycle starts block each time the lifecycle reaches state and cancels it when the
 * lifecycle drops below, so block may run many times.
 */
fun AppCompatActivity.collectOnLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(state, block)
    }
}
