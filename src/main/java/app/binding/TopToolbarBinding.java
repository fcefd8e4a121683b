/*
 * Binds a ConstraintLayout root to seven required children, one of which is an included layout
 * wrapped in a nested StoreBinding. bind looks the children up in constructor order. It hands the
 * included layout's root view to StoreBinding.bind as soon as that view is found, and builds the
 * holder once every id has resolved. The first id that fails ends the walk with a
 * NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.setting.widget.TipsView;

public final class TopToolbarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnBack;

    /**
     * layoutContent is the nested binding for the included layout, not the view found under its
     * id.
     */
    @NonNull
    public final StoreBinding layoutContent;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final AppCompatTextView privacyPolicy;

    @NonNull
    public final AppCompatTextView termOfUse;

    @NonNull
    public final TipsView tipsView;

    @NonNull
    public final FrameLayout topToolbar;

    /**
     * The constructor expects an already built StoreBinding, so the included layout must be bound
     * before construction.
     */
    public TopToolbarBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView btnBack,
            @NonNull StoreBinding layoutContent,
            @NonNull LinearLayout llContent,
            @NonNull AppCompatTextView privacyPolicy,
            @NonNull AppCompatTextView termOfUse,
            @NonNull TipsView tipsView,
            @NonNull FrameLayout topToolbar
    ) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.layoutContent = layoutContent;
        this.llContent = llContent;
        this.privacyPolicy = privacyPolicy;
        this.termOfUse = termOfUse;
        this.tipsView = tipsView;
        this.topToolbar = topToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopToolbarBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the message after the labelled block names the
        // child that was absent.
        int id;
        missingId:
        {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.layout_content;
            // Fetched as a plain View because its typed children are reached through StoreBinding
            // instead.
            View layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            // Called before ll_content and the later ids are checked, so whatever
            // StoreBinding.bind does with this view happens ahead of those lookups.
            StoreBinding binding_layoutContent = StoreBinding.bind(layoutContent);

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.privacy_policy;
            AppCompatTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.term_of_use;
            AppCompatTextView termOfUse = ViewBindings.findChildViewById(rootView, id);
            if (termOfUse == null) {
                break missingId;
            }

            id = R.id.tips_view;
            // tips_view must resolve to a TipsView; a view of another class under this id throws
            // ClassCastException on assignment.
            TipsView tipsView = ViewBindings.findChildViewById(rootView, id);
            if (tipsView == null) {
                break missingId;
            }

            id = R.id.topToolbar;
            FrameLayout topToolbar = ViewBindings.findChildViewById(rootView, id);
            if (topToolbar == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed; the ConstraintLayout cast is the
            // single check on the root's class.
            return new TopToolbarBinding((ConstraintLayout) rootView, btnBack, binding_layoutContent,
                    llContent, privacyPolicy, termOfUse, tipsView, topToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
