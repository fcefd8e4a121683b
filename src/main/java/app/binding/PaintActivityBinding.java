/*
 * Binds the tree under a ConstraintLayout root to ten typed child views, including banner,
 * KonfettiView, render, loading and tips views. bind runs ten lookups in a fixed order and stops
 * at the first null, throwing a NullPointerException that names that id; it builds the binding
 * only when all ten are found. The constructor stores its arguments without checks, because the
 * @NonNull annotations are not enforced at run time.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.paint.widget.PaintBottomLayout;
import com.alsalix.joypainting.paint.widget.PaintLoadingLayout;
import com.alsalix.joypainting.paint.widget.PaintRenderView;
import com.alsalix.joypainting.paint.widget.PaintTopLayout;
import com.alsalix.joypainting.setting.widget.TipsPlusView;

import nl.dionsegijn.konfetti.xml.KonfettiView;

public final class PaintActivityBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; getRoot returns it unchanged.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout bannerAdContainer;

    @NonNull
    public final PaintBottomLayout bottomLayout;

    @NonNull
    public final KonfettiView konfettiView;

    @NonNull
    public final PaintLoadingLayout loadingLayout;

    @NonNull
    public final PaintRenderView paintView;

    @NonNull
    public final FrameLayout radioLayout;

    @NonNull
    public final AppCompatImageView rewardedTipsView;

    @NonNull
    public final AppCompatImageView shareImage;

    @NonNull
    public final TipsPlusView tipsPlusView;

    @NonNull
    public final PaintTopLayout topLayout;

    public PaintActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bannerAdContainer, @NonNull PaintBottomLayout bottomLayout,
            @NonNull KonfettiView konfettiView, @NonNull PaintLoadingLayout loadingLayout,
            @NonNull PaintRenderView paintView, @NonNull FrameLayout radioLayout,
            @NonNull AppCompatImageView rewardedTipsView, @NonNull AppCompatImageView shareImage,
            @NonNull TipsPlusView tipsPlusView, @NonNull PaintTopLayout topLayout) {
        this.rootView = rootView;
        this.bannerAdContainer = bannerAdContainer;
        this.bottomLayout = bottomLayout;
        this.konfettiView = konfettiView;
        this.loadingLayout = loadingLayout;
        this.paintView = paintView;
        this.radioLayout = radioLayout;
        this.rewardedTipsView = rewardedTipsView;
        this.shareImage = shareImage;
        this.tipsPlusView = tipsPlusView;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaintActivityBinding bind(@NonNull View rootView) {
        int id;
        // With ten ids in sequence, a layout missing both radioLayout and shareImage reports only
        // radioLayout, since the break leaves the block at the first gap.
        missingId: {
            id = R.id.bannerAdContainer;
            FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerAdContainer == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            PaintBottomLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.konfettiView;
            KonfettiView konfettiView = ViewBindings.findChildViewById(rootView, id);
            if (konfettiView == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            PaintLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.paintView;
            // findChildViewById returns a generic T, so a view of another class under this id
            // fails with ClassCastException at this assignment instead of producing the
            // missing-view error.
            PaintRenderView paintView = ViewBindings.findChildViewById(rootView, id);
            if (paintView == null) {
                break missingId;
            }

            id = R.id.radioLayout;
            FrameLayout radioLayout = ViewBindings.findChildViewById(rootView, id);
            if (radioLayout == null) {
                break missingId;
            }

            // The resource entry is rewarded_tips_view while the field is rewardedTipsView, so a
            // failure message shows the entry name, not the field name.
            id = R.id.rewarded_tips_view;
            AppCompatImageView rewardedTipsView = ViewBindings.findChildViewById(rootView, id);
            if (rewardedTipsView == null) {
                break missingId;
            }

            id = R.id.shareImage;
            AppCompatImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }

            id = R.id.tipsPlusView;
            TipsPlusView tipsPlusView = ViewBindings.findChildViewById(rootView, id);
            if (tipsPlusView == null) {
                break missingId;
            }

            // R.id.topLayout is also bound in MainTabBinding, where it is a FrameLayout. Which
            // class this lookup gets depends on the tree passed in, and here it must be a
            // PaintTopLayout.
            id = R.id.topLayout;
            PaintTopLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list. Several arguments share
            // a type (two FrameLayouts, two AppCompatImageViews), so a swap would still compile.
            return new PaintActivityBinding((ConstraintLayout) rootView, bannerAdContainer,
                    bottomLayout, konfettiView, loadingLayout, paintView, radioLayout,
                    rewardedTipsView, shareImage, tipsPlusView, topLayout);
        }
        // getResourceName returns the full package:type/entry form. If the id has no resource
        // name, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
