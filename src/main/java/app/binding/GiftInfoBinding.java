/*
 * Gathers the gift container, gift image, gift info text and time text under a root kept as a
 * plain View. bind looks them up one by one in that order and constructs the holder only when
 * every lookup succeeds; getRoot returns the original view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.daily.widget.GiftImageView;
import com.alsalix.joypainting.widget.RubikTextView;

public final class GiftInfoBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout giftContainer;

  @NonNull
  public final RubikTextView giftInfoText;

  @NonNull
  public final GiftImageView giftView;

  @NonNull
  public final RubikTextView timeText;

  /**
   * All fields are final and set once here, so a holder always points at the views it was built
   * with; binding a different root means calling bind again.
   */
  public GiftInfoBinding(@NonNull View rootView, @NonNull LinearLayout giftContainer,
      @NonNull RubikTextView giftInfoText, @NonNull GiftImageView giftView,
      @NonNull RubikTextView timeText) {
    this.rootView = rootView;
    this.giftContainer = giftContainer;
    this.giftInfoText = giftInfoText;
    this.giftView = giftView;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A labeled block with break replaces nested ifs: any null lookup jumps past the return to the
    // error code below, with the failing id left in id. For example, a layout lacking timeText
    // passes the first three checks and then reports timeText.
    missingId: {
      id = R.id.giftContainer;
      LinearLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.giftInfoText;
      RubikTextView giftInfoText = ViewBindings.findChildViewById(rootView, id);
      if (giftInfoText == null) {
        break missingId;
      }

      id = R.id.giftView;
      GiftImageView giftView = ViewBindings.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.timeText;
      RubikTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new GiftInfoBinding(rootView, giftContainer, giftInfoText, giftView, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
