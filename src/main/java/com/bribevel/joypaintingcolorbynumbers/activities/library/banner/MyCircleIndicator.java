/*
 * Draws one circle per banner item in a single row, coloring the current position white and the
 * others translucent gray. All sizes come from a.F applied to the context with 4, 8 and 10.
 * onMeasure recomputes them before sizing the view to fit the row.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

import e.a.a.a;

public class MyCircleIndicator extends BaseIndicator {

    public int unselectedColor = Color.parseColor("#7D999999");
    public int selectedColor = Color.parseColor("#FFFFFF");
    public int indicatorRadius = a.F(getContext(), 4.0f);
    public int dotDiameter = a.F(getContext(), 8.0f);;
    public int dotRadius = a.F(getContext(), 4.0f);;
    public int dotSpacing = a.F(getContext(), 10.0f);;

    /**
     * The drawn radius is the larger of the two radius fields; both use 4 here, so they agree.
     */
    public int radius = Math.max(indicatorRadius, dotRadius);
    public MyCircleIndicator(Context context) {
        this(context,null);
    }

    public MyCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyCircleIndicator(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = 0;
        for (int i = 0; i < config.getIndicatorSize(); i++) {

            mPaint.setColor(config.getCurrentPosition() == i ? selectedColor : unselectedColor);

            // Circles share one vertical center at radius and step right by diameter plus spacing.
            // If a.F gave 4, 8 and 10, three dots would center at x 4, 22 and 40.
            canvas.drawCircle(left + radius, radius, radius, mPaint);
            left += dotDiameter + dotSpacing;

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        indicatorRadius = a.F(getContext(), 4.0f);
        dotRadius = a.F(getContext(), 4.0f);;
        dotDiameter = a.F(getContext(), 8.0f);;
        dotSpacing = a.F(getContext(), 10.0f);
        radius = Math.max(indicatorRadius, dotRadius);;
        // This equals (n-1)*(spacing+diameter)+diameter. With the example values and 3 dots it is
        // 2*10+8+2*8 = 44, exactly the right edge of the last circle.
        int w = (config.getIndicatorSize() - 1) * dotSpacing + dotDiameter + (config.getIndicatorSize() - 1) * dotDiameter ;
        int h = Math.max(dotSpacing + dotDiameter, dotDiameter);

        // Replaces whatever size super.onMeasure set.
        setMeasuredDimension(w,h);
    }
}
