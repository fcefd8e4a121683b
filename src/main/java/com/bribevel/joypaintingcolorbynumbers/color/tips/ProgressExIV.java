/*
 * Image view that can draw a stroked progress ring over its own image. Callers set a percentage
 * with setProgress, switch drawing on with setProgressEnable and choose the direction with
 * setReverseProgress. None of these setters redraws, so invalidate must follow them. onDraw lets
 * the image draw first and then sweeps an arc from the top whose length is that percentage of a
 * full turn.
 */
package com.bribevel.joypaintingcolorbynumbers.color.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bribevel.joypaintingcolorbynumbers.R;

public class ProgressExIV extends AppCompatImageView {

    /**
     * When set, the arc covers the remaining part, drawn in the opposite direction
     */
    public boolean mReverseProgress;
    public int mColor;
    /**
     * Current progress in percent
     */
    public float mProgress = 0;
    public boolean enabled = false;

    public Paint paint;

    public float radius;
    public float strokeWidth;
    public final RectF arcBounds = new RectF();


    public ProgressExIV(Context context) {
        super(context);
        initView();
    }

    public ProgressExIV(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ProgressExIV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    // Common init function for all constructors
    private void initView() {
        // Half the stroke width is kept as radius so the ring is inset and the stroke stays inside
        // the view's width.
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.imgProgressBorderWidth);
        radius = strokeWidth / 2;

        mColor = Color.parseColor("#FF8416");

        paint = new Paint();

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(mColor);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn while the ring is disabled or the progress is zero or negative.
        if (this.enabled && this.mProgress > 0.0f) {
            int width = this.getWidth();
            int height = this.getHeight();

            // Only the width sets the ring size. For example, width 100 with stroke 8 gives radius
            // 4, usable width 92 and baseRadius 46, so the stroke's outer edge meets both sides.
            float usableWidth = width - 2 * radius;
            float baseRadius = usableWidth / 2;

            float right = width / 2f;
            float bottom = height / 2f;

            // Converts percent to degrees: 25 becomes 90.
            float progress = this.mProgress / 100 * 360;

            // Subtracting a full turn flips the arc: 25 percent gives -270, so the sweep below
            // becomes +270 and draws the remaining three quarters clockwise.
            if (mReverseProgress) {
                progress -= 360;
            }

            arcBounds.set(right - baseRadius, bottom - baseRadius,
                right + baseRadius, bottom + baseRadius);

            // Start angle 270 is the top; for normal progress the negated sweep runs
            // counter-clockwise.
            canvas.drawArc(arcBounds, 270, -progress, false, paint);
        }
    }


    /**
     * Set current progress
     *
     * @param progress progress in percent
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
    }

    /**
     * Enable or disable progressbar
     *
     * @param enabled enabled or not
     */
    public void setProgressEnable(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Enable or disable reversed progress drawing
     *
     * @param reverse reversed progress or not
     */
    public void setReverseProgress(boolean reverse) {
        this.mReverseProgress = reverse;
    }
}
