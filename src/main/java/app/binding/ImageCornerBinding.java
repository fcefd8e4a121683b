/*
 * Binds a ScaleRatioLayout container holding an image and a RoundTextView found by the rightBottom
 * ID. bind finds both children under the root, in that order, and returns a binding whose getRoot
 * is typed as ScaleRatioLayout, or throws naming the first missing ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RoundTextView;
import com.alsalix.widget.ScaleRatioLayout;

public final class ImageCornerBinding implements ViewBinding {
  @NonNull
  public final ScaleRatioLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RoundTextView rightBottom;

  public ImageCornerBinding(@NonNull ScaleRatioLayout rootView, @NonNull AppCompatImageView image,
      @NonNull RoundTextView rightBottom) {
    this.rootView = rootView;
    this.image = image;
    this.rightBottom = rightBottom;
  }

  @Override
  @NonNull
  public ScaleRatioLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCornerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.rightBottom;
      RoundTextView rightBottom = ViewBindings.findChildViewById(rootView, id);
      if (rightBottom == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed, so a root that is not a ScaleRatioLayout
      // throws ClassCastException instead of the missing-view error.
      return new ImageCornerBinding((ScaleRatioLayout) rootView, image, rightBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
