/*
 * Gives typed access to a layout tree with three AppCompatImageViews, a SwitchCompat and a
 * RubikTextView. Unlike the bindings that cast their root, this one keeps the root as a plain
 * View, so bind accepts a root of any View type and passes it to the constructor unchanged. bind
 * looks up the five children in order and throws for the first one it cannot find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;

public final class SettingItemBinding implements ViewBinding {
    /**
     * Typed as View, so getRoot returns View and no cast is needed anywhere in this class.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatImageView arrowView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final SwitchCompat switchView;

    @NonNull
    public final RubikTextView titleView;

    public SettingItemBinding(@NonNull View rootView, @NonNull AppCompatImageView arrowView,
            @NonNull AppCompatImageView iconView, @NonNull AppCompatImageView imageView,
            @NonNull SwitchCompat switchView, @NonNull RubikTextView titleView) {
        this.rootView = rootView;
        this.arrowView = arrowView;
        this.iconView = iconView;
        this.imageView = imageView;
        this.switchView = switchView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup is assigned and null-checked before the next runs; reordering these
            // blocks changes which id a failure reports when several are absent.
            id = R.id.arrowView;
            AppCompatImageView arrowView = ViewBindings.findChildViewById(rootView, id);
            if (arrowView == null) {
                break missingId;
            }

            id = R.id.iconView;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.switchView;
            SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            id = R.id.titleView;
            RubikTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // rootView is passed through as received, so once all five children are found nothing
            // here can fail.
            return new SettingItemBinding(rootView, arrowView, iconView, imageView, switchView,
                    titleView);
        }
        // Resolves the failed id to its resource name, ending in id/arrowView if the first lookup
        // failed, and raises it as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
