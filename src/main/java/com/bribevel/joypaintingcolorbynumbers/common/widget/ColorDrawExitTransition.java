/*
 * A Transition that captures no start or end values and leaves animator creation to the base
 * Transition, whose createAnimator returns null. On its own it animates nothing.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.animation.Animator;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ColorDrawExitTransition extends Transition {
    @Nullable
    @Override
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        return super.createAnimator(sceneRoot, startValues, endValues);
    }

    /**
     * Records nothing, so the values map stays empty for the start scene and the end scene.
     */
    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {

    }
}
