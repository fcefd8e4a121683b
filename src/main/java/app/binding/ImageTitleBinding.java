/*
 * Pairs a root view with its required image and title children so callers reach them through typed
 * fields. bind looks both children up in order and returns a new instance, or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;

public final class ImageTitleBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    public ImageTitleBinding(
            @NonNull View rootView,
            @NonNull ImageView image,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTitleBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // No cast is applied to the root, so bind accepts a root of any View subclass as long
            // as both children are present.
            return new ImageTitleBinding(rootView, image, title);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
