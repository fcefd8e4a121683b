/*
 * Collects seven views of a ConstraintLayout-rooted screen: a watch button, a close image, a
 * content layout, a go-premium text, an image, tips and a title. bind checks each id in field
 * order and hands all seven, plus the cast root, to the constructor. The first id not found under
 * the root ends the search and is reported in a NullPointerException, and the remaining ids are
 * never checked.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.widget.ScaleImageView;

/**
 * Holds the go-premium dialog views.
 */
public final class GoPremiumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RubikTextView btnWatch;

  @NonNull
  public final ScaleImageView close;

  /**
   * contentLayout is a ConstraintLayout found under the root and is a different view from rootView
   * itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RubikTextView goPremium;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RubikTextView tips;

  @NonNull
  public final RubikTextView title;

  public GoPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull RubikTextView btnWatch,
      @NonNull ScaleImageView close, @NonNull ConstraintLayout contentLayout,
      @NonNull RubikTextView goPremium, @NonNull AppCompatImageView image,
      @NonNull RubikTextView tips, @NonNull RubikTextView title) {
    this.rootView = rootView;
    this.btnWatch = btnWatch;
    this.close = close;
    this.contentLayout = contentLayout;
    this.goPremium = goPremium;
    this.image = image;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoPremiumBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // All seven lookups run before any object is created, so a failure leaves nothing half built.
    // With only close missing, btnWatch is found, the search breaks at R.id.close, and the message
    // names close.
    missingId: {
      id = R.id.btnWatch;
      RubikTextView btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.close;
      ScaleImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.goPremium;
      RubikTextView goPremium = ViewBindings.findChildViewById(rootView, id);
      if (goPremium == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tips;
      RubikTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      RubikTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // once all seven children have been found.
      return new GoPremiumBinding((ConstraintLayout) rootView, btnWatch, close, contentLayout,
          goPremium, image, tips, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
