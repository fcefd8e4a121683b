/*
 * Binds a header layout to a back button image, a ScaleImageView and a TipsView. The root is kept
 * as a plain View. bind finds the three children in order and returns a binding, or throws a
 * NullPointerException that names the first id it could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.setting.widget.TipsView;
import com.alsalix.widget.ScaleImageView;

public final class SettingHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ScaleImageView storeButton;

  @NonNull
  public final TipsView tipsButton;

  public SettingHeaderBinding(@NonNull View rootView, @NonNull AppCompatImageView backButton,
      @NonNull ScaleImageView storeButton, @NonNull TipsView tipsButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.storeButton = storeButton;
    this.tipsButton = tipsButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is set before each lookup so that a break carries the failing id down to the
      // message.
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.storeButton;
      ScaleImageView storeButton = ViewBindings.findChildViewById(rootView, id);
      if (storeButton == null) {
        break missingId;
      }

      id = R.id.tipsButton;
      TipsView tipsButton = ViewBindings.findChildViewById(rootView, id);
      if (tipsButton == null) {
        break missingId;
      }

      // rootView is not cast here, so any View that has these three children can be bound.
      return new SettingHeaderBinding(rootView, backButton, storeButton, tipsButton);
    }
    // Example: when backButton exists but storeButton does not, tipsButton is never searched and
    // the message names storeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
