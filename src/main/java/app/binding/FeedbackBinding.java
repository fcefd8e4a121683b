/*
 * Binds a LinearLayout-rooted layout to its views: a close image, two title text views, an inner
 * LinearLayout, a FeedBackRecyclerView, a submit text view and an edit text. bind finds the seven
 * children one after another by their ids and returns a binding that holds them together with the
 * cast root. If any child is missing, it stops with a NullPointerException that names the first id
 * it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.feedback.widget.FeedBackRecyclerView;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatTextView firstTitle;

  /**
   * The field is named listLayout but is found under the ll id, so a missing-view message for it
   * names ll rather than listLayout.
   */
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final FeedBackRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView secondTitle;

  @NonNull
  public final AppCompatTextView submit;

  @NonNull
  public final AppCompatEditText userFeedback;

  public FeedbackBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView close,
      @NonNull AppCompatTextView firstTitle, @NonNull LinearLayout listLayout,
      @NonNull FeedBackRecyclerView recyclerView, @NonNull AppCompatTextView secondTitle,
      @NonNull AppCompatTextView submit, @NonNull AppCompatEditText userFeedback) {
    this.rootView = rootView;
    this.close = close;
    this.firstTitle = firstTitle;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
    this.secondTitle = secondTitle;
    this.submit = submit;
    this.userFeedback = userFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // This id and the ones after it are written with their full package path. They resolve to
      // the same class the import names, so each lookup behaves like the short form on the close
      // step above.
      id = com.bribevel.joypaintingcolorbynumbers.R.id.firstTitle;
      AppCompatTextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.ll;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.recyclerView;
      FeedBackRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.secondTitle;
      AppCompatTextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.submit;
      AppCompatTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = com.bribevel.joypaintingcolorbynumbers.R.id.userFeedback;
      AppCompatEditText userFeedback = ViewBindings.findChildViewById(rootView, id);
      if (userFeedback == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups. A root of another type
      // throws ClassCastException, not the missing-view error.
      return new FeedbackBinding((LinearLayout) rootView, close, firstTitle, listLayout,
          recyclerView, secondTitle, submit, userFeedback);
    }
    // Example: if only submit is missing, id holds the submit id at the break and the message ends
    // with that id's resource name. userFeedback is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
