/*
 * Binds a view tree to three required children, two AppCompatTextViews and an ImageView, found
 * under first_title, panel and second_title in that order. bind throws a NullPointerException
 * naming the first id it cannot find, and it stores the root as a plain View with no cast.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;

public final class TitlePanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatTextView firstTitle;

    @NonNull
    public final ImageView panel;

    @NonNull
    public final AppCompatTextView secondTitle;

    public TitlePanelBinding(@NonNull View rootView, @NonNull AppCompatTextView firstTitle,
            @NonNull ImageView panel, @NonNull AppCompatTextView secondTitle) {
        this.rootView = rootView;
        this.firstTitle = firstTitle;
        this.panel = panel;
        this.secondTitle = secondTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TitlePanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // firstTitle and secondTitle share a type, so only their ids keep them apart. A
            // missing first_title stops the search before panel is tried.
            id = R.id.first_title;
            AppCompatTextView firstTitle = ViewBindings.findChildViewById(rootView, id);
            if (firstTitle == null) {
                break missingId;
            }

            id = R.id.panel;
            ImageView panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = R.id.second_title;
            AppCompatTextView secondTitle = ViewBindings.findChildViewById(rootView, id);
            if (secondTitle == null) {
                break missingId;
            }

            // The root is never cast, so a root that is not a ViewGroup fails at the first_title
            // lookup rather than with ClassCastException.
            return new TitlePanelBinding(rootView, firstTitle, panel, secondTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
