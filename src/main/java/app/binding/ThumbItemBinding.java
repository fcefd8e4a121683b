/*
 * Binds a thumbnail item to its views: the item root is a RatioLayout, and the children are four
 * RubikTextView fields (leftTop, leftBottom, rightTop and rightBottom), a lock image, a mask view
 * and the thumbnail image. bind looks up the seven children in a fixed order and assigns each id
 * before its lookup, so a failed lookup leaves that id behind for the error message. The root is
 * cast to RatioLayout only after every child has been found, which is also the type that getRoot
 * returns.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RoundImageView;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.widget.RatioLayout;

public final class ThumbItemBinding implements ViewBinding {
  @NonNull
  public final RatioLayout rootView;

  @NonNull
  public final RubikTextView leftBottom;

  @NonNull
  public final RubikTextView leftTop;

  @NonNull
  public final RoundImageView lockView;

  /**
   * The mask view is declared as plain View, so any view carrying the maskView id satisfies the
   * lookup.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final RubikTextView rightBottom;

  @NonNull
  public final RubikTextView rightTop;

  @NonNull
  public final AppCompatImageView thumbView;

  public ThumbItemBinding(@NonNull RatioLayout rootView, @NonNull RubikTextView leftBottom,
      @NonNull RubikTextView leftTop, @NonNull RoundImageView lockView, @NonNull View maskView,
      @NonNull RubikTextView rightBottom, @NonNull RubikTextView rightTop,
      @NonNull AppCompatImageView thumbView) {
    this.rootView = rootView;
    this.leftBottom = leftBottom;
    this.leftTop = leftTop;
    this.lockView = lockView;
    this.maskView = maskView;
    this.rightBottom = rightBottom;
    this.rightTop = rightTop;
    this.thumbView = thumbView;
  }

  @Override
  @NonNull
  public RatioLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order leftBottom, leftTop, lockView, maskView, rightBottom, rightTop,
      // thumbView. When several children are missing, the earliest one in this sequence is the one
      // reported.
      id = R.id.leftBottom;
      RubikTextView leftBottom = ViewBindings.findChildViewById(rootView, id);
      if (leftBottom == null) {
        break missingId;
      }

      id = R.id.leftTop;
      RubikTextView leftTop = ViewBindings.findChildViewById(rootView, id);
      if (leftTop == null) {
        break missingId;
      }

      id = R.id.lockView;
      RoundImageView lockView = ViewBindings.findChildViewById(rootView, id);
      if (lockView == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.rightBottom;
      RubikTextView rightBottom = ViewBindings.findChildViewById(rootView, id);
      if (rightBottom == null) {
        break missingId;
      }

      id = R.id.rightTop;
      RubikTextView rightTop = ViewBindings.findChildViewById(rootView, id);
      if (rightTop == null) {
        break missingId;
      }

      id = R.id.thumbView;
      AppCompatImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      // A root that is not a RatioLayout throws ClassCastException at this cast, after all seven
      // children were found.
      return new ThumbItemBinding((RatioLayout) rootView, leftBottom, leftTop, lockView, maskView,
          rightBottom, rightTop, thumbView);
    }
    // Example: a view that has every child except rightTop breaks at the sixth lookup. thumbView
    // is never searched, and the message names rightTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
