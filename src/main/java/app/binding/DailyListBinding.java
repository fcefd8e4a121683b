/*
 * Binds a FrameLayout-rooted layout to its loading layout and a DailyRecyclerView. bind looks up
 * the two children in order and returns a new binding, or throws a NullPointerException that names
 * the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.daily.widget.DailyRecyclerView;
import com.alsalix.joypainting.widget.LoadingLayout;

public final class DailyListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final DailyRecyclerView recyclerView;

  public DailyListBinding(@NonNull FrameLayout rootView, @NonNull LoadingLayout loadingLayout,
      @NonNull DailyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups go through ViewBindings.findChildViewById on rootView, and each id is assigned just
   * before its lookup so that a break leaves the failing id behind.
   */
  @NonNull
  public static DailyListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loadingLayout;
      LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DailyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      return new DailyListBinding((FrameLayout) rootView, loadingLayout, recyclerView);
    }
    // If loadingLayout is missing, recyclerView is never looked up, so a call reports at most one
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
