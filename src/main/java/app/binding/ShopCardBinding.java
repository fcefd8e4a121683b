/*
 * Binds a layout tree holding a TextView, an AppCompatImageView, a LinearLayout and an
 * AppCompatTextView, with the root kept as a plain View. bind finds the four children by id in a
 * fixed order and builds the binding only if all are present. Otherwise it throws, naming the
 * first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;

public final class ShopCardBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView bulbNum;

    @NonNull
    public final AppCompatImageView label;

    @NonNull
    public final LinearLayout cardLayout;

    @NonNull
    public final AppCompatTextView priceView;

    public ShopCardBinding(@NonNull View rootView, @NonNull TextView bulbNum,
            @NonNull AppCompatImageView label, @NonNull LinearLayout cardLayout,
            @NonNull AppCompatTextView priceView) {
        this.rootView = rootView;
        this.bulbNum = bulbNum;
        this.label = label;
        this.cardLayout = cardLayout;
        this.priceView = priceView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ShopCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bulbNum;
            TextView bulbNum = ViewBindings.findChildViewById(rootView, id);
            if (bulbNum == null) {
                break missingId;
            }

            id = R.id.label;
            AppCompatImageView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // The id ll_card fills cardLayout and price fills priceView; failure messages carry
            // these id names rather than the field names.
            id = R.id.ll_card;
            LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }

            id = R.id.price;
            AppCompatTextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            return new ShopCardBinding(rootView, bulbNum, label, cardLayout, priceView);
        }
        // Only reached through a break, with id set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
