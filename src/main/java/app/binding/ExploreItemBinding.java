/*
 * Binds one explore list item: a RatioLayout root holding two title texts, an image and a number
 * view. bind searches under the given root for each child, stops at the first that is absent, and
 * otherwise builds a binding whose getRoot returns the root typed as RatioLayout. Callers must
 * pass a root that really is a RatioLayout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.ExploreNumTextView;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.widget.RatioLayout;

public final class ExploreItemBinding implements ViewBinding {
  @NonNull
  public final RatioLayout rootView;

  @NonNull
  public final RubikTextView firstTitle;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ExploreNumTextView num;

  @NonNull
  public final RubikTextView secondTitle;

  public ExploreItemBinding(@NonNull RatioLayout rootView, @NonNull RubikTextView firstTitle,
      @NonNull AppCompatImageView image, @NonNull ExploreNumTextView num,
      @NonNull RubikTextView secondTitle) {
    this.rootView = rootView;
    this.firstTitle = firstTitle;
    this.image = image;
    this.num = num;
    this.secondTitle = secondTitle;
  }

  @Override
  @NonNull
  public RatioLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The fully qualified R here is the same class as the imported R, so these IDs match the
      // short form used for image.
      id = com.bribevel.joypaintingcolorbynumbers.R.id.first_title;
      RubikTextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.num;
      ExploreNumTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.second_title;
      RubikTextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      // The RatioLayout cast runs only after all four children are found, so a wrong root type
      // throws ClassCastException here rather than the missing-view error.
      return new ExploreItemBinding((RatioLayout) rootView, firstTitle, image, num,
          secondTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
