/*
 * Binds a single navigation item layout with two icon views and a text label. bind resolves the
 * normal icon, the selected icon and the text under the supplied root, in that order, and returns
 * a binding with all three fields set, or throws naming the first missing ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;

public final class NavItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView navIconNormal;

  @NonNull
  public final AppCompatImageView navIconSelected;

  @NonNull
  public final RubikTextView navItemText;

  public NavItemBinding(@NonNull View rootView, @NonNull AppCompatImageView navIconNormal,
      @NonNull AppCompatImageView navIconSelected, @NonNull RubikTextView navItemText) {
    this.rootView = rootView;
    this.navIconNormal = navIconNormal;
    this.navIconSelected = navIconSelected;
    this.navItemText = navItemText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NavItemBinding bind(@NonNull View rootView) {
    // Reassigned before each search; when a child is absent the block is left early and this value
    // is turned into a resource name for the exception text. For example, when navIconSelected is
    // missing, the message names navIconSelected and navItemText is never searched.
    int id;
    missingId: {
      id = R.id.navIconNormal;
      AppCompatImageView navIconNormal = ViewBindings.findChildViewById(rootView, id);
      if (navIconNormal == null) {
        break missingId;
      }

      id = R.id.navIconSelected;
      AppCompatImageView navIconSelected = ViewBindings.findChildViewById(rootView, id);
      if (navIconSelected == null) {
        break missingId;
      }

      id = R.id.navItemText;
      RubikTextView navItemText = ViewBindings.findChildViewById(rootView, id);
      if (navItemText == null) {
        break missingId;
      }

      return new NavItemBinding(rootView, navIconNormal, navIconSelected, navItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
