/*
 * Binds a CoordinatorLayout-rooted list page to its views: an app bar, a loading layout, a
 * RecyclerView and a title text view. bind finds the four children in order, casts the root and
 * returns the binding. Otherwise it throws a NullPointerException with the resource name of the
 * first id that was not found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.google.android.material.appbar.AppBarLayout;
import com.alsalix.joypainting.widget.LoadingLayout;

public final class ListPageBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout barLayout;

  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * The field is declared as the base RecyclerView type, so any RecyclerView subclass found under
   * this id passes the lookup.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleView;

  public ListPageBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout barLayout,
      @NonNull LoadingLayout loadingLayout, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.barLayout;
      AppBarLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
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

      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a CoordinatorLayout throws
      // ClassCastException only after every child was found.
      return new ListPageBinding((CoordinatorLayout) rootView, barLayout, loadingLayout,
          recyclerView, titleView);
    }
    // Example: a layout that has barLayout but no loadingLayout stops at the second lookup. The
    // message names loadingLayout even if recyclerView and titleView are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
