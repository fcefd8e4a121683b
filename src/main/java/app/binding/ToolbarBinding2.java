/*
 * Binds a toolbar with a back image view and a title text inside a ConstraintLayout root. bind
 * looks up the back view first and then the title, returns the binding when both exist, and
 * otherwise throws naming the first one absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.widget.ScaleImageView;

public final class ToolbarBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScaleImageView toolBack;

  @NonNull
  public final RubikTextView toolTitle;

  public ToolbarBinding2(@NonNull ConstraintLayout rootView, @NonNull ScaleImageView toolBack,
      @NonNull RubikTextView toolTitle) {
    this.rootView = rootView;
    this.toolBack = toolBack;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding2 bind(@NonNull View rootView) {
    // Left on the ID that failed when the block is exited, so if toolBack is missing the title is
    // never searched and the message names toolBack.
    int id;
    missingId: {
      id = R.id.toolBack;
      ScaleImageView toolBack = ViewBindings.findChildViewById(rootView, id);
      if (toolBack == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      RubikTextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      return new ToolbarBinding2((ConstraintLayout) rootView, toolBack, toolTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
