/*
 * Holds a web view with a progress bar and a network error image, found under a root kept as a
 * plain View. bind looks up network_err, progress and webView in that order and builds the holder
 * only when all three are present. A missing view is reported by its resource name in a
 * NullPointerException.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;

public final class WebLoadingBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Found by R.id.network_err; the id uses an underscore while the field is camel case.
   */
  @NonNull
  public final AppCompatImageView networkErr;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webView;

  public WebLoadingBinding(@NonNull View rootView, @NonNull AppCompatImageView networkErr,
      @NonNull ProgressBar progress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.networkErr = networkErr;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebLoadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.network_err;
      AppCompatImageView networkErr = ViewBindings.findChildViewById(rootView, id);
      if (networkErr == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // No cast is applied to the root, so any view type can be passed as long as the three
      // children are found under it.
      return new WebLoadingBinding(rootView, networkErr, progress, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
