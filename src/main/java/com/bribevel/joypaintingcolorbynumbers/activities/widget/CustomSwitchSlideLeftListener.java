/*
 * Finishes a slide of the first image that the touch listener started. When the animation ends,
 * the first image is hidden and put back at originX, the second image is shown, and the switch
 * layout gets the secondary background. Animator calls onAnimationEnd after a cancel as well, so a
 * cancelled slide ends in this same state.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bribevel.joypaintingcolorbynumbers.R;

public class CustomSwitchSlideLeftListener extends AnimatorListenerAdapter {
    public final CustomSwitchTouchListener touchListener;
    /**
     * X of the first image before the slide. Restoring it means the image reappears in its
     * starting place the next time it is shown.
     */
    public final float originX;

    public CustomSwitchSlideLeftListener(CustomSwitchTouchListener touchListener, float originX) {
        this.touchListener = touchListener;
        this.originX=originX;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        touchListener.firstImage.setVisibility(View.GONE);
        touchListener.firstImage.setX(originX);
        touchListener.secondImage.setVisibility(View.VISIBLE);
        touchListener.switchLayout.setBackground(touchListener.customSwitch.getResources().getDrawable(R.drawable.bg_switch_secondary_shape));

    }

    @Override
    public void onAnimationPause(Animator animation) {
        super.onAnimationPause(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationResume(Animator animation) {
        super.onAnimationResume(animation);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
