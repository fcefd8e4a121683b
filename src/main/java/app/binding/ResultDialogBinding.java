/*
 * Binds a result dialog with three ScaleImageViews (close, delete, restart), a continue text and a
 * thumbnail image under a ConstraintLayout root. bind resolves the five children in field order
 * and builds the binding only when all exist; the first miss ends the search and raises an
 * exception naming that ID. getRoot hands back the root typed as ConstraintLayout.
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

public final class ResultDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScaleImageView close;

  @NonNull
  public final RubikTextView continueBtn;

  @NonNull
  public final ScaleImageView delete;

  @NonNull
  public final ScaleImageView restart;

  @NonNull
  public final AppCompatImageView thumbView;

  public ResultDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ScaleImageView close,
      @NonNull RubikTextView continueBtn, @NonNull ScaleImageView delete,
      @NonNull ScaleImageView restart, @NonNull AppCompatImageView thumbView) {
    this.rootView = rootView;
    this.close = close;
    this.continueBtn = continueBtn;
    this.delete = delete;
    this.restart = restart;
    this.thumbView = thumbView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultDialogBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current search so the message after the block names the failing child,
    // for example thumbView if the first four are found but it is not.
    int id;
    missingId: {
      id = R.id.close;
      ScaleImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported one, so these IDs come from the
      // same table as close.
      id = com.bribevel.joypaintingcolorbynumbers.R.id.continueBtn;
      RubikTextView continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.delete;
      ScaleImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.restart;
      ScaleImageView restart = ViewBindings.findChildViewById(rootView, id);
      if (restart == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.thumbView;
      AppCompatImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every child is found, so a root of another type
      // gives ClassCastException rather than the missing-view error.
      return new ResultDialogBinding((ConstraintLayout) rootView, close, continueBtn, delete,
          restart, thumbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
