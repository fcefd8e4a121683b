/*
 * Loading overlay that centers an indeterminate spinner with a text label on top of it.
 * Construction reads the spinner style and color from attributes and builds both children through
 * initLoading, which setStyle runs again to swap styles. Progress calls then only rewrite the
 * label as a percentage.
 */
package com.alsalix.widget.loading;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsalix.framework.R;

import util.ResourceUtils;


public class LoadingLayout extends FrameLayout {

    /**
     * Recreated by each initLoading, so text set before a style change is lost.
     */
    public TextView messageView;
    /**
     * Denominator for setProgress; a value of 0 makes setProgress throw ArithmeticException.
     */
    public int maxProgress = 100;
    public int duration = 1500;

    public LoadingLayout(Context context, AttributeSet attrs) {
        // The two-argument form falls back to the LoadingProgressStyle theme attribute, then to
        // the LoadingStyle style resource.
        this(context, attrs, R.attr.LoadingProgressStyle);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.LoadingStyle);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21 on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.LoadingLayout,
                defStyleAttr, defStyleRes);

        // The attribute value is used as an ordinal into LoadingStyle.values(), so attribute
        // values must follow the enum's declaration order; an absent attribute means CIRCLE.
        int styleIndex = a.getInt(R.styleable.LoadingLayout_loadingStyle, -1);
        if (styleIndex < 0) {
            styleIndex = LoadingStyle.CIRCLE.ordinal();
        }

        LoadingStyle style = LoadingStyle.values()[styleIndex];

        int defaultColor = ResourceUtils.getColor(R.color.colorPrimary);
        int color = a.getColor(R.styleable.LoadingLayout_loadingColor, defaultColor);

        a.recycle();

        initLoading(style, color);
    }

    public void initLoading(LoadingStyle style, int color) {
        // Clears the previous children so running this again replaces the spinner and label
        // instead of stacking new ones.
        removeAllViews();

        LoadingDrawable drawable = LoadingDrawable.create(style);

        drawable.setColor(color);

        LoadingProgress progress = new LoadingProgress(getContext());
        progress.setIndeterminateDrawable(drawable);
        progress.setIndeterminate(true);
        // The spinner is a fixed 70dp square at the center.
        int dp70 = ResourceUtils.getDimensionPixelSize(R.dimen.dp_70);
        FrameLayout.LayoutParams lp = new LayoutParams(dp70, dp70);
        lp.gravity = Gravity.CENTER;
        addView(progress, lp);

        // Added after the spinner, so it is drawn on top of it at the same center.
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel size read from resources.
        messageView.setTextSize(0, ResourceUtils.getDimensionPixelSize(R.dimen.title_size));
        messageView.setTextColor(ResourceUtils.getColor(R.color.title_color));
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(messageView, lp);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // Integer percentage that rounds down: 37 of 50 gives 3700/50 = 74, shown as 74%. Values
        // above the maximum clamp to 100, and negative values are not clamped.
        int newProgress = (progress * 100 / maxProgress);
        if (newProgress > 100) {
            newProgress = 100;
        }

        messageView.setText(newProgress + "%");
    }

    public void setStyle(LoadingStyle style) {

        // The color always reverts to colorPrimary, dropping any loadingColor given in attributes.
        int color = ResourceUtils.getColor(R.color.colorPrimary);

        initLoading(style, color);
    }

    public void setText(int textId) {
        messageView.setText(textId);
    }

    public void setText(String text) {
        messageView.setText(text);
    }
}
