/*
 * Binds a ScaleConstraintLayout root to four required children: an image, a number view, a
 * RatioLayout and a title. bind looks them up in constructor order and builds the holder only when
 * every lookup succeeds. Otherwise it throws with the resource name of the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;

import com.alsalix.joypainting.widget.ExploreNumTextView;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.widget.RatioLayout;
import com.alsalix.widget.ScaleConstraintLayout;

/**
 * getRoot's return type is narrowed to ScaleConstraintLayout, so callers need no cast to use the
 * root.
 */
public final class RadioLayoutBinding implements ViewBinding {
    @NonNull
    public final ScaleConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ExploreNumTextView num;

    @NonNull
    public final RatioLayout radioLayout;

    @NonNull
    public final RubikTextView title;

    public RadioLayoutBinding(
            @NonNull ScaleConstraintLayout rootView,
            @NonNull ImageView image,
            @NonNull ExploreNumTextView num,
            @NonNull RatioLayout radioLayout,
            @NonNull RubikTextView title
    ) {
        this.rootView = rootView;
        this.image = image;
        this.num = num;
        this.radioLayout = radioLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public ScaleConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // Mixing the imported R with its fully qualified form changes nothing, since both name
            // the same class.
            id = com.bribevel.joypaintingcolorbynumbers.R.id.num;
            // The view with this id must be an ExploreNumTextView; a view of another class under
            // the same id throws ClassCastException on assignment.
            ExploreNumTextView num = ViewBindings.findChildViewById(rootView, id);
            if (num == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.radioLayout;
            RatioLayout radioLayout = ViewBindings.findChildViewById(rootView, id);
            if (radioLayout == null) {
                break missingId;
            }

            id = R.id.title;
            RubikTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast is done last, so a root of the wrong class is only noticed after all
            // four children are found.
            return new RadioLayoutBinding((ScaleConstraintLayout) rootView, image, num, radioLayout,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
