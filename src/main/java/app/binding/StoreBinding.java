/*
 * Gives typed access to a layout tree rooted at a ConstraintLayout with fourteen required
 * children: three StoreBottomPanelItemViews, three StoreTopPanelItemViews, a TwinkleScanLayout,
 * two ConstraintLayouts, two LinearLayouts and three AppCompatTextViews. bind looks them up by id
 * one at a time, in the same order the constructor takes them. It abandons the attempt at the
 * first null and throws, naming that id. When every lookup succeeds, it casts the root and passes
 * all fifteen views to the constructor, which only stores them.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.setting.widget.TwinkleScanLayout;
import com.alsalix.joypainting.store.widget.StoreBottomPanelItemView;
import com.alsalix.joypainting.store.widget.StoreTopPanelItemView;

public final class StoreBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Three fields share StoreBottomPanelItemView and three share StoreTopPanelItemView, so the
     * compiler cannot catch two of them swapped in a constructor call; bind passes them in
     * matching order.
     */
    @NonNull
    public final StoreBottomPanelItemView bigAmount;

    @NonNull
    public final ConstraintLayout bottomPanel;

    @NonNull
    public final AppCompatTextView moreOfferButton;

    /**
     * Declared as TwinkleScanLayout although its id is btn_subscribe; a view with that id of
     * another class fails with ClassCastException in bind.
     */
    @NonNull
    public final TwinkleScanLayout subscribeButton;

    @NonNull
    public final StoreBottomPanelItemView mediumAmount;

    @NonNull
    public final StoreTopPanelItemView removeAdsPanel;

    @NonNull
    public final StoreTopPanelItemView removeWatermarkPanel;

    @NonNull
    public final StoreTopPanelItemView unlimitedHintsPanel;

    @NonNull
    public final StoreBottomPanelItemView smallAmount;

    @NonNull
    public final LinearLayout bottomHeader;

    @NonNull
    public final LinearLayout topHeader;

    @NonNull
    public final AppCompatTextView tips1Text;

    @NonNull
    public final AppCompatTextView tips2Text;

    @NonNull
    public final ConstraintLayout topPanel;

    /**
     * Fifteen positional parameters, several of the same type, are stored without checks. A direct
     * caller must keep this exact order, since a swap between same-typed arguments still compiles.
     */
    public StoreBinding(@NonNull ConstraintLayout rootView,
            @NonNull StoreBottomPanelItemView bigAmount, @NonNull ConstraintLayout bottomPanel,
            @NonNull AppCompatTextView moreOfferButton, @NonNull TwinkleScanLayout subscribeButton,
            @NonNull StoreBottomPanelItemView mediumAmount, @NonNull StoreTopPanelItemView removeAdsPanel,
            @NonNull StoreTopPanelItemView removeWatermarkPanel,
            @NonNull StoreTopPanelItemView unlimitedHintsPanel,
            @NonNull StoreBottomPanelItemView smallAmount, @NonNull LinearLayout bottomHeader,
            @NonNull LinearLayout topHeader, @NonNull AppCompatTextView tips1Text,
            @NonNull AppCompatTextView tips2Text, @NonNull ConstraintLayout topPanel) {
        this.rootView = rootView;
        this.bigAmount = bigAmount;
        this.bottomPanel = bottomPanel;
        this.moreOfferButton = moreOfferButton;
        this.subscribeButton = subscribeButton;
        this.mediumAmount = mediumAmount;
        this.removeAdsPanel = removeAdsPanel;
        this.removeWatermarkPanel = removeWatermarkPanel;
        this.unlimitedHintsPanel = unlimitedHintsPanel;
        this.smallAmount = smallAmount;
        this.bottomHeader = bottomHeader;
        this.topHeader = topHeader;
        this.tips1Text = tips1Text;
        this.tips2Text = tips2Text;
        this.topPanel = topPanel;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, matching the cast done in bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup order sets which id a failure reports: with bottom_panel and top_panel both
            // absent, the break comes at bottom_panel, the second lookup, and top_panel is never
            // tried.
            id = R.id.bigAmount;
            StoreBottomPanelItemView bigAmount = ViewBindings.findChildViewById(rootView, id);
            if (bigAmount == null) {
                break missingId;
            }

            id = R.id.bottom_panel;
            ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            // The btn_, rl_top_panel_, store_ and text_ ids map to differently named fields, and
            // the error names the id, so match a report against these R.id references rather than
            // the field names.
            id = R.id.btn_more_offer;
            AppCompatTextView moreOfferButton = ViewBindings.findChildViewById(rootView, id);
            if (moreOfferButton == null) {
                break missingId;
            }

            id = R.id.btn_subscribe;
            TwinkleScanLayout subscribeButton = ViewBindings.findChildViewById(rootView, id);
            if (subscribeButton == null) {
                break missingId;
            }

            id = R.id.mediumAmount;
            StoreBottomPanelItemView mediumAmount = ViewBindings.findChildViewById(rootView, id);
            if (mediumAmount == null) {
                break missingId;
            }

            id = R.id.rl_top_panel_remove_ads;
            StoreTopPanelItemView removeAdsPanel = ViewBindings.findChildViewById(rootView, id);
            if (removeAdsPanel == null) {
                break missingId;
            }

            id = R.id.rl_top_panel_remove_watermark;
            StoreTopPanelItemView removeWatermarkPanel = ViewBindings.findChildViewById(rootView, id);
            if (removeWatermarkPanel == null) {
                break missingId;
            }

            id = R.id.rl_top_panel_unlimited_hints;
            StoreTopPanelItemView unlimitedHintsPanel = ViewBindings.findChildViewById(rootView, id);
            if (unlimitedHintsPanel == null) {
                break missingId;
            }

            id = R.id.smallAmount;
            StoreBottomPanelItemView smallAmount = ViewBindings.findChildViewById(rootView, id);
            if (smallAmount == null) {
                break missingId;
            }

            id = R.id.store_bottom_header;
            LinearLayout bottomHeader = ViewBindings.findChildViewById(rootView, id);
            if (bottomHeader == null) {
                break missingId;
            }

            id = R.id.store_top_header;
            LinearLayout topHeader = ViewBindings.findChildViewById(rootView, id);
            if (topHeader == null) {
                break missingId;
            }

            id = R.id.text_tips1;
            AppCompatTextView tips1Text = ViewBindings.findChildViewById(rootView, id);
            if (tips1Text == null) {
                break missingId;
            }

            id = R.id.text_tips2;
            AppCompatTextView tips2Text = ViewBindings.findChildViewById(rootView, id);
            if (tips2Text == null) {
                break missingId;
            }

            id = R.id.top_panel;
            ConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only after all fourteen lookups succeed, so a root
            // of the wrong type surfaces as ClassCastException here, never as the missing-view
            // exception.
            return new StoreBinding((ConstraintLayout) rootView, bigAmount, bottomPanel,
                    moreOfferButton, subscribeButton, mediumAmount, removeAdsPanel,
                    removeWatermarkPanel, unlimitedHintsPanel, smallAmount, bottomHeader, topHeader,
                    tips1Text, tips2Text, topPanel);
        }
        // Reached only via a break; converts the failed id to its package:type/entry name and uses
        // it in the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
