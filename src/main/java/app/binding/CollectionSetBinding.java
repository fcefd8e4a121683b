/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout: a loading
 * layout, a CollectionSetRecyclerView and a nested toolbar. The static bind method looks up each
 * child by id in a fixed order and wraps the toolbar view in its own binding. It then returns a
 * filled instance, or throws and names the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.explore.widget.CollectionSetRecyclerView;
import com.alsalix.joypainting.widget.LoadingLayout;

public final class CollectionSetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final CollectionSetRecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolBar;

  public CollectionSetBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingLayout loadingLayout, @NonNull CollectionSetRecyclerView recyclerView,
      @NonNull ToolbarBinding toolBar) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loadingLayout;
      LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      CollectionSetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // The toolbar is first found as a plain View and then handed to ToolbarBinding.bind. Any
      // exception thrown by that call propagates unchanged rather than through the missing-view
      // message below.
      ToolbarBinding binding_toolBar = ToolbarBinding.bind(toolBar);

      // The cast happens last, so a root that is not a RelativeLayout fails with
      // ClassCastException only after every child has been found.
      return new CollectionSetBinding((RelativeLayout) rootView, loadingLayout, recyclerView,
          binding_toolBar);
    }
    // Example: if loadingLayout and recyclerView are found but toolBar is not, id still holds the
    // toolBar id at the break, and the message names toolBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
