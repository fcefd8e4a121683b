/*
 * Binds a LinearLayout root to a nested LinearLayout and three RubikTextView children. bind looks
 * up firstTips, firstTipsLabel, firstTipsNum and secondTips in that order. It then returns a
 * binding, or throws a NullPointerException that names the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;

public final class FirstTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field has the same type as rootView but is filled from a lookup by the firstTips id,
   * while rootView is the view that was passed to bind.
   */
  @NonNull
  public final LinearLayout firstTips;

  @NonNull
  public final RubikTextView firstTipsLabel;

  @NonNull
  public final RubikTextView firstTipsNum;

  @NonNull
  public final RubikTextView secondTips;

  public FirstTipsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstTips,
      @NonNull RubikTextView firstTipsLabel, @NonNull RubikTextView firstTipsNum,
      @NonNull RubikTextView secondTips) {
    this.rootView = rootView;
    this.firstTips = firstTips;
    this.firstTipsLabel = firstTipsLabel;
    this.firstTipsNum = firstTipsNum;
    this.secondTips = secondTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.firstTips;
      LinearLayout firstTips = ViewBindings.findChildViewById(rootView, id);
      if (firstTips == null) {
        break missingId;
      }

      id = R.id.firstTipsLabel;
      RubikTextView firstTipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstTipsLabel == null) {
        break missingId;
      }

      id = R.id.firstTipsNum;
      RubikTextView firstTipsNum = ViewBindings.findChildViewById(rootView, id);
      if (firstTipsNum == null) {
        break missingId;
      }

      id = R.id.secondTips;
      RubikTextView secondTips = ViewBindings.findChildViewById(rootView, id);
      if (secondTips == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all four children are found, so a root of the
      // wrong type fails with ClassCastException instead of the missing-view message.
      return new FirstTipsBinding((LinearLayout) rootView, firstTips, firstTipsLabel, firstTipsNum,
          secondTips);
    }
    // Example: if firstTipsNum is missing, the first two lookups have already run but their
    // results are dropped, and the message names firstTipsNum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
