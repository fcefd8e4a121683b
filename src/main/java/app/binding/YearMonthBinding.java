/*
 * Binds a month text and a year text under a LinearLayout root. bind finds monthView, then
 * yearView, and returns the holder or throws naming the first id not found.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;

public final class YearMonthBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RubikTextView monthView;

  @NonNull
  public final RubikTextView yearView;

  public YearMonthBinding(@NonNull LinearLayout rootView, @NonNull RubikTextView monthView,
      @NonNull RubikTextView yearView) {
    this.rootView = rootView;
    this.monthView = monthView;
    this.yearView = yearView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YearMonthBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // R.id.monthView is the same id that DateHeaderBinding looks up, but each lookup searches only
    // under the root it is given, so the two layouts do not clash.
    missingId: {
      id = R.id.monthView;
      RubikTextView monthView = ViewBindings.findChildViewById(rootView, id);
      if (monthView == null) {
        break missingId;
      }

      id = R.id.yearView;
      RubikTextView yearView = ViewBindings.findChildViewById(rootView, id);
      if (yearView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new YearMonthBinding((LinearLayout) rootView, monthView, yearView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
