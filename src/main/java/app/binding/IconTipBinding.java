/*
 * Holds typed references to a ConstraintLayout root and its two required children, an icon view of
 * a custom type and a number text view. bind looks each child up by id and returns a filled
 * instance, or throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.setting.widget.ProcessTipsImageView;

public final class IconTipBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProcessTipsImageView iconTip;

    @NonNull
    public final TextView num;

    public IconTipBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ProcessTipsImageView iconTip,
            @NonNull TextView num
    ) {
        this.rootView = rootView;
        this.iconTip = iconTip;
        this.num = num;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconTipBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is updated before each lookup, so after a break it still holds the id that was
            // not found; a missing num, for example, gives a message ending in that entry's
            // resource name.
            id = R.id.icon_tip;
            ProcessTipsImageView iconTip = ViewBindings.findChildViewById(rootView, id);
            if (iconTip == null) {
                break missingId;
            }

            id = R.id.num;
            TextView num = ViewBindings.findChildViewById(rootView, id);
            if (num == null) {
                break missingId;
            }

            // The cast runs only after both children are found, so a root of another class throws
            // ClassCastException rather than the missing-id error.
            return new IconTipBinding((ConstraintLayout) rootView, iconTip, num);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
