/*
 * Binds the header row of the daily-gift list. It loads the item's picture into mImageView, plain
 * if the item is opened and blurred otherwise, using the same URL choice by API level and density
 * as the list rows. It also fills the countdown, the month name and the day-of-month texts.
 * fadeOutCover fades the picture and the open button out together, and when that AnimatorSet ends,
 * handleAnimationEnd fades the time text and the checked tip in. The returned CancelListener stops
 * only the first set.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.bumptech.glide.Priority;

import app.painting.core.calendar.MonthNames;
import app.painting.core.common.anim.CancelListener;
import app.painting.core.ui.daily.list.CoverBlurTransformation;
import app.painting.core.ui.daily.list.DailyGiftItem;
import f.e.a.c_2;
import f.e.a.h_2;
import f.e.a.q.f_2;
import f.e.a.q.i.b;
import f.e.a.s.d_2;

import java.util.Calendar;

public class DailyViewHolderHeader extends DailyViewHolder {

    public int itemIndex;
    public ImageView mImageView;
    public DailyGiftItem entity;
    public boolean imageLoaded;
    public RubikTextView time_tv;
    public RubikTextView monthly_tv;
    public RubikTextView icon_header_bottom_bg;
    public RubikTextView open_btn;
    public ImageView draw_cover_bg_small;
    public RubikTextView daily_gift_tips;
    public RubikTextView daily_gift_tips_checked;
    public ImageView draw_cover_bg_big;
    public boolean isDisabled = false;
    public FrameLayout daily_gift_header_left;
    public LinearLayout ll_img;
    /**
     * Starts at 0, which selects the thumbnail URL until something assigns a density above 240.
     */
    public int dpi;

    public DailyViewHolderHeader(@NonNull View itemView) {
        super(itemView);
        daily_gift_header_left = itemView.findViewById(R.id.daily_gift_header_left);
        draw_cover_bg_small = itemView.findViewById(R.id.draw_cover_bg_small);
        draw_cover_bg_big = itemView.findViewById(R.id.draw_cover_bg_big);
        time_tv = itemView.findViewById(R.id.time_tv);
        monthly_tv = itemView.findViewById(R.id.monthly_tv);
        icon_header_bottom_bg = itemView.findViewById(R.id.icon_header_bottom_bg);
        open_btn = itemView.findViewById(R.id.open_btn);
        mImageView = itemView.findViewById(R.id.daily_gift_iv);
        ll_img = itemView.findViewById(R.id.ll_img);
        daily_gift_tips = itemView.findViewById(R.id.daily_gift_tips);
        daily_gift_tips_checked = itemView.findViewById(R.id.daily_gift_tips_checked);
        initOnClickListener();
    }


    /**
     * Runs from the constructor after every view field is assigned. The body is empty, so no
     * listeners are attached here.
     */
    public void initOnClickListener() {
    }

    /**
     * Unlike the list rows, this bind does not clear the previous drawable or any flags first.
     * When entity.picture is null it does nothing, so whatever image the view held stays visible.
     */
    public void bind(DailyGiftItem entity) {
        this.entity = entity;
        if (entity.picture != null) {
            mImageView.setBackgroundColor(Color.WHITE);

            if (TextUtils.equals(entity.picture.info.getSize(), "wallpaper")) {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int width = itemIndex * 16 / 9;
            } else {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (entity.opened) {
                String picUrl;
                // Dense screens on newer devices get the 512px image, others the thumbnail
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && dpi > 240) {
                    picUrl = entity.picture.info.getI512_url();
                } else {
                    picUrl = entity.picture.info.getThumbnail();
                    Log.i("huaban", "256 pic");
                }
                h_2<Bitmap> request = c_2.f(mImageView)
                        .i()
                        .O(picUrl)
                        .h();
                // These callbacks only set the view's drawable or bitmap; they never update
                // imageLoaded.
                request.J(new b(mImageView) {
                            @Override
                            public void b(@Nullable Drawable errorDrawable) {
                                i(null);
                                c.setImageDrawable(errorDrawable);
                            }

                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void e(@NonNull Object o,
                                          @Nullable f.e.a.q.j.b transition) {
                                i((Bitmap) o);
                                mImageView.setImageBitmap((Bitmap) o);
                            }

                            @Override
                            public void h(@Nullable Drawable placeholder) {
                                i(null);
                                c.setImageDrawable(placeholder);
                            }
                        }, null, request, d_2.a);
            } else {

                String picUrl;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && dpi > 240) {
                    picUrl = entity.picture.info.getI512_url();
                } else {
                    picUrl = entity.picture.info.getThumbnail();
                    Log.i("huaban", "256 pic");
                }
                // Not yet opened: show the picture blurred
                h_2<Bitmap> request = c_2.f(mImageView)
                        .i()
                        .O(picUrl)
                        .a(new f_2().s(Priority.IMMEDIATE).o(new CoverBlurTransformation
                                (itemView.getContext(), 25)))
                        .h();
                request.J(new b(mImageView) {
                            @Override
                            public void b(@Nullable Drawable errorDrawable) {
                                i(null);
                                c.setImageDrawable(errorDrawable);
                            }

                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void e(@NonNull Object o,
                                          @Nullable f.e.a.q.j.b transition) {
                                i((Bitmap) o);
                                mImageView.setImageBitmap((Bitmap) o);
                            }

                            @Override
                            public void h(@Nullable Drawable placeholder) {
                                i(null);
                                c.setImageDrawable(placeholder);
                            }
                        }, null, request, d_2.a);
            }
        }
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public CancelListener fadeOutCover() {
        daily_gift_tips.setVisibility(View.GONE);
        draw_cover_bg_big.setVisibility(View.GONE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mImageView, "alpha", 1F, 0F);
        objectAnimator1.setDuration(2000);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(open_btn, "alpha", 1F, 0F);
        objectAnimator2.setDuration(2000);

        animatorSet.playTogether(objectAnimator1, objectAnimator2);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handleAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
        return new CancelListener() {
            @Override
            public void cancel() {
                animatorSet.cancel();
            }
        };
    }

    public CancelListener fadeInCover() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });
        animation.setInterpolator(new LinearInterpolator());
        return new CancelListener() {
            @Override
            public void cancel() {
                animation.cancel();
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void handleAnimationEnd() {
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(time_tv, "alpha", 0F, 1F);
        objectAnimator2.setDuration(2000);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(daily_gift_tips_checked, "alpha", 0F, 1F);
        objectAnimator1.setDuration(2000);
        animatorSet1.playTogether(objectAnimator2, objectAnimator1);
        animatorSet1.start();
    }

    // Shows the time left until midnight as HH:mm:ss, plus the current month and day
    public void updateCountdown(int hours, int minutes, int seconds) {
        // Same countdown rule as the list rows, shown only for items neither unlocked nor opened.
        // For example, 23:59:59 gives 0, 0 and 0, written as 00:00:00, and 00:00:00 gives
        // 23:59:59.
        if (entity != null && !entity.unlocked && !entity.opened) {
            hours = 23 - hours;
            minutes = 59 - minutes;
            seconds = 59 - seconds;
            StringBuilder sb = new StringBuilder();
            if (hours < 10) {
                sb.append("0");
            }
            sb.append(hours).append(":");
            if (minutes < 10) {
                sb.append("0");
            }
            sb.append(minutes).append(":");
            if (seconds < 10) {
                sb.append("0");
            }
            sb.append(seconds);
            time_tv.setText(sb);
        }
        // Month and day are set on every call, even when the countdown is skipped. Calendar.MONTH
        // counts from 0, so January reads index 0 of the months list, and the second element of
        // that entry is cast to String. The day is written without padding, such as "5".
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        monthly_tv.setText((String) MonthNames.getInstance().months.get(month).second);
        icon_header_bottom_bg.setText("" + day);
    }
}
