/*
 * Bottom sheet that asks the user to confirm restarting or deleting a painting. The static show
 * builds the fragment, puts the type in its arguments and the confirm action in a field, then
 * shows it on the caller's parent fragment manager. onCreateView pins the dialog window to the
 * bottom at full width. onViewCreated reads the type back and picks the button and title text.
 * Confirming runs the caller's action, then dismisses.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.TipsDialogBinding2 as BottomDialogBinding
import app.ui.FragmentExt
import app.ui.ViewUtils
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import util.DensityUtils

class BottomDialogFragment : BaseDialogFragment(R.layout.bottom_dialog) {
    /**
     * The binding is bound from the fragment's root view, so it can only be read once onCreateView
     * has returned a view.
     */
    private val bindingDelegate = ViewBindingDelegate(true) { fragment ->
        BottomDialogBinding.bind(fragment.requireView())
    }
    private val binding by bindingDelegate

    // 0: restart a finished painting, 1: restart an unfinished painting, 2: delete
    private var dialogType: Int = 0
    /**
     * This is held only in memory, not in arguments. If the system re-creates the fragment it is
     * null, and the button then only dismisses.
     */
    private var confirmAction: (() -> Unit)? = null

    companion object {
        fun show(fragment: Fragment, type: Int, action: (() -> Unit)?) {
            BottomDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("dialogType", type)
                }
                confirmAction = {
                    action?.invoke()
                    dismiss()
                }
                isCancelable = true
                // When the caller has no parent fragment manager, the dialog is built but never
                // shown.
                FragmentExt.getParentFragmentManagerOrNull(fragment)?.let {
                    show(it, BottomDialogFragment::class.java.name)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // dialog is already set here because DialogFragment creates it in onCreateDialog before
        // onCreateView runs.
        dialog?.apply {
            window?.apply {
                attributes = attributes?.apply {
                    windowAnimations = R.style.AnimBottomInOut
                    attributes.width = DensityUtils.getScreenWidth()
                    // Inside this block decorView and setBackgroundDrawableResource resolve to the
                    // enclosing Window. Assigning the block's result back to attributes pushes the
                    // edited params to the window.
                    decorView.setPadding(0, 0, 0, 0)
                    setBackgroundDrawableResource(android.R.color.transparent)
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.BOTTOM
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the type checks below, or dialogType stays at its default 0.
        readArguments()
        val cornerRadius = FragmentExt.getDimensionPixelSizeOf(this, R.dimen.dp_20)
        binding.apply {
            // Only type 2 gets the Delete button; every other value gets Restart.
            if (dialogType == 2) {
                button.text = getString(R.string.delete)
            } else {
                button.text = getString(R.string.restart)
            }
            close.setOnClickListener { dismiss() }
            button.setOnClickListener { confirmAction?.invoke() ?: dismiss() }
            ViewUtils.applyCornerBackground(
                contentLayout,
                R.color.white,
                true,
                true,
                false,
                false,
                cornerRadius.toFloat()
            )

            // Type 0 and 1 get the restart titles and any other value gets the delete title, so
            // type 3 pairs the Restart button with the delete title.
            title.text = if (dialogType == 0) {
                getString(R.string.paint_restart_finished_title_text)
            } else if(dialogType == 1) {
                getString(R.string.paint_restart_unfinished_title_text)
            } else {
                getString(R.string.paint_delete_title_text)
            }
        }
    }

    private fun readArguments() {
        arguments?.apply {
            // With no arguments the current type is kept. With arguments but no key, getInt gives
            // 0.
            dialogType = getInt("dialogType", 0)
        }
    }
}
