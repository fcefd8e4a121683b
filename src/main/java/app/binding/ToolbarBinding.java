/*
 * Binds a toolbar made of a refresh image, a back image and a title text under a ConstraintLayout
 * root. WebPageBinding.bind also calls bind on the view it finds by R.id.toolbar, so this method's
 * exceptions can surface from there. Lookups go refresh, toolBack, toolTitle and stop at the first
 * missing one.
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

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView refresh;

  @NonNull
  public final AppCompatImageView toolBack;

  @NonNull
  public final RubikTextView toolTitle;

  public ToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView refresh,
      @NonNull AppCompatImageView toolBack, @NonNull RubikTextView toolTitle) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.toolBack = toolBack;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If toolBack is absent, the refresh view already found is discarded, the error names
    // toolBack, and no holder is created.
    missingId: {
      id = R.id.refresh;
      AppCompatImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.toolBack;
      AppCompatImageView toolBack = ViewBindings.findChildViewById(rootView, id);
      if (toolBack == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      RubikTextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      // The view handed in, including the toolbar view passed from WebPageBinding, must be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new ToolbarBinding((ConstraintLayout) rootView, refresh, toolBack, toolTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
