/*
 * Holds typed references to the three child views of an empty-state layout, so callers reach them
 * through fields instead of repeated ID lookups. The static bind method is the entry point: it
 * resolves each child under a supplied root, then passes them all to the constructor, and the
 * resulting fields never change. getRoot returns the same root that was passed to bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;

public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView emptyGo;

  @NonNull
  public final RubikTextView emptyTextView;

  @NonNull
  public final AppCompatImageView imageView;

  public EmptyStateBinding(@NonNull View rootView, @NonNull AppCompatTextView emptyGo,
      @NonNull RubikTextView emptyTextView, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.emptyGo = emptyGo;
    this.emptyTextView = emptyTextView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the first child that was not found;
    // for example, if emptyGo exists but emptyTextView does not, the message names emptyTextView.
    int id;
    missingId: {
      id = R.id.emptyGo;
      AppCompatTextView emptyGo = ViewBindings.findChildViewById(rootView, id);
      if (emptyGo == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      RubikTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new EmptyStateBinding(rootView, emptyGo, emptyTextView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
