/*
 * Binds one price entry with a ConstraintLayout root to six typed children: two ImageViews, three
 * AppCompatTextViews and a MiddleLineTextView. bind looks the ids up in order and returns the
 * binding only when all six exist; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.setting.widget.MiddleLineTextView;

public final class PriceItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A child ImageView found under R.id.cl_root, separate from rootView; getRoot returns
     * rootView, not this field.
     */
    @NonNull
    public final ImageView clRoot;

    @NonNull
    public final ImageView imgChecked;

    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final AppCompatTextView nowPrice;

    @NonNull
    public final MiddleLineTextView oldPrice;

    @NonNull
    public final AppCompatTextView title;

    public PriceItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clRoot,
            @NonNull ImageView imgChecked, @NonNull AppCompatTextView label,
            @NonNull AppCompatTextView nowPrice, @NonNull MiddleLineTextView oldPrice,
            @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.imgChecked = imgChecked;
        this.label = label;
        this.nowPrice = nowPrice;
        this.oldPrice = oldPrice;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PriceItemBinding bind(@NonNull View rootView) {
        int id;
        // The ids use snake_case (img_checked, now_price, old_price) while the fields use
        // camelCase, so a failure message names the resource entry, for example old_price for
        // oldPrice.
        missingId: {
            id = R.id.cl_root;
            ImageView clRoot = ViewBindings.findChildViewById(rootView, id);
            if (clRoot == null) {
                break missingId;
            }

            id = R.id.img_checked;
            ImageView imgChecked = ViewBindings.findChildViewById(rootView, id);
            if (imgChecked == null) {
                break missingId;
            }

            id = R.id.label;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.now_price;
            AppCompatTextView nowPrice = ViewBindings.findChildViewById(rootView, id);
            if (nowPrice == null) {
                break missingId;
            }

            id = R.id.old_price;
            // The view under old_price must be a MiddleLineTextView; a plain text view there would
            // throw ClassCastException here instead of the missing-view error.
            MiddleLineTextView oldPrice = ViewBindings.findChildViewById(rootView, id);
            if (oldPrice == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast only after all six lookups succeed, so a missing child is reported
            // before a wrong root type would be.
            return new PriceItemBinding((ConstraintLayout) rootView, clRoot, imgChecked, label,
                    nowPrice, oldPrice, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
