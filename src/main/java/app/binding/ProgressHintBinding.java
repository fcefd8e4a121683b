/*
 * Holds a RelativeLayout root with three required children: a hint image, a number text view and a
 * progress view of a custom type. bind finds them in that order and builds the holder when all
 * exist. Otherwise it throws a NullPointerException carrying the resource name of the first absent
 * one.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.setting.widget.TipsPlusProgressView;

public final class ProgressHintBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView hints;

    @NonNull
    public final TextView num;

    @NonNull
    public final TipsPlusProgressView progress;

    public ProgressHintBinding(
            @NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView hints,
            @NonNull TextView num,
            @NonNull TipsPlusProgressView progress
    ) {
        this.rootView = rootView;
        this.hints = hints;
        this.num = num;
        this.progress = progress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressHintBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress so the code after the labelled block can report
        // which child failed.
        int id;
        missingId:
        {
            id = R.id.hints;
            AppCompatImageView hints = ViewBindings.findChildViewById(rootView, id);
            if (hints == null) {
                break missingId;
            }

            id = R.id.num;
            TextView num = ViewBindings.findChildViewById(rootView, id);
            if (num == null) {
                break missingId;
            }

            id = R.id.progress;
            TipsPlusProgressView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The cast to RelativeLayout is the only check on the root's type, and it comes after
            // all three children are found.
            return new ProgressHintBinding((RelativeLayout) rootView, hints, num, progress);
        }
        // Resolving the name needs the root's Resources; the message names hints, num or progress,
        // whichever lookup failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
