/*
 * Binds a FrameLayout root holding a LoadingLayout and a LibraryPaintRecyclerView. bind finds both
 * by id, loadingLayout first, and throws a NullPointerException naming whichever one is missing
 * first.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.library.widget.LibraryPaintRecyclerView;
import com.alsalix.joypainting.widget.LoadingLayout;

public final class RecyclerLoadingBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final LibraryPaintRecyclerView recyclerView;

    /**
     * Takes views that were already found and performs no lookup or check, so only bind guarantees
     * that both children came from rootView.
     */
    public RecyclerLoadingBinding(@NonNull FrameLayout rootView,
            @NonNull LoadingLayout loadingLayout,
            @NonNull LibraryPaintRecyclerView recyclerView) {
        this.rootView = rootView;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerLoadingBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the code after the block can name it; if both
        // children are missing, only loadingLayout is reported.
        int id;
        missingId: {
            id = R.id.loadingLayout;
            LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            LibraryPaintRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Casting to FrameLayout throws ClassCastException for any other root class, even when
            // both children were found.
            return new RecyclerLoadingBinding((FrameLayout) rootView, loadingLayout, recyclerView
                    );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
