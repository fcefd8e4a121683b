/*
 * Binds a FrameLayout-rooted layout to its views: an app bar, a coordinator content area, two
 * image views, a header content view, a loading layout, a collection list and a toolbar with a
 * custom toolbar view. bind performs nine lookups in a fixed order and builds the binding only
 * after all of them succeed. The first failed lookup ends the search and becomes the id named in
 * the thrown NullPointerException. When several views are missing, the lookup order therefore
 * decides which one is reported.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.google.android.material.appbar.AppBarLayout;
import com.alsalix.joypainting.explore.widget.CollectionRecyclerView;
import com.alsalix.joypainting.explore.widget.CollectionToolbar;
import com.alsalix.joypainting.explore.widget.ExploreHeaderBottomContent;
import com.alsalix.joypainting.widget.LoadingLayout;

public final class ExploreDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * This field is found under the appbar id, not a barLayout id, so a missing-view message for it
   * names appbar.
   */
  @NonNull
  public final AppBarLayout barLayout;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final ExploreHeaderBottomContent headerBottomContent;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final CollectionRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Like every other field, this view is looked up from rootView rather than from inside toolBar.
   */
  @NonNull
  public final CollectionToolbar toolBarContent;

  public ExploreDetailBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout barLayout,
      @NonNull CoordinatorLayout contentLayout, @NonNull AppCompatImageView cover,
      @NonNull ExploreHeaderBottomContent headerBottomContent, @NonNull AppCompatImageView image,
      @NonNull LoadingLayout loadingLayout, @NonNull CollectionRecyclerView recyclerView,
      @NonNull Toolbar toolBar, @NonNull CollectionToolbar toolBarContent) {
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.contentLayout = contentLayout;
    this.cover = cover;
    this.headerBottomContent = headerBottomContent;
    this.image = image;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
    this.toolBarContent = toolBarContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so a break leaves id pointing at the view that was
      // not found.
      id = R.id.appbar;
      AppBarLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      CoordinatorLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.headerBottomContent;
      ExploreHeaderBottomContent headerBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (headerBottomContent == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      CollectionRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolBarContent;
      CollectionToolbar toolBarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolBarContent == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Swapping two arguments of the same
      // type, such as cover and image, would still compile but would bind the wrong views. The
      // cast to FrameLayout runs only after all nine lookups succeed.
      return new ExploreDetailBinding((FrameLayout) rootView, barLayout, contentLayout, cover,
          headerBottomContent, image, loadingLayout, recyclerView, toolBar, toolBarContent);
    }
    // Example: if appbar, contentLayout and cover are present but headerBottomContent is absent,
    // the search stops at the fourth lookup and the message names headerBottomContent. image and
    // the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
