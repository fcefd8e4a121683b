/*
 * Binds the painting progress area: a background frame, a gift frame, a layout of paint indices, a
 * progress bar with its text, and a zoom-back image view. bind searches for these six children
 * under the root in field order, leaving at the first absent one, and otherwise hands all six to
 * the constructor. The root is kept as a plain View, and getRoot returns it untouched.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.paint.widget.PaintIndicesLayout;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.widget.ScaleImageView;

public final class PaintProgressBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout backgroundLayout;

  @NonNull
  public final FrameLayout giftLayout;

  @NonNull
  public final PaintIndicesLayout indicesLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RubikTextView progressText;

  @NonNull
  public final ScaleImageView zoomBack;

  public PaintProgressBinding(@NonNull View rootView, @NonNull FrameLayout backgroundLayout,
      @NonNull FrameLayout giftLayout, @NonNull PaintIndicesLayout indicesLayout,
      @NonNull ProgressBar progressBar, @NonNull RubikTextView progressText,
      @NonNull ScaleImageView zoomBack) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.giftLayout = giftLayout;
    this.indicesLayout = indicesLayout;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.zoomBack = zoomBack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaintProgressBinding bind(@NonNull View rootView) {
    // Names the ID under search; because the block is exited at the first miss, only that ID
    // reaches the exception, even if later children are also missing.
    int id;
    missingId: {
      id = com.bribevel.joypaintingcolorbynumbers.R.id.backgroundLayout;
      FrameLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.giftLayout;
      FrameLayout giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }

      // The XML ID is indices_layout while the field is indicesLayout, so renaming either must
      // keep this mapping.
      id = com.bribevel.joypaintingcolorbynumbers.R.id.indices_layout;
      PaintIndicesLayout indicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicesLayout == null) {
        break missingId;
      }

      // progressBar uses the imported R and the others use the fully qualified R; both refer to
      // the same class, so the IDs come from one table.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.progressText;
      RubikTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.zoomBack;
      ScaleImageView zoomBack = ViewBindings.findChildViewById(rootView, id);
      if (zoomBack == null) {
        break missingId;
      }

      // Only reached when all six lookups returned non-null views, which is what lets every field
      // be marked NonNull.
      return new PaintProgressBinding(rootView, backgroundLayout, giftLayout, indicesLayout,
          progressBar, progressText, zoomBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
