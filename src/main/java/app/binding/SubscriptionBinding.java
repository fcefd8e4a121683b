/*
 * Binds a subscription view tree to six required children: a TwinkleScanLayout, a LinearLayout, an
 * AppCompatTextView, and three SubscriptionItemPanelViews under the week, month and year ids. bind
 * finds them in order and throws a NullPointerException naming the first missing id. Unlike the
 * ConstraintLayout-rooted bindings, it keeps the root as a plain View with no cast, so any root
 * type is accepted.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.setting.widget.TwinkleScanLayout;
import com.alsalix.joypainting.subscription.widget.SubscriptionItemPanelView;

public final class SubscriptionBinding implements ViewBinding {
    /**
     * Typed as View, so getRoot gives callers no layout-specific methods.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final TwinkleScanLayout goStoreButton;

    @NonNull
    public final LinearLayout contentPanel;

    @NonNull
    public final SubscriptionItemPanelView monthItem;

    @NonNull
    public final AppCompatTextView tipsText;

    @NonNull
    public final SubscriptionItemPanelView weekItem;

    @NonNull
    public final SubscriptionItemPanelView yearItem;

    public SubscriptionBinding(@NonNull View rootView,
            @NonNull TwinkleScanLayout goStoreButton, @NonNull LinearLayout contentPanel,
            @NonNull SubscriptionItemPanelView monthItem, @NonNull AppCompatTextView tipsText,
            @NonNull SubscriptionItemPanelView weekItem,
            @NonNull SubscriptionItemPanelView yearItem) {
        this.rootView = rootView;
        this.goStoreButton = goStoreButton;
        this.contentPanel = contentPanel;
        this.monthItem = monthItem;
        this.tipsText = tipsText;
        this.weekItem = weekItem;
        this.yearItem = yearItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The field names differ from the ids here (btn_go_store to goStoreButton, text_tips1
            // to tipsText, month to monthItem), so a failure message names the id entry, not the
            // field.
            id = R.id.btn_go_store;
            TwinkleScanLayout goStoreButton = ViewBindings.findChildViewById(rootView, id);
            if (goStoreButton == null) {
                break missingId;
            }

            id = R.id.contentPanel;
            LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }

            // The month, week and year views all resolve to the same class, so a layout that
            // swapped these ids would still bind without error.
            id = R.id.month;
            SubscriptionItemPanelView monthItem = ViewBindings.findChildViewById(rootView, id);
            if (monthItem == null) {
                break missingId;
            }

            id = R.id.text_tips1;
            AppCompatTextView tipsText = ViewBindings.findChildViewById(rootView, id);
            if (tipsText == null) {
                break missingId;
            }

            id = R.id.week;
            SubscriptionItemPanelView weekItem = ViewBindings.findChildViewById(rootView, id);
            if (weekItem == null) {
                break missingId;
            }

            id = R.id.year;
            SubscriptionItemPanelView yearItem = ViewBindings.findChildViewById(rootView, id);
            if (yearItem == null) {
                break missingId;
            }

            // rootView is passed unchanged. If it is not a ViewGroup, every lookup returns null,
            // and the exception names the first id, btn_go_store.
            return new SubscriptionBinding(rootView, goStoreButton, contentPanel, monthItem,
                    tipsText, weekItem, yearItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
