/*
 * A FrameLayout that clips all of its drawing to a rounded rectangle. init reads the radii from
 * XML attributes, and any corner left at the 20 dp default falls back to the common radius.
 * onLayout caches the size. draw builds a path from that cached size, inset by padding, and clips
 * the canvas before super draws the background and children. The path rounds only the two top
 * corners.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.bribevel.joypaintingcolorbynumbers.R;

import common.util.view.AppUtils;

public class RoundFrameLayout extends FrameLayout {

    //圆角大小
    public int radius;

    public int leftTopRadius;
    public int rightTopRadius;
    public int leftBottomRadius;
    public int rightBottomRadius;

    private void init(Context context, AttributeSet attrs) {
        //默认值
        int default_radius = AppUtils.dpToPx(getContext(), 20.0f);

        TypedArray ta = null;

        if (attrs != null) {
            //获取自定义以及默认属性
            ta = context.obtainStyledAttributes(attrs, R.styleable.Round_Angle_Image_View);
            // The attributes are read by their index in the styleable array.
            radius = (int) ta.getDimensionPixelOffset(2, default_radius);
            leftTopRadius = (int) ta.getDimensionPixelOffset(1, default_radius);
            rightTopRadius = (int) ta.getDimensionPixelOffset(4, default_radius);
            leftBottomRadius = (int) ta.getDimensionPixelOffset(0, default_radius);
            rightBottomRadius = (int) ta.getDimensionPixelOffset(3, default_radius);
        }

        // A corner equal to the default is treated as unset and takes radius. For example, radius
        // = 8 dp with leftTop unset gives 8 dp, and a corner set to exactly 20 dp also takes
        // radius. Without attrs every value stays 0, so no corner is rounded.
        if (leftTopRadius == default_radius) {
            leftTopRadius = radius;
        }
        if (rightTopRadius == default_radius) {
            rightTopRadius = radius;
        }
        if (leftBottomRadius == default_radius) {
            leftBottomRadius = radius;
        }
        if (rightBottomRadius == default_radius) {
            rightBottomRadius = radius;
        }
        if (ta != null) {
            ta.recycle();
        }
    }

    //宽高
    public float width;
    public float height;

    @Override
    public void draw(Canvas canvas) {
        //画布位图过滤
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        final Path mPath = new Path();
        // Uses the size cached in onLayout, so the clip shrinks by the padding on each side.
        RectF mRect = new RectF(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        // The radii come in x,y pairs clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left. The trailing zeros keep the bottom corners square.
        float[] mRoundRect = {leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, 0, 0, 0, 0};
        //添加圆角矩形Path
        mPath.addRoundRect(mRect, mRoundRect, Path.Direction.CW);
        //裁剪画布
        canvas.clipPath(mPath);
        //调用父类的draw方法
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Caches the size for draw after the parent has laid out the children.
        super.onLayout(changed, left, top, right, bottom);
        //获得控件宽高
        this.width = getWidth();
        this.height = getHeight();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public RoundFrameLayout(Context context) {
        // The delegated constructor already runs init. This second call reads the same attrs and
        // sets the same values again.
        this(context, null, 0);
        init(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
}
