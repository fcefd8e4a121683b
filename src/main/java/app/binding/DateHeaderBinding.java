/*
 * Binds three text views, dataOpen, dateView and monthView, found under a root kept as a plain
 * View, so calling code can then fill them. bind checks them in that order and builds the holder
 * only when all three exist; otherwise it throws, naming the first missing id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;

public final class DateHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RubikTextView dataOpen;

  @NonNull
  public final RubikTextView dateView;

  @NonNull
  public final RubikTextView monthView;

  public DateHeaderBinding(@NonNull View rootView, @NonNull RubikTextView dataOpen,
      @NonNull RubikTextView dateView, @NonNull RubikTextView monthView) {
    this.rootView = rootView;
    this.dataOpen = dataOpen;
    this.dateView = dateView;
    this.monthView = monthView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DateHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Unlike the bindings that cast their root, this one keeps rootView as a plain View, so any
    // root type is accepted as long as the three children exist.
    missingId: {
      id = R.id.dataOpen;
      RubikTextView dataOpen = ViewBindings.findChildViewById(rootView, id);
      if (dataOpen == null) {
        break missingId;
      }

      id = R.id.dateView;
      RubikTextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.monthView;
      RubikTextView monthView = ViewBindings.findChildViewById(rootView, id);
      if (monthView == null) {
        break missingId;
      }

      return new DateHeaderBinding(rootView, dataOpen, dateView, monthView);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message shows
    // a readable name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
