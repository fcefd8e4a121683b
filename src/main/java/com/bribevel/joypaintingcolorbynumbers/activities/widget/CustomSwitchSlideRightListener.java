/*
 * Finishes a slide of the second image, undoing the state that the left slide sets. On end the
 * first image is shown, the second is hidden and returned to originX, and the switch layout gets
 * the first background shape. A cancel is followed by onAnimationEnd, so the same steps run then
 * too.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bribevel.joypaintingcolorbynumbers.R;

public class CustomSwitchSlideRightListener extends AnimatorListenerAdapter {
    /**
     * X of the second image when its slide began. Without the reset, the image would reappear at
     * the right edge it slid to.
     */
    public final float originX;
    public final CustomSwitchTouchListener touchListener;

    public CustomSwitchSlideRightListener(CustomSwitchTouchListener touchListener,float originX) {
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
        touchListener.firstImage.setVisibility(View.VISIBLE);
        touchListener.secondImage.setVisibility(View.GONE);
        touchListener.secondImage.setX(originX);
        touchListener.switchLayout.setBackground(touchListener.customSwitch.getResources().getDrawable(R.drawable.bg_switch_first_shape));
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
