/*
 * Binds a navigation bar made of four NavItemLayout entries, one field per entry. bind looks them
 * up beneath the given root in a fixed order (daily, explore, library, my works) and builds the
 * binding only when all four exist; otherwise it throws naming the first absent ID. The root stays
 * a plain View and is returned unchanged by getRoot.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.nav.NavItemLayout;

public final class NavBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final NavItemLayout navDaily;

  @NonNull
  public final NavItemLayout navExplore;

  @NonNull
  public final NavItemLayout navLibrary;

  @NonNull
  public final NavItemLayout navMyWorks;

  public NavBarBinding(@NonNull View rootView, @NonNull NavItemLayout navDaily,
      @NonNull NavItemLayout navExplore, @NonNull NavItemLayout navLibrary,
      @NonNull NavItemLayout navMyWorks) {
    this.rootView = rootView;
    this.navDaily = navDaily;
    this.navExplore = navExplore;
    this.navLibrary = navLibrary;
    this.navMyWorks = navMyWorks;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBarBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still holds the ID that failed, and
    // the later lookups are skipped. Each result is cast to NavItemLayout on assignment, so a view
    // of another type under one of these IDs throws ClassCastException.
    int id;
    missingId: {
      id = R.id.navDaily;
      NavItemLayout navDaily = ViewBindings.findChildViewById(rootView, id);
      if (navDaily == null) {
        break missingId;
      }

      id = R.id.navExplore;
      NavItemLayout navExplore = ViewBindings.findChildViewById(rootView, id);
      if (navExplore == null) {
        break missingId;
      }

      id = R.id.navLibrary;
      NavItemLayout navLibrary = ViewBindings.findChildViewById(rootView, id);
      if (navLibrary == null) {
        break missingId;
      }

      id = R.id.navMyWorks;
      NavItemLayout navMyWorks = ViewBindings.findChildViewById(rootView, id);
      if (navMyWorks == null) {
        break missingId;
      }

      return new NavBarBinding(rootView, navDaily, navExplore, navLibrary, navMyWorks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
