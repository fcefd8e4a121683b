/*
 * Binds a ConstraintLayout dialog root to typed views for a close button, a content layout, title
 * and tips text, two top images and a watch label. bind resolves each id in turn and stops at the
 * first one that finds no view, then turns that id into the resource name carried by the thrown
 * NullPointerException. Once every lookup succeeds, bind casts the root and passes it with the
 * children to the constructor, which only stores them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.widget.ScaleImageView;

/**
 * Binding for the tips dialog. All seven children are required.
 */
public final class TipsDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ScaleImageView close;

    /**
     * Same class as rootView but a separate descendant found by id, since findChildViewById never
     * returns the root itself.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RubikTextView tips;

    @NonNull
    public final RubikTextView title;

    @NonNull
    public final AppCompatImageView topBg;

    @NonNull
    public final AppCompatImageView topIcon;

    @NonNull
    public final RubikTextView watch;

    public TipsDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ScaleImageView close,
            @NonNull ConstraintLayout contentLayout, @NonNull RubikTextView tips,
            @NonNull RubikTextView title, @NonNull AppCompatImageView topBg,
            @NonNull AppCompatImageView topIcon, @NonNull RubikTextView watch) {
        this.rootView = rootView;
        this.close = close;
        this.contentLayout = contentLayout;
        this.tips = tips;
        this.title = title;
        this.topBg = topBg;
        this.topIcon = topIcon;
        this.watch = watch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.close;
            ScaleImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            // The fully qualified R is the same class as the imported R, so these ids and those
            // written as R.id.close or R.id.title come from one table.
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

            // R.id.title is also bound in PriceItemBinding, where it is an AppCompatTextView. Here
            // the view must be a RubikTextView, or the assignment throws ClassCastException.
            id = R.id.title;
            RubikTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.topBg;
            AppCompatImageView topBg = ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.topIcon;
            AppCompatImageView topIcon = ViewBindings.findChildViewById(rootView, id);
            if (topIcon == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.watch;
            RubikTextView watch = ViewBindings.findChildViewById(rootView, id);
            if (watch == null) {
                break missingId;
            }

            // Three arguments are RubikTextViews (tips, title, watch) and two are
            // AppCompatImageViews, so the positional order must follow the constructor exactly.
            return new TipsDialogBinding((ConstraintLayout) rootView, close, contentLayout, tips,
                    title, topBg, topIcon, watch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
