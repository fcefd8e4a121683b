/*
 * Binds an explore section: two titles, a number, a top image and a see-all text, plus a
 * RecyclerView, all under a ConstraintLayout root. bind checks the children one by one in field
 * order and returns a populated binding, or throws naming the first absent ID. Both rootView and
 * layout refer to the same object, so either can be used for changes to the whole section.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.ExploreNumTextView;
import com.alsalix.widget.ScaleImageView;

public final class ExploreSectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView firstTitle;

  @NonNull
  public final ScaleImageView topImage;

  @NonNull
  public final ExploreNumTextView num;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView secondTitle;

  @NonNull
  public final AppCompatTextView seeAll;

  public ExploreSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatTextView firstTitle,
      @NonNull ScaleImageView topImage, @NonNull ExploreNumTextView num,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView secondTitle,
      @NonNull AppCompatTextView seeAll) {
    this.rootView = rootView;
    this.layout = layout;
    this.firstTitle = firstTitle;
    this.topImage = topImage;
    this.num = num;
    this.recyclerView = recyclerView;
    this.secondTitle = secondTitle;
    this.seeAll = seeAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreSectionBinding bind(@NonNull View rootView) {
    // The root view doubles as the 'layout' field
    ConstraintLayout layout = (ConstraintLayout) rootView;
    // Tracks the ID currently sought so the exception after the block can report the first one
    // missing.
    int id;
    missingId: {
      id = R.id.first_title;
      AppCompatTextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      // The field is called topImage but the layout ID is holderTopImg, so renaming either side
      // must keep this mapping in step.
      id = R.id.holderTopImg;
      ScaleImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.num;
      ExploreNumTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.second_title;
      AppCompatTextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = R.id.seeAll;
      AppCompatTextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      // Passing layout twice fills both rootView and layout with the one cast reference.
      return new ExploreSectionBinding(layout, layout, firstTitle, topImage,
          num, recyclerView, secondTitle, seeAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
