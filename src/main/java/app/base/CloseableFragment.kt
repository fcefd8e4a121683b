package app.base

import androidx.annotation.LayoutRes

/** A screen with a close button: [closeSelf] takes it away, and Back does the same. */
abstract class CloseableFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId) {

    abstract fun closeSelf()

    override fun onBackPressed(): Boolean {
        closeSelf()
        return true
    }
}
