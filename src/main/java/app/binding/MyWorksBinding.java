/*
 * Binds a layout tree rooted at a ConstraintLayout holding a MyWorksEmptyLayout, a LoadingLayout
 * and a RecyclerView. bind fetches the three children by id and checks each for null in turn. Only
 * when all are present does it cast the root and call the constructor, which stores the references
 * without further checks.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.myworks.widget.MyWorksEmptyLayout;
import com.alsalix.joypainting.widget.LoadingLayout;

public final class MyWorksBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MyWorksEmptyLayout emptyLayout;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Performs no lookups; going through bind is what makes every reference non-null and taken
     * from under the same root.
     */
    public MyWorksBinding(@NonNull ConstraintLayout rootView,
            @NonNull MyWorksEmptyLayout emptyLayout, @NonNull LoadingLayout loadingLayout,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyWorksBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in this order, so with both emptyLayout and recyclerView absent the
            // exception names emptyLayout, the first one tried.
            id = R.id.emptyLayout;
            MyWorksEmptyLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new MyWorksBinding((ConstraintLayout) rootView, emptyLayout, loadingLayout,
                    recyclerView);
        }
        // id still holds the failed id here because each break happens right after its assignment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
