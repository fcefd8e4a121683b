/*
 * Binds a LinearLayout root to eleven SettingItemLayout rows, a version text view and an included
 * toolbar, which is wrapped in its own nested ToolbarBinding. bind looks the children up in
 * constructor order. The toolbar root is found like any other child and then handed to
 * ToolbarBinding.bind, so callers reach its views through toolBar rather than through a raw view.
 * The first missing id ends the walk with a NullPointerException naming it. The LinearLayout cast
 * and the construction happen only after every lookup has passed.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.joypainting.widget.SettingItemLayout;

public final class SettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SettingItemLayout autoSelect;

    @NonNull
    public final SettingItemLayout fillAnim;

    @NonNull
    public final SettingItemLayout fillEffect;

    @NonNull
    public final SettingItemLayout highLightAreas;

    @NonNull
    public final SettingItemLayout privacyPolicy;

    @NonNull
    public final SettingItemLayout restore;

    @NonNull
    public final SettingItemLayout servicePolicy;

    @NonNull
    public final SettingItemLayout sound;

    @NonNull
    public final SettingItemLayout store;

    /**
     * toolBar holds the nested binding built from the included view rather than the view itself.
     */
    @NonNull
    public final ToolbarBinding toolBar;

    @NonNull
    public final RubikTextView version;

    @NonNull
    public final SettingItemLayout vibrate;

    @NonNull
    public final SettingItemLayout vip;

    /**
     * The constructor takes the nested binding, not the toolbar view, so code that builds an
     * instance directly must bind the toolbar itself first.
     */
    public SettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull SettingItemLayout autoSelect,
            @NonNull SettingItemLayout fillAnim,
            @NonNull SettingItemLayout fillEffect,
            @NonNull SettingItemLayout highLightAreas,
            @NonNull SettingItemLayout privacyPolicy,
            @NonNull SettingItemLayout restore,
            @NonNull SettingItemLayout servicePolicy,
            @NonNull SettingItemLayout sound,
            @NonNull SettingItemLayout store,
            @NonNull ToolbarBinding toolBar,
            @NonNull RubikTextView version,
            @NonNull SettingItemLayout vibrate,
            @NonNull SettingItemLayout vip
    ) {
        this.rootView = rootView;
        this.autoSelect = autoSelect;
        this.fillAnim = fillAnim;
        this.fillEffect = fillEffect;
        this.highLightAreas = highLightAreas;
        this.privacyPolicy = privacyPolicy;
        this.restore = restore;
        this.servicePolicy = servicePolicy;
        this.sound = sound;
        this.store = store;
        this.toolBar = toolBar;
        this.version = version;
        this.vibrate = vibrate;
        this.vip = vip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up; after a break it identifies the failing child for the
        // exception message.
        int id;
        missingId:
        {
            id = R.id.autoSelect;
            // Every SettingItemLayout field is fetched the same way: a null result means no
            // descendant has the id, and the break jumps straight past the return.
            SettingItemLayout autoSelect = ViewBindings.findChildViewById(rootView, id);
            if (autoSelect == null) {
                break missingId;
            }

            id = R.id.fillAnim;
            SettingItemLayout fillAnim = ViewBindings.findChildViewById(rootView, id);
            if (fillAnim == null) {
                break missingId;
            }

            id = R.id.fillEffect;
            SettingItemLayout fillEffect = ViewBindings.findChildViewById(rootView, id);
            if (fillEffect == null) {
                break missingId;
            }

            id = R.id.highLightAreas;
            SettingItemLayout highLightAreas = ViewBindings.findChildViewById(rootView, id);
            if (highLightAreas == null) {
                break missingId;
            }

            id = R.id.privacyPolicy;
            SettingItemLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.restore;
            SettingItemLayout restore = ViewBindings.findChildViewById(rootView, id);
            if (restore == null) {
                break missingId;
            }

            id = R.id.servicePolicy;
            SettingItemLayout servicePolicy = ViewBindings.findChildViewById(rootView, id);
            if (servicePolicy == null) {
                break missingId;
            }

            id = R.id.sound;
            SettingItemLayout sound = ViewBindings.findChildViewById(rootView, id);
            if (sound == null) {
                break missingId;
            }

            id = R.id.store;
            SettingItemLayout store = ViewBindings.findChildViewById(rootView, id);
            if (store == null) {
                break missingId;
            }

            id = R.id.toolBar;
            // The toolbar is fetched as a plain View because its children are bound separately in
            // the next step.
            View toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }
            // Runs as soon as the toolbar view exists and before version, vibrate and vip are
            // looked up, so whatever ToolbarBinding.bind returns or throws comes ahead of those
            // checks.
            ToolbarBinding binding_toolBar = ToolbarBinding.bind(toolBar);

            id = R.id.version;
            // version must be a RubikTextView; a view of a different class under this id makes the
            // assignment throw ClassCastException.
            RubikTextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            id = R.id.vibrate;
            SettingItemLayout vibrate = ViewBindings.findChildViewById(rootView, id);
            if (vibrate == null) {
                break missingId;
            }

            id = R.id.vip;
            SettingItemLayout vip = ViewBindings.findChildViewById(rootView, id);
            if (vip == null) {
                break missingId;
            }

            // Built only when all thirteen lookups have succeeded; the nested binding is passed in
            // place of the raw toolbar view.
            return new SettingsBinding((LinearLayout) rootView, autoSelect, fillAnim, fillEffect,
                    highLightAreas, privacyPolicy, restore, servicePolicy, sound, store,
                    binding_toolBar, version, vibrate, vip);
        }
        // Example: if sound is absent, id holds the sound id, store and the children after it are
        // never searched, and the message names sound's resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
