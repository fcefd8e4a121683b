/*
 * Holds a FrameLayout root and five required children: a button text view, a close image, a
 * content ConstraintLayout, and tips and title text views. bind finds them in that order and
 * builds the holder, or throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.widget.ScaleImageView;

public final class TipsDialogBinding2 implements ViewBinding {
    /**
     * Set from bind's rootView argument after a FrameLayout cast; getRoot returns this field.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final RubikTextView button;

    @NonNull
    public final ScaleImageView close;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RubikTextView tips;

    @NonNull
    public final RubikTextView title;

    /**
     * The arguments are stored without checks; bind is what ensures each child exists and has the
     * declared type.
     */
    public TipsDialogBinding2(
            @NonNull FrameLayout root,
            @NonNull RubikTextView button,
            @NonNull ScaleImageView close,
            @NonNull ConstraintLayout contentLayout,
            @NonNull RubikTextView tips,
            @NonNull RubikTextView title
    ) {
        this.root = root;
        this.button = button;
        this.close = close;
        this.contentLayout = contentLayout;
        this.tips = tips;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static TipsDialogBinding2 bind(@NonNull View rootView) {
        int id;
        // Any break from this labelled block skips the return and lands on the error path below,
        // with id still holding the lookup that failed.
        missingId:
        {
            id = R.id.button;
            RubikTextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.close;
            ScaleImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.tips;
            RubikTextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.title;
            // title is looked up last; if only it is missing, every earlier lookup has already run
            // before the exception is thrown.
            RubikTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The FrameLayout cast is applied only after all five children are found.
            return new TipsDialogBinding2((FrameLayout) rootView, button, close, contentLayout, tips,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
