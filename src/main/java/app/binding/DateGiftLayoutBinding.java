/*
 * Looks up the date and gift views and their two frame containers under a ConstraintLayout root,
 * and keeps them in final fields so callers reach each view without searching again. bind is the
 * path that checks the views: it finds each id in turn and passes the results to the constructor.
 * Calling the constructor directly skips every check, and getRoot hands back the same root that
 * bind received.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.daily.widget.DateLayout;
import com.alsalix.joypainting.daily.widget.GiftLayout;

public final class DateGiftLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DateLayout dateLayout;

  @NonNull
  public final FrameLayout dateLayoutContainer;

  @NonNull
  public final GiftLayout giftLayout;

  @NonNull
  public final FrameLayout giftLayoutContainer;

  /**
   * Stores the given views as they are, with no lookup or null check, so the caller is responsible
   * for passing views that belong together.
   */
  public DateGiftLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull DateLayout dateLayout,
      @NonNull FrameLayout dateLayoutContainer, @NonNull GiftLayout giftLayout,
      @NonNull FrameLayout giftLayoutContainer) {
    this.rootView = rootView;
    this.dateLayout = dateLayout;
    this.dateLayoutContainer = dateLayoutContainer;
    this.giftLayout = giftLayout;
    this.giftLayoutContainer = giftLayoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateGiftLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order and stop at the first absent view. For example, if dateLayout is
    // found but dateLayoutContainer is not, id still holds R.id.dateLayoutContainer when the block
    // is left, and only that name appears in the message.
    missingId: {
      id = R.id.dateLayout;
      DateLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateLayoutContainer;
      FrameLayout dateLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateLayoutContainer == null) {
        break missingId;
      }

      id = R.id.giftLayout;
      GiftLayout giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }

      id = R.id.giftLayoutContainer;
      FrameLayout giftLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftLayoutContainer == null) {
        break missingId;
      }

      // The view passed in must itself be a ConstraintLayout; any other root type fails here with
      // ClassCastException after all four children were found.
      return new DateGiftLayoutBinding((ConstraintLayout) rootView, dateLayout,
          dateLayoutContainer, giftLayout, giftLayoutContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
