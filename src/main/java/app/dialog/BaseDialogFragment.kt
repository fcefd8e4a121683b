/*
 * Base for dialog fragments that inflate a given layout under a shared dialog theme. It also tells
 * an optional RewardDialogListener when the view is created and when it is destroyed.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.bribevel.joypaintingcolorbynumbers.R

abstract class BaseDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {
    private var listener: RewardDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle has to run before super.onCreateDialog, because that call builds the dialog
        // with the theme set here.
        setStyle(STYLE_NORMAL, R.style.CommonDialogTheme)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener?.onDetached()
    }

    /**
     * Subclasses must call through here, or the listener's onShow never fires.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onShow()
    }

    /**
     * Set the listener before the view is created, or onShow is missed.
     */
    fun setListener(listener: RewardDialogListener) {
        this.listener = listener
    }
}
