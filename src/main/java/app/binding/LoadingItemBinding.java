/*
 * Binds an item layout to its views: an error text, a mask view, a progress bar, a LoadingProgress
 * view, a progress text, and a thumbnail image alongside a RatioLayout. The root is kept as a
 * plain View and never cast, so any View type is accepted as the root. bind looks up the seven
 * children in a fixed order and returns the binding once all are found. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.widget.RatioLayout;
import com.alsalix.widget.loading.LoadingProgress;

public final class LoadingItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView errorView;

  /**
   * The mask view is declared as plain View, so whatever view carries the maskView id satisfies
   * this lookup.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LoadingProgress progressLoading;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final RatioLayout thumbLayout;

  @NonNull
  public final AppCompatImageView thumbView;

  public LoadingItemBinding(@NonNull View rootView, @NonNull AppCompatTextView errorView,
      @NonNull View maskView, @NonNull ProgressBar progressBar,
      @NonNull LoadingProgress progressLoading, @NonNull AppCompatTextView progressText,
      @NonNull RatioLayout thumbLayout, @NonNull AppCompatImageView thumbView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.maskView = maskView;
    this.progressBar = progressBar;
    this.progressLoading = progressLoading;
    this.progressText = progressText;
    this.thumbLayout = thumbLayout;
    this.thumbView = thumbView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.errorView;
      // Each result is assigned to a typed local. A view that has the right id but an unrelated
      // class therefore fails here with ClassCastException rather than through the missing-id
      // path.
      AppCompatTextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      LoadingProgress progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.progressText;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.thumbLayout;
      RatioLayout thumbLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbLayout == null) {
        break missingId;
      }

      id = R.id.thumbView;
      AppCompatImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      // rootView is passed through uncast, unlike the bindings in this package that require a
      // specific layout class as root.
      return new LoadingItemBinding(rootView, errorView, maskView, progressBar, progressLoading,
          progressText, thumbLayout, thumbView);
    }
    // Example: when errorView, maskView and progressBar are found but progressLoading is not, the
    // break leaves id at progressLoading. progressText, thumbLayout and thumbView are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
