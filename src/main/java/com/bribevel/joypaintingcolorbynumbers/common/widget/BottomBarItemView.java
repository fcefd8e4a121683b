/*
 * A vertical bottom-bar tab that shows a title above two stacked icons and animates between an
 * unchecked and a checked look. Construction inflates the layout and shrinks the checked icon to
 * nothing. initView(int, int, int) must then be called to set the images and text. Taps bypass
 * View's click handling: onTouchEvent feeds each event to a GestureDetector, and its single-tap
 * callback calls the listener kept by the overridden setOnClickListener. setChecked fades and
 * scales the two icons against each other and switches the title colour and font type, and it
 * ignores calls that don't change the state.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bribevel.joypaintingcolorbynumbers.R;

public class BottomBarItemView extends LinearLayout {
    /**
     * Current checked state, compared in setChecked so that a repeated value does nothing. It
     * starts false, which matches the checked icon being hidden during construction.
     */
    public boolean mCheckable = false;
    public RubikTextView mTitle;
    public ImageView mCheckIcon;
    public ImageView mRealIcon;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initView() {
        //加载布局
        this.setClickable(true);
        // Created before the layout is inflated, so onTouchEvent always has a detector to feed.
        gestureDetector = new GestureDetector(getContext(), new MySimpleOnGestureListener());

        this.setOrientation(VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with this view as the root attaches the layout's children to this
        // LinearLayout, so the lookups below search this view's own children.
        View view = layoutInflater.inflate(2131558712, this);
        mTitle = (RubikTextView) view.findViewById(R.id.title);
        mCheckIcon = (ImageView) view.findViewById(R.id.select_icon);
        mRealIcon = (ImageView) view.findViewById(R.id.unselect_icon);

        // A 10 ms shrink and fade hides the checked icon almost at once, so a new item looks
        // unchecked and agrees with mCheckable being false.
        mCheckIcon.animate()
                .scaleX(0.0f)
                .scaleY(0.0f)
                .alpha(0.0f)
                .setDuration(10).setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void initView(int iconTitled, int icon, int title) {
        // The views are only found during construction, so this method must run after that.
        // iconTitled goes to the checked icon and icon goes to the unchecked one.
        mTitle.setText(title);
        mCheckIcon.setImageResource(iconTitled);
        mRealIcon.setImageResource(icon);
    }


    public GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector's result is ignored and super still handles the event. Because the view is
        // clickable, super returns true on ACTION_DOWN, so the rest of the gesture keeps arriving
        // here.
        gestureDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public void setChecked(boolean isChecked) {
        // The early return stops a repeated call from restarting the animations and resetting the
        // colour.
        if (mCheckable == isChecked) return;
        mCheckable = isChecked;
        if (isChecked) {
            // Fades the unchecked icon out over 100 ms while the checked icon grows in over 200
            // ms. A ViewPropertyAnimator starts on its own at the next frame even without start().
            mRealIcon.animate().alpha(0.0f).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator());
            mCheckIcon.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .alpha(1.0f)
                    .setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            mTitle.setTextColor(getResources().getColor(2131099758));
            // Font type 1 is used while checked and 0 while unchecked.
            mTitle.setFontType(1);
        } else {
            mRealIcon.animate().alpha(1.0f).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
            mCheckIcon.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .alpha(0.0f)
                    .setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
            mTitle.setTextColor(getResources().getColor(2131099767));
            mTitle.setFontType(0);
        }
    }

    public OnClickListener onClickListener;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is stored here and never passed to View, so it runs only through the
        // gesture detector's onSingleTapUp, not through performClick.
        this.onClickListener = l;
    }

    public class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (onClickListener == null) {
                return false;
            }
            onClickListener.onClick(BottomBarItemView.this);
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public BottomBarItemView(Context context) {
        super(context);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public BottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public BottomBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
