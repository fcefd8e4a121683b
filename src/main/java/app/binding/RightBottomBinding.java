/*
 * Holds a ScaleRatioLayout root with its two required children, an image view and a text view.
 * bind looks for the image first and then the text view. It returns a new holder when both exist,
 * and otherwise throws a NullPointerException that names the missing one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;

import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.widget.ScaleRatioLayout;

public final class RightBottomBinding implements ViewBinding {
    @NonNull
    public final ScaleRatioLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final RubikTextView rightBottom;

    public RightBottomBinding(
            @NonNull ScaleRatioLayout rootView,
            @NonNull AppCompatImageView image,
            @NonNull RubikTextView rightBottom
    ) {
        this.rootView = rootView;
        this.image = image;
        this.rightBottom = rightBottom;
    }

    @Override
    @NonNull
    public ScaleRatioLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RightBottomBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.image;
            // Returns null rather than throwing when nothing below the root carries this id; that
            // null is what lets the break route to the error path.
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.rightBottom;
            RubikTextView rightBottom = ViewBindings.findChildViewById(rootView, id);
            if (rightBottom == null) {
                break missingId;
            }

            // The root cast happens after both lookups; a root of another class fails with
            // ClassCastException.
            return new RightBottomBinding((ScaleRatioLayout) rootView, image, rightBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
