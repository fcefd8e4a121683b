/*
 * Fills a frame layout with star images that pulse in scale and fade in and out on a loop. Stars
 * are created only when attributes are given: readAttributes stores them and calls addStars, which
 * places either five stars at fixed spots or a chosen number at random spots. Each star gets an
 * image view and a looping animator set that starts at once. The sets are kept in a list so
 * onDetachedFromWindow can cancel them and onAttachedToWindow can start again any set that is not
 * running.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bribevel.joypaintingcolorbynumbers.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShineStarLayout extends FrameLayout {
    public int imageResId;
    public int starCount;
    public long duration;
    public int starSize;
    /**
     * Set only in readAttributes when attributes exist; addStar builds its views from it, so stars
     * are added only on that path.
     */
    public Context context;
    private final List<AnimatorSet> shineAnimators = new ArrayList<>();

    public ShineStarLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ShineStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShineStarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void addStars(Context context) {
        if (context == null) {
            return;
        }

        // A count of 5, the default, uses fixed positions with start delays of 500 to 2500 ms in
        // 500 ms steps. Any other count gets random positions and delays of 0, 500, 1000 ms and so
        // on, and a count of zero or less adds no stars.
        if (starCount == 5) {
            addPresetStars();
        } else {
            addRandomStars();
        }
    }

    private void addPresetStars() {
        Random random = new Random();
        addStar(random, 500, 0.2f, 0.8f);
        addStar(random, 1000, 0.1f, 0.3f);
        addStar(random, 1500, 0.3f, 0.5f);
        addStar(random, 2000, 0.6f, 0.1f);
        addStar(random, 2500, 0.9f, 0.7f);
    }

    private void addRandomStars() {
        Random random = new Random();
        for (int i = 0; i < starCount; i++) {
            long delay = i * 500L;
            float xRatio = random.nextFloat();
            float yRatio = random.nextFloat();
            addStar(random, delay, xRatio, yRatio);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            this.context = context;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShineStarLayout, 0, 0);
            imageResId = a.getResourceId(2, 2131231194);
            starCount = a.getInt(0, 5);
            duration = a.getInt(3, 2500);
            starSize = context.getResources().getDimensionPixelSize(a.getResourceId(4, 2131165185));
            a.recycle();
            addStars(context);
        }
    }

    private void addStar(Random random, long delay, float scaleRatioX, float scaleRatioY) {
        ImageView star = new ImageView(context);
        star.setScaleType(ImageView.ScaleType.FIT_XY);
        star.setImageResource(imageResId);
        // Random size between one and two times the base size
        int randomSize = (int) ((random.nextFloat() + 1f) * context.getResources().getDimensionPixelSize(2131165184));
        int artWidth = context.getResources().getDimensionPixelSize(2131165185);
        LayoutParams lp = new LayoutParams(randomSize, randomSize);
        // Margins place the star inside a square the size of the art width; example: art width
        // 100, star 30 and ratio 0.2 give a left margin of (100-30)*0.2 = 14. A star larger than
        // the art width gets a negative margin.
        int leftMargin = (int) ((artWidth - randomSize) * scaleRatioX);
        int topMargin = (int) ((artWidth - randomSize) * scaleRatioY);
        lp.setMargins(leftMargin, topMargin, 0, 0);
        addView(star, lp);

        AnimatorSet animatorSet = createShineAnimation(star, delay);
        // The start delay applies once per start, so the stars stay staggered by their delays
        // across the endless cycles; it applies again when onAttachedToWindow restarts the set.
        animatorSet.setStartDelay(delay);
        shineAnimators.add(animatorSet);
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (AnimatorSet set : shineAnimators) {
            // A cancelled set reports not started, so re-attaching restarts every set that
            // onDetachedFromWindow stopped.
            if (!set.isStarted()) {
                set.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (AnimatorSet set : shineAnimators) {
            set.cancel();
        }
        super.onDetachedFromWindow();
    }

    private AnimatorSet createShineAnimation(ImageView view, long delay) {
        // Keeps the star invisible until its delayed animation starts
        AlphaAnimation initAlpha = new AlphaAnimation(0.0f, 0.0f);
        initAlpha.setFillBefore(true);
        initAlpha.setDuration(delay);
        view.startAnimation(initAlpha);

        // Each cycle grows from 0.6 to 1 and back while fading in and out. It restarts forever
        // until the layout is detached from its window.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.6f, 1.0f, 0.6f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.6f, 1.0f, 0.6f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        // Repeats are set on each child because AnimatorSet itself has no repeat count; each cycle
        // lasts duration ms, 2500 by default.
        scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnim.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnim.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnim.setRepeatMode(ObjectAnimator.RESTART);
        scaleXAnim.setDuration(duration);
        scaleYAnim.setDuration(duration);
        alphaAnim.setDuration(duration);
        scaleXAnim.setInterpolator(new DecelerateInterpolator());
        scaleYAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        animatorSet.setTarget(view);
        return animatorSet;
    }
}
