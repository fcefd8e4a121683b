/*
 * Shows the settings screen: it binds the layout, links rows to the store, VIP, restore and policy
 * pages, and opens the highlight subpage. Five switches each write to SettingsPrefs and send an
 * analytics event when they change. Switch states and the highlight icon are read back from
 * SettingsPrefs on every resume, so changes made elsewhere, such as on the highlight subpage, show
 * when the user returns. The toolbar back button pops the parent back stack through
 * navigateToSelf.
 */
package app.settings.screen

import android.os.Bundle
import android.view.View
import app.analytics3.AppEvents
import app.fragment.nav.FragmentLauncher
import app.fragment.nav.PageRouter
import app.storage.SettingsPrefs
import app.ui.ViewUtils
import app.ui.getDrawableCompat
import app.ui.getParentFragmentManagerOrNull
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import app.binding.SettingsBinding as FragmentSettingBinding
import app.runtime.AppRuntime
import billing4.BillingController
import app.base.BaseFragment
import app.highlight.SubpageFragment

class SettingFragment : BaseFragment(R.layout.fragment_setting) {

    /**
     * The binder reads requireView, so binding must only be touched while the view exists.
     */
    private val bindingDelegate = ViewBindingDelegate<FragmentSettingBinding>(eager = true) { FragmentSettingBinding.bind(it.requireView()) }
    private val binding: FragmentSettingBinding by bindingDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reported once per fragment creation, not on each resume.
        AppEvents.reportSetupShow()
    }

    override fun onResume() { super.onResume()
        // Re-syncs the controls with the stored settings each time the page becomes visible again.
        refreshSwitches()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            ViewUtils.setStatusBarMarginListener(toolBar.root)
            toolBar.toolTitle.text = getString(R.string.setting_title)
            toolBar.toolBack.setOnClickListener {
                navigateToSelf()
            }

            // vip member
            vip.setOnClickListener { PageRouter.showVip(from = 6) }
            store.setOnClickListener { PageRouter.showStore(from = 6) }
            restore.setOnClickListener { BillingController.queryBillingStatus(true) }

            // Prefs hold 1 for on and 0 for off. The write and the event happen only when the new
            // state differs, so a callback that repeats the current state records nothing.
            sound.setSwitchListener { on: Boolean ->
                if ((if (on) 1 else 0) != SettingsPrefs.sounds) {
                    SettingsPrefs.sounds = if (on) 1 else 0
                    AppEvents.reportSettingChange("sound", SettingsPrefs.isSoundOn)
                }
            }
            vibrate.setSwitchListener { on: Boolean ->
                if ((if (on) 1 else 0) != SettingsPrefs.vibrate) {
                    SettingsPrefs.vibrate = if (on) 1 else 0
                    AppEvents.reportSettingChange("vibrate", SettingsPrefs.isVibrateOn)
                }
            }
            // This switch is backed by SettingsPrefs.fillAnim, while the fillAnim switch below is
            // backed by ripple.
            fillEffect.setSwitchListener { on: Boolean ->
                if ((if (on) 1 else 0) != SettingsPrefs.fillAnim) {
                    SettingsPrefs.fillAnim = if (on) 1 else 0
                    AppEvents.reportSettingChange("fillEffect", SettingsPrefs.isFillAnimOn)
                }
            }
            autoSelect.setSwitchListener { on: Boolean ->
                if ((if (on) 1 else 0) != SettingsPrefs.asColor) {
                    SettingsPrefs.asColor = if (on) 1 else 0
                    AppEvents.reportSettingChange("autoSelect", SettingsPrefs.isAsColorOn)
                }
            }
            fillAnim.setSwitchListener { on: Boolean ->
                if ((if (on) 1 else 0) != SettingsPrefs.ripple) {
                    SettingsPrefs.ripple = if (on) 1 else 0
                    AppEvents.reportSettingChange("fillAnim", SettingsPrefs.isRippleOn)
                }
            }


            // highlight areas
            highLightAreas.setOnClickListener {
                // With no parent fragment manager the tap does nothing; otherwise SubpageFragment
                // opens with null arguments.
                this@SettingFragment.getParentFragmentManagerOrNull()?.let {
                    FragmentLauncher(it).run {
                        putArguments(null)
                        setTargetClass(SubpageFragment::class.java)
                        navigate()
                    }
                }
            }

            // policy
            privacyPolicy.setOnClickListener { PageRouter.showPrivacyPolicy()}
            servicePolicy.setOnClickListener { PageRouter.showServicePolicy() }

            // version
            version.text = AppRuntime.appInfo.versionName
        }
    }

    /**
     * 刷新各项设置开关
     */
    private fun refreshSwitches() { binding.run {
        // Values 1 to 3 pick an icon; any other value maps to -1 and leaves the current image as
        // it is.
        val highlightIcon = when (SettingsPrefs.highlightAreas) {
            1 -> R.drawable.highlight_blue_selected_small
            2 -> R.drawable.highlight_grey_selected_small
            3 -> R.drawable.highlight_pure_selected_small
            else -> -1
        }
        if (highlightIcon != -1) {
            highLightAreas.setImageDrawable(getDrawableCompat(highlightIcon))
        }
        // A switch shows as on only when its stored value is exactly 1.
        sound.setSwitchState(SettingsPrefs.sounds == 1)
        vibrate.setSwitchState(SettingsPrefs.vibrate == 1)
        fillEffect.setSwitchState(SettingsPrefs.fillAnim == 1)
        autoSelect.setSwitchState(SettingsPrefs.asColor == 1)
        fillAnim.setSwitchState(SettingsPrefs.ripple == 1)
    } }

    fun navigateToSelf() {
        getParentFragmentManagerOrNull()?.run {
            // Pops the parent stack back to the entry named by this class, passing true; with no
            // parent manager nothing happens.
            FragmentLauncher(this).popTo(SettingFragment::class.java.name, true)
        }
    }
}
