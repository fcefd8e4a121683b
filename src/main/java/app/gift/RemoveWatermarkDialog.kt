/*
 * Offers watermark removal through two buttons: a watch button that runs the caller's confirm
 * action, and a goPremium button that routes to the feedback fragment through PageRouter. The
 * close button and both of these buttons dismiss the dialog. The window is styled in onCreateView
 * before the base class builds the view, and clicks are wired in onViewCreated through the
 * binding. setOnConfirm must be called before the user taps watch.
 */
package app.gift

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseDialogFragment
import app.fragment.nav.PageRouter
import app.ui.applyCornerBackground
import app.ui.getDimensionPixelSizeOf
import app.ui.setRoundOutline
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import app.binding.GoPremiumBinding as DialogRemoveWatermarkLayoutBinding
import util.DensityUtils

class RemoveWatermarkDialog : BaseDialogFragment(R.layout.dialog_remove_watermark_layout) {

    private val binding by ViewBindingDelegate(true) {
        DialogRemoveWatermarkLayoutBinding.bind(it.requireView())
    }

    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirm(method: () -> Unit) {
        this.onConfirm = method
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.apply {
            // Assigning the edited params back to attributes is what applies them to the window.
            // Inside this block, MATCH_PARENT later replaces the screen width set just above.
            attributes = attributes?.apply {
                windowAnimations = R.style.AnimScaleInOut
                attributes.width = DensityUtils.getScreenWidth()
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawableResource(android.R.color.transparent)
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val radius = getDimensionPixelSizeOf(R.dimen.dp_10)
        binding.apply {
            title.applyCornerBackground(R.color.colorPrimary, true, true, false, false, radius.toFloat())
            close.setOnClickListener { dismiss() }
            contentLayout.setRoundOutline(radius)

            btnWatch.setOnClickListener {
                // If no confirm action is set, this button only closes the dialog.
                onConfirm?.invoke()
                dismiss()
            }
            goPremium.setOnClickListener {
                PageRouter.showFeedbackFragment(from = 7)
                dismiss()
            }
        }

    }
}
