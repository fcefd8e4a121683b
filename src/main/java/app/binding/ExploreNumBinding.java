/*
 * Holds a number view between two title texts, all found under a ConstraintLayout root. bind
 * searches for first_title, num and second_title in that order, passes them to the constructor and
 * returns the holder, and getRoot gives back the root. A missing child stops the search and raises
 * a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.ExploreNumTextView;
import com.alsalix.joypainting.widget.RubikTextView;

public final class ExploreNumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RubikTextView firstTitle;

  @NonNull
  public final ExploreNumTextView num;

  @NonNull
  public final RubikTextView secondTitle;

  public ExploreNumBinding(@NonNull ConstraintLayout rootView, @NonNull RubikTextView firstTitle,
      @NonNull ExploreNumTextView num, @NonNull RubikTextView secondTitle) {
    this.rootView = rootView;
    this.firstTitle = firstTitle;
    this.num = num;
    this.secondTitle = secondTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreNumBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The layout ids use underscores (first_title, second_title) while the fields are camel
      // case, so renaming either side means updating this lookup to match.
      id = R.id.first_title;
      RubikTextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = R.id.num;
      ExploreNumTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.second_title;
      RubikTextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout means that binding a view of another class throws
      // ClassCastException, even when all children are present.
      return new ExploreNumBinding((ConstraintLayout) rootView, firstTitle, num, secondTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
