/*
 * A view that fills a rectangle from its left edge across progress percent of its width, drawn in
 * the paint colour, red by default.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {

    public Paint paint;
    /**
     * Treated as a percentage. setProgress stores it and invalidates so onDraw runs again.
     */
    public int progress;
    public int viewWidth;
    public int viewHeight;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }


    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setDither(true);//使用抖动处理，提高图像处理的质量
        paint.setAntiAlias(true);//是否应用抗锯齿功能
        paint.setStrokeWidth(10);
        paint.setColor(Color.RED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Uses integer math: a width of 300 at progress 33 gives 9900 / 100 = 99 px.
        canvas.drawRect(0,0,(float) (viewWidth * progress / 100), viewHeight,paint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stores the size that onDraw uses. Until the first layout both are 0, so nothing is
        // drawn.
        this.viewWidth = w;
        this.viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }
    public void setColor(int color){
        // Does not invalidate, so the new colour appears on the next redraw.
        paint.setColor(color);
    }
}
