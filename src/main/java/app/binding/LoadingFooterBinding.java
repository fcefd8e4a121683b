/*
 * Holds the views of a loading footer under a FrameLayout root: three TextViews for the complete,
 * error and no-more states, a LinearLayout named loading, a LoadingProgress and the loading text.
 * bind finds six ids in turn and builds the holder from them together with the cast root. A
 * missing id ends the search and throws with that id's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.widget.loading.LoadingProgress;

public final class LoadingFooterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView loadComplete;

  @NonNull
  public final TextView loadError;

  @NonNull
  public final TextView loadNoMore;

  /**
   * loading is the LinearLayout found by R.id.loading. loadingProgress and loadingText are looked
   * up separately under the root, so they are bound whether or not they sit inside it.
   */
  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final LoadingProgress loadingProgress;

  @NonNull
  public final TextView loadingText;

  public LoadingFooterBinding(@NonNull FrameLayout rootView, @NonNull TextView loadComplete,
      @NonNull TextView loadError, @NonNull TextView loadNoMore, @NonNull LinearLayout loading,
      @NonNull LoadingProgress loadingProgress, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loadComplete = loadComplete;
    this.loadError = loadError;
    this.loadNoMore = loadNoMore;
    this.loading = loading;
    this.loadingProgress = loadingProgress;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.loadComplete;
      TextView loadComplete = ViewBindings.findChildViewById(rootView, id);
      if (loadComplete == null) {
        break missingId;
      }

      id = R.id.loadError;
      TextView loadError = ViewBindings.findChildViewById(rootView, id);
      if (loadError == null) {
        break missingId;
      }

      id = R.id.loadNoMore;
      TextView loadNoMore = ViewBindings.findChildViewById(rootView, id);
      if (loadNoMore == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // These two ids use underscores (loading_progress, loading_text), unlike the camel-case ids
      // above, so field names and ids do not match one to one.
      id = R.id.loading_progress;
      LoadingProgress loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new LoadingFooterBinding((FrameLayout) rootView, loadComplete, loadError, loadNoMore,
          loading, loadingProgress, loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
