/*
 * Draws a particle explosion from a bitmap snapshot of another view, on a full-size overlay added
 * to an activity's content view. explodeFromView turns the source view's visible rect into this
 * view's coordinates, widens it by the padding fields and can shrink the source away. explode then
 * builds a ParticleAnimator from that bitmap and rect and keeps it in currentAnimator, which
 * onDraw draws on each pass. When the animation ends, the reference is cleared and, if
 * autoDetached, the overlay removes itself 20 ms later.
 */
package com.alsalix.joypainting.widget.explosion;

import explosion.ExplosionParams;
import explosion.ParticleAnimator;
import app.ui.ViewUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ExplosionView extends View {
    /**
     * Extra room around the exploded view, in pixels; the constructor sets 32, 16 and 48 dp.
     */
    public int     horizontalPadding;
    public int     paddingBottom;
    public int     paddingTop;
    /**
     * Defaults copied into each animator that explode creates; changing them affects only later
     * explosions.
     */
    public int     particleNum = 15;
    public long    duration    = 1024;
    public int     startDelay  = 0;
    public boolean scaleOut   = true;

    public boolean         autoDetached = true;
    public ParticleAnimator currentAnimator;

    public ExplosionView(Context context) {
        this(context, null);
    }

    public ExplosionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExplosionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        horizontalPadding = ViewUtils.dp2px(32);
        paddingTop = ViewUtils.dp2px(16);
        paddingBottom = ViewUtils.dp2px(48);
    }

    public static ExplosionView attach(Activity activity) {
        return attachTo(activity, true);
    }

    public void setAutoDetached(boolean val) {
        this.autoDetached = val;
    }

    public static ExplosionView attachTo(Activity activity, boolean autoDetach) {
        ExplosionView explosionView = new ExplosionView(activity);
        explosionView.setAutoDetached(autoDetach);
        // If the content view can't be found or cast, or adding fails, the error is swallowed and
        // null is returned, so callers must check for it.
        try {
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(explosionView, layoutParam);
        } catch (Throwable t) {
            explosionView = null;
        }
        return explosionView;
    }

    public static void detach(Activity activity, ExplosionView explosionView) {
        try {
            // A view with no parent is left alone; a null argument or any other failure is
            // swallowed.
            if (null == explosionView.getParent()) {
                return;
            }
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            parent.removeView(explosionView);
        } catch (Throwable ignored) {
        }
    }

    public void explode(Bitmap bitmap, Rect bound) {
        ParticleAnimator animator = new ParticleAnimator(this);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.setParticleNum(particleNum);
        ExplosionParams params = new ExplosionParams();
        params.bitmap = bitmap;
        params.rect = bound;
        animator.setExplosionParams(params);
        currentAnimator = animator;

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // 结束时候，取消当前引用
                currentAnimator = null;
                if (autoDetached) {
                    postDelayed(() -> {
                        // The cast needs the view to have been created with an Activity context,
                        // as attachTo does.
                        Activity activity = (Activity) ExplosionView.this.getContext();
                        detach(activity, ExplosionView.this);
                    }, 20);
                }
            }
        });
        animator.start();
    }

    public void explodeFromView(View view) {
        Rect bound = new Rect();
        view.getGlobalVisibleRect(bound);
        int[] outLocation = new int[2];
        this.getLocationOnScreen(outLocation);
        // Shifts the global rect by this view's screen position so the explosion is placed
        // relative to this view.
        bound.offset(-outLocation[0], -outLocation[1]);
        bound.left -= horizontalPadding;
        // Subtracting a negative widens the rect. With 32 px padding, left 100 and right 200
        // become 68 and 232; with 16 and 48 px, top 50 and bottom 150 become 34 and 198.
        bound.right -= -horizontalPadding;
        bound.top -= paddingTop;
        bound.bottom -= -paddingBottom;

        if (scaleOut) {
            // Scales the source view to zero and fades it over 150 ms, after the same start delay;
            // nothing here restores its scale or alpha.
            view.animate()
                    .setDuration(150)
                    .setStartDelay(startDelay)
                    .scaleX(0)
                    .scaleY(0)
                    .alpha(0)
                    .start();
        }

        Bitmap bitmap = ViewUtils.createBitmapFromView(view);
        explode(bitmap, bound);
    }

    /**
     * 设置爆炸区域的边距
     */
    public void setExplosionPadding(int horizontalPadding, int topPadding, int bottomPadding) {
        this.horizontalPadding = horizontalPadding;
        this.paddingTop = topPadding;
        this.paddingBottom = bottomPadding;
    }

    public void setDuration(int value) {
        this.duration = value;
    }

    public void setStartDelay(int value) {
        this.startDelay = value;
    }

    public void setParticleNum(int value) {
        this.particleNum = value;
    }

    public void setScaleExplosionView(boolean value) {
        this.scaleOut = value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once into a local because the end listener can null the field between the check and
        // the draw.
        ParticleAnimator animator = this.currentAnimator;
        if (null != animator) {
            animator.draw(canvas);
        }
    }
}
