/*
 * Card view that can force itself square, shrink briefly while pressed and set up its own shadow.
 * init reads four flags from attributes; without attributes every flag stays false, so the card
 * behaves as a plain CardView. onMeasure uses the square flag, and onTouchEvent uses the press
 * flags.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

import app.attrs.card.CardStyleable;

public class SquareCardView extends CardView {
    public boolean enableScale;
    public float scale;
    public boolean autoMeasure;
    public boolean autoElevate;

    public SquareCardView(Context context) {
        super(context);
        init(context, null);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoMeasure) {
            // Height follows width to keep the card square
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width spec of 300 px gives an exact height spec of 300 px, whatever
            // height the parent asked for.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down shrinks the card to scale (0.93 by default) over 50 ms, and up or cancel scales it
        // back to 1. The event still goes to CardView, and CardView's result is returned.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animatePress(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            animatePress(false);
        }
        return super.onTouchEvent(event);
    }

    private void init(Context ctx, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = ctx.obtainStyledAttributes(attrs, CardStyleable.squareCardView);
            enableScale = a.getBoolean(2, true);
            scale = a.getFloat(3, 0.93f);
            autoMeasure = a.getBoolean(1, true);
            autoElevate = a.getBoolean(0, false);
            a.recycle();
            if (autoElevate) {
                // Compat padding leaves room inside the view for the shadow, and turning off
                // corner-overlap prevention drops the extra inset CardView adds for rounded
                // corners.
                setUseCompatPadding(true);
                setPreventCornerOverlap(false);
                // From API 28 the outline shadow colours can be set, so the card elevation is
                // zeroed and the view's own elevation draws the tinted shadow. Older versions use
                // one dimension for both card and view elevation.
                if (android.os.Build.VERSION.SDK_INT >= 28) {
                    int shadowColor = Color.parseColor("#aeaeae");
                    setOutlineSpotShadowColor(shadowColor);
                    setOutlineAmbientShadowColor(shadowColor);
                    setCardElevation(0f);
                    setElevation(getResources().getDimensionPixelSize(2131165837));
                } else {
                    setCardElevation(getResources().getDimensionPixelSize(2131165835));
                    setElevation(getResources().getDimensionPixelSize(2131165835));
                    // One device brand and model prefix get a different elevation dimension.
                    if (Build.BRAND.equalsIgnoreCase("samsung") && Build.MODEL.startsWith("SM-G96")) {
                        setCardElevation(getResources().getDimensionPixelSize(2131165731));
                        setElevation(getResources().getDimensionPixelSize(2131165731));
                    }
                }
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void animatePress(boolean pressed) {
        if (enableScale) {
            // Cancelling first stops a running scale-back, so the shrink starts at once from the
            // current scale.
            if (pressed) animate().cancel();
            animateScale(pressed);
        }
    }

    private void animateScale(boolean scaled) {
        animate().scaleX(scaled ? scale : 1f).scaleY(scaled ? scale : 1f).setDuration(50).start();
    }
}
