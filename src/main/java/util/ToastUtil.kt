package util

import android.widget.Toast
import androidx.annotation.StringRes
import app.globals.AppGlobals

/**
 * One toast at a time: a new one replaces the one still showing.
 */
object ToastUtil {
    private var current: Toast? = null

    @JvmStatic
    fun show(@StringRes resId: Int) {
        cancel()
        current = Toast.makeText(AppGlobals.appContext, resId, Toast.LENGTH_SHORT).also { it.show() }
    }

    @JvmStatic
    fun cancel() {
        current?.cancel()
        current = null
    }
}
