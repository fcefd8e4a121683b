/*
 * Holds one color swatch: an ImageView showing a ColorPanelDrawable that draws the color's number,
 * a progress fill or a check mark. init copies a ColorItem into the panel's fields and redraws it;
 * the finish animations then change the panel through update listeners built on this holder.
 * mAnimator holds the all-regions animation and mValueAnimator the single-region one. The
 * all-regions start cancels both, while the single-region start cancels only its own earlier run
 * and gives way to a running all-regions one. clearAndRecycle cancels both and strips their
 * listeners, and clicks go through ColorViewClickListener back to the adapter.
 */
package com.bribevel.joypaintingcolorbynumbers.color.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import colorbook.app.main.color.selection.ColorAnimationUpdateListener;
import colorbook.app.main.color.selection.ColorClickAdapterBridge;
import colorbook.app.main.color.selection.ColorFillUpdateListener;
import colorbook.app.main.color.selection.ColorItem;
import colorbook.app.main.color.selection.ColorPanelDrawable;
import colorbook.app.main.color.selection.ColorPanelDrawable.ColorPanelStyle;
import colorbook.app.main.color.selection.ColorViewClickListener;
import colorbook.app.main.color.selection.ProgressUpdateListener;

public class ColorSelectionHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final ColorPanelDrawable colorPanel;
    /**
     * Item last bound by init; setOnClickListener and startOneRegionFinishAnim read it.
     */
    public ColorItem colorSelectionBean;
    /**
     * All-regions finish animation: an AnimatorSet when finished items are removed, otherwise a
     * single ValueAnimator.
     */
    public Animator mAnimator;
    /**
     * Single-region progress animation.
     */
    public ValueAnimator mValueAnimator;
    /**
     * Parsed from the item's color string in init; the text color is chosen from it.
     */
    public int mColor;

    public ColorSelectionHolder(@NonNull final View itemView, ColorPanelStyle style) {
        super(itemView);
        imageView = (ImageView) itemView;
        colorPanel = new ColorPanelDrawable(style);
        imageView.setImageDrawable(colorPanel);
    }

    /**
     * Builds the item view in code: an ImageView with square layout params taken from a dimension
     * resource.
     */
    public static ColorSelectionHolder get(Context context, ColorPanelStyle style) {
        ImageView imageView = new ImageView(context);
        Resources resources = context.getResources();
        int panelSize = resources.getDimensionPixelSize(2131165402);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(panelSize, panelSize));
        return new ColorSelectionHolder(imageView, style);
    }

    /**
     * Used when finished items leave the list. The fill and check play first (500 ms), then the
     * view shrinks to zero on both axes with an anticipate overshoot (400 ms). The listener sits
     * on the whole set, so its end fires only after the shrink, which is when the adapter removes
     * the item.
     */
    private void startAllRegionFinishAnimWithColored(Animator.AnimatorListener listener) {
        // 初始化
        Animator oldAnim = mAnimator;
        if (oldAnim != null) {
            oldAnim.cancel();
        }
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The 0 to 2 range matches initColorPanel, which treats 0 to 1 as progress and 1 to 2 as
        // the check.
        ValueAnimator fillAnim = ValueAnimator.ofFloat(0f, 1F, 2f);
        fillAnim.setInterpolator(new AccelerateThenLinearInterpolator());
        fillAnim.addUpdateListener(new ColorAnimationUpdateListener(this));
        fillAnim.setDuration(500);


        ObjectAnimator oa1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0);
        oa1.setInterpolator(new AnticipateInterpolator());
        oa2.setInterpolator(new AnticipateInterpolator());
        oa1.setDuration(400);
        oa2.setDuration(400);
        AnimatorSet directionSet = new AnimatorSet();
        directionSet.playTogether(oa1, oa2);

        animatorSet.playSequentially(fillAnim, directionSet);
        animatorSet.addListener(listener);
        animatorSet.start();
        mAnimator = animatorSet;
    }

    /**
     * Used when finished items stay in the list. Only the fill and check play, over 1000 ms, with
     * the listener on that animator, and the view keeps its full size.
     */
    private void startAllRegionFinishAnimWithoutColored(Animator.AnimatorListener listener) {
        // 初始化
        Animator oldAnim = mAnimator;
        if (oldAnim != null) {
            oldAnim.cancel();
        }
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        ValueAnimator fillAnim = ValueAnimator.ofFloat(0f, 1F, 2f);
        fillAnim.setInterpolator(new AccelerateThenLinearInterpolator());
        fillAnim.addUpdateListener(new ColorFillUpdateListener(this));
        fillAnim.addListener(listener);
        fillAnim.setDuration(1000);
        fillAnim.start();
        mAnimator = fillAnim;
    }

    public void allRegionFinishAnim(Animator.AnimatorListener listener, boolean hasColored) {
        if (hasColored) {
            startAllRegionFinishAnimWithColored(listener);
        } else {
            startAllRegionFinishAnimWithoutColored(listener);
        }
    }

    /**
     * Cancels each animator while its listeners are still attached, then removes them, so a reused
     * view gets no later callbacks.
     */
    public void clearAndRecycle() {
        Animator animator = mAnimator;
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
        ValueAnimator valueAnimator = mValueAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Scale is reset because the shrinking finish animation leaves a view at zero size and views
     * are reused.
     */
    public void init(ColorItem colorNumber, ColorClickCallback onColorClick) {
        this.colorSelectionBean = colorNumber;
        mColor = Color.parseColor(colorNumber.color);
        imageView.setScaleY(1);
        imageView.setScaleX(1);
        imageView.setOnClickListener(new ColorViewClickListener(this, onColorClick));

        //filter
        boolean noColored = colorSelectionBean.totalCount == colorSelectionBean.finishedCount;
        if (noColored) {
            imageView.setOnTouchListener(null);
        } else {
            imageView.setOnTouchListener(new ColorFilterTouchListener());
        }

        colorPanel.text = String.valueOf(colorNumber.displayNumber);
        colorPanel.color = mColor;
        colorPanel.updatePaint();
        colorPanel.textPaint.setTextSize(colorPanel.textSize);
        // Paint reports ascent as negative, so textHeight is the descent minus the ascent's size.
        colorPanel.textWidth = colorPanel.textPaint.measureText(colorPanel.text);
        float descent = colorPanel.textPaint.descent();
        colorPanel.textHeight = colorPanel.textPaint.ascent() + descent;
        // perceived brightness decides the number's text color
        int red = Color.red(mColor);
        int green = Color.green(mColor);
        // The weights are 0.3 red, 0.6 green and 0.1 blue. For example, yellow (255, 255, 0)
        // scores 229, which gives dark text and sets lightColor, while red (255, 0, 0) scores 76
        // and gets white text.
        int brightness = (int) (Color.blue(mColor) * 0.1 + (green * 0.6 + red * 0.3));
        colorPanel.textColor = brightness > 160 ? Color.parseColor("#232323") : Color.WHITE;
        colorPanel.lightColor = brightness > 210;

        // While an animation is pending, the panel flags are left for that animation to set, so
        // the bound state does not jump ahead of it.
        if (colorNumber.pendingAllFinish || colorNumber.pendingOneFinish) {
            //毛坯、完成区域
        } else {
            if (colorNumber.showProgress) {
                colorPanel.showProgress = true;
                // Fraction of regions done; for example, 3 of 12 gives 0.25.
                colorPanel.progress = (float) colorNumber.finishedCount / colorNumber.totalCount;
            } else {
                colorPanel.showProgress = false;
            }
            // A finished color shows a fully drawn check instead of its number and progress.
            if (noColored) {
                colorPanel.showProgress = false;
                colorPanel.showText = false;
                colorPanel.showCheck = true;
                colorPanel.checkProgress = 1f;
            } else {
                colorPanel.showText = true;
                colorPanel.showCheck = false;
            }
            colorPanel.invalidateSelf();
        }
    }

    /**
     * Update step for the 0 to 2 animation. Values up to 1 fill the progress with the number
     * shown; values above 1 switch to the check, drawn to value − 1, so 1.4 draws 40% of the
     * check.
     */
    public final void initColorPanel(ValueAnimator valueAnimator) {
        float fraction = (float) valueAnimator.getAnimatedValue();
        if (fraction <= 1f) {
            colorPanel.showText = true;
            colorPanel.showCheck = false;
            colorPanel.showProgress = true;
            colorPanel.progress = fraction;
        } else {
            colorPanel.showText = false;
            colorPanel.showCheck = true;
            colorPanel.showProgress = false;
            colorPanel.checkProgress = fraction - 1f;
        }
        colorPanel.invalidateSelf();
    }

    /**
     * Same as the first branch of initColorPanel, with no check phase: the animated value is used
     * directly as progress.
     */
    public final void initColorPanelStep(ValueAnimator valueAnimator) {
        float fraction = (float) valueAnimator.getAnimatedValue();
        colorPanel.showText = true;
        colorPanel.showCheck = false;
        colorPanel.showProgress = true;
        colorPanel.progress = fraction;
        colorPanel.invalidateSelf();
    }

    /**
     * Forwards the click to the adapter. The callback must be a ColorClickAdapterBridge, or the
     * cast throws.
     */
    public final void setOnClickListener(ColorClickCallback onColorClick, View view) {
        ((ColorClickAdapterBridge) onColorClick).adapter.setOnColorClick(colorSelectionBean, this);
    }

    /**
     * Animates the progress over the most recently finished region; for example, 3 of 10 finished
     * animates 0.2 to 0.3 in 500 ms. It does nothing when no item is bound, while an all-regions
     * animation runs, or when the color is already complete, and in those cases the listener is
     * never called.
     */
    public void startOneRegionFinishAnim(Animator.AnimatorListener listener) {
        if (colorSelectionBean == null) {
            return;
        }
        Animator oldAnim = mAnimator;
        if (oldAnim != null && oldAnim.isRunning()) {
            return;
        }
        if (colorSelectionBean.finishedCount >= colorSelectionBean.totalCount) {
            return;
        }
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }

        mValueAnimator = ValueAnimator.ofFloat(
            (float) (colorSelectionBean.finishedCount - 1) / colorSelectionBean.totalCount,
            (float) colorSelectionBean.finishedCount / colorSelectionBean.totalCount);
        mValueAnimator.addUpdateListener(new ProgressUpdateListener(this));
        mValueAnimator.addListener(listener);
        mValueAnimator.setDuration(500);
        mValueAnimator.start();
    }

    /**
     * Spends the first 70% of the time on an accelerating curve up to 0.7, then runs linearly to
     * 1. Both pieces give 0.7 at input 0.7, so there is no jump. For example, 0.35 gives 0.7 ×
     * 0.25 = 0.175 with the default quadratic accelerate curve, and 0.85 gives 0.85.
     */
    public static class AccelerateThenLinearInterpolator implements Interpolator {

        public static final AccelerateInterpolator accelerateInterpolator =
            new AccelerateInterpolator();

        @Override
        public float getInterpolation(float input) {
            //0-7:0-1
            if (input < 0.7f) {
                return 0.7f * accelerateInterpolator.getInterpolation(input * (10f / 7));
            } else {
                return 0.7f + (input - 0.7f) * (10f / 3) * 0.3f;
            }
        }
    }

    /**
     * Darkens the swatch with a translucent overlay while it is pressed, and clears the overlay on
     * up, cancel or outside.
     */
    public static class ColorFilterTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((ImageView) view).clearColorFilter();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((ImageView) view).setColorFilter(Color.parseColor("#33000000"));
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                ((ImageView) view).clearColorFilter();
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                ((ImageView) view).clearColorFilter();
            }
            // Returning false leaves the event unconsumed, so the click listener still fires.
            return false;
        }
    }

    /**
     * Marker type; setOnClickListener casts it to ColorClickAdapterBridge.
     */
    public interface ColorClickCallback {
    }
}
