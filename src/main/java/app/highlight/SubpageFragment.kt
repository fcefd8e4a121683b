/*
 * Binds the settings panel for the highlight style. The toolbar's back arrow pops the parent
 * fragment manager. Three buttons pass their style to select, which saves and reports it.
 * showStyle redraws all three button images and the preview from that style. The binding comes
 * from requireView, so it needs the fragment's view to exist.
 */
package app.highlight

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import app.analytics3.AppEvents
import app.base.BaseFragment
import app.binding.ColorSelectPanelBinding
import app.storage.SettingsPrefs
import app.ui.getDrawableCompat
import app.ui.getParentFragmentManagerOrNull
import app.ui.setStatusBarMarginListener
import com.alsalix.extention.ViewBindingDelegate
import com.bribevel.joypaintingcolorbynumbers.R

/**
 * The highlight-areas subpage of the settings: picks how the regions of the selected colour are
 * marked while painting (SettingsPrefs.highlightAreas: 1 blue tiles, 2 grey tiles, 3 plain colour),
 * with a preview of the chosen style.
 */
class SubpageFragment : BaseFragment(R.layout.fragment_highlight) {
    private val binding: ColorSelectPanelBinding by ViewBindingDelegate(true) { fragment ->
        ColorSelectPanelBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.root.setStatusBarMarginListener()
        binding.toolbar.toolTitle.text = getString(R.string.highlight_effect_title)
        binding.toolbar.toolBack.setOnClickListener {
            // When no parent manager is returned, the tap does nothing.
            getParentFragmentManagerOrNull()?.popBackStack()
        }
        binding.blueBg.setOnClickListener { select(1) }
        binding.greyBg.setOnClickListener { select(2) }
        binding.pureBg.setOnClickListener { select(3) }
        // The stored style is drawn when the view is created, so a recreated screen matches what
        // was saved.
        showStyle(SettingsPrefs.highlightAreas)
    }

    private fun select(style: Int) {
        // Tapping the style already chosen returns here, so no event is reported and nothing is
        // redrawn.
        if (style == SettingsPrefs.highlightAreas) return
        // The new style is saved before it is reported and drawn, so the event and the preview
        // both match the stored value.
        SettingsPrefs.highlightAreas = style
        AppEvents.reportSetupHighlight(style)
        showStyle(style)
    }

    private fun showStyle(style: Int) {
        binding.blueBg.setImageResource(if (style == 1) R.drawable.highlight_blue_selected else R.drawable.highlight_blue_normal)
        binding.greyBg.setImageResource(if (style == 2) R.drawable.highlight_grey_selected else R.drawable.highlight_grey_normal)
        binding.pureBg.setImageResource(if (style == 3) R.drawable.highlight_pure_selected else R.drawable.highlight_pure_normal)
        // Any style other than 1 or 2 gets a plain drawable of SettingsPrefs.highlightColor. For
        // example, a stored 0 marks none of the three buttons as selected, yet the preview shows
        // the plain colour.
        binding.shadowDemo.setImageDrawable(
            when (style) {
                1 -> getDrawableCompat(R.drawable.highlight_tile_blue_repeat)
                2 -> getDrawableCompat(R.drawable.highlight_tile_grey_repeat)
                else -> ColorDrawable(SettingsPrefs.highlightColor)
            }
        )
    }
}
