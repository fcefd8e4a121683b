/*
 * Binds a layout tree rooted at a ConstraintLayout with three required children. bind finds each
 * child by id and stops with a NullPointerException at the first one absent. Otherwise it casts
 * the root and passes all four views to the constructor, which only stores them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.guide.widget.GuideRecyclerView;

public final class GuideBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView laterButton;

    @NonNull
    public final GuideRecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView titleView;

    public GuideBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView laterButton,
            @NonNull GuideRecyclerView recyclerView, @NonNull AppCompatTextView titleView) {
        this.rootView = rootView;
        this.laterButton = laterButton;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Ids and field names differ here: later fills laterButton and title fills titleView.
            // The error message names the id, so a report about later points at laterButton.
            id = R.id.later;
            AppCompatTextView laterButton = ViewBindings.findChildViewById(rootView, id);
            if (laterButton == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            GuideRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast is checked only at run time: a root that is not a ConstraintLayout throws
            // ClassCastException even when all three children are present.
            return new GuideBinding((ConstraintLayout) rootView, laterButton, recyclerView,
                    titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
