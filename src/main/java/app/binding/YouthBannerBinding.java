/*
 * Binds a banner section: a RelativeLayout root with a see-all text, a title text and an
 * ExploreBanner view. bind searches for see-all, title and banner in that order under the root. It
 * returns the binding with getRoot typed as RelativeLayout, or throws naming the first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.explore.widget.ExploreBanner;

public final class YouthBannerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView seeAll;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ExploreBanner youthBanner;

  public YouthBannerBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView seeAll,
      @NonNull AppCompatTextView title, @NonNull ExploreBanner youthBanner) {
    this.rootView = rootView;
    this.seeAll = seeAll;
    this.title = title;
    this.youthBanner = youthBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YouthBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The fully qualified R and the imported R are one class, so mixing the two forms does not
      // change which IDs are used.
      id = com.bribevel.joypaintingcolorbynumbers.R.id.seeAll;
      AppCompatTextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.youthBanner;
      ExploreBanner youthBanner = ViewBindings.findChildViewById(rootView, id);
      if (youthBanner == null) {
        break missingId;
      }

      // The RelativeLayout cast only runs once all three children are found, so a wrong root type
      // surfaces as ClassCastException here.
      return new YouthBannerBinding((RelativeLayout) rootView, seeAll, title, youthBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
