/*
 * Binds a LinearLayout-rooted dialog layout to its views: claimButton and giftView of type
 * LottieAnimationView, a continueButton TextView, and title and subTitle RubikTextView children.
 * bind looks them up in that order and returns the binding, or throws a NullPointerException that
 * names the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.airbnb.lottie.LottieAnimationView;
import com.alsalix.joypainting.widget.RubikTextView;

public final class RewardDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView claimButton;

  /**
   * The field is typed as TextView, so the view under this id can be any TextView subclass,
   * including a Button.
   */
  @NonNull
  public final TextView continueButton;

  @NonNull
  public final LottieAnimationView giftView;

  @NonNull
  public final RubikTextView subTitle;

  @NonNull
  public final RubikTextView title;

  public RewardDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView claimButton, @NonNull TextView continueButton,
      @NonNull LottieAnimationView giftView, @NonNull RubikTextView subTitle,
      @NonNull RubikTextView title) {
    this.rootView = rootView;
    this.claimButton = claimButton;
    this.continueButton = continueButton;
    this.giftView = giftView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.claimButton;
      LottieAnimationView claimButton = ViewBindings.findChildViewById(rootView, id);
      if (claimButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.giftView;
      LottieAnimationView giftView = ViewBindings.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.subTitle;
      RubikTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      RubikTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all five lookups succeed. A root of another
      // type throws ClassCastException rather than the missing-view error.
      return new RewardDialogBinding((LinearLayout) rootView, claimButton, continueButton, giftView,
          subTitle, title);
    }
    // Example: if claimButton and continueButton exist but giftView does not, the search stops at
    // the third lookup and the message names giftView. subTitle and title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
