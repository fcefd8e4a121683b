/*
 * Gives typed access to an error layout's container, message text, loading indicator and retry
 * button, all found beneath a given root view. bind resolves the four children in field order and
 * either returns a fully populated binding or throws, so no field is null after construction. The
 * root is kept as a plain View, so it may be any view type that holds these children.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.widget.loading.LoadingProgress;

public final class ErrorLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final LoadingProgress loadingLayout;

  @NonNull
  public final TextView retryButton;

  public ErrorLayoutBinding(@NonNull View rootView, @NonNull LinearLayout errorLayout,
      @NonNull AppCompatTextView errorText, @NonNull LoadingProgress loadingLayout,
      @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.loadingLayout = loadingLayout;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorLayoutBinding bind(@NonNull View rootView) {
    // Records the last ID tried; breaking out of the labelled block leaves it on the missing one,
    // which the error message then turns into a resource name.
    int id;
    missingId: {
      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingProgress loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.retryButton;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The View cast has no effect; errorLayout is a separate child found by ID, not the root
      // itself.
      return new ErrorLayoutBinding((View) rootView, errorLayout, errorText, loadingLayout,
          retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
