/*
 * Binds one daily-gift item to its list row. It picks a picture URL by API level and screen
 * density, then loads the picture into mImageView, blurred while the item is not opened. It also
 * sets the small and large gift icons, the countdown text and the progress bar to match the
 * unlocked and opened flags. fadeOutLargeGift, fadeInSmallGift and revealBlurredCover each start a
 * transition and return a CancelListener so the caller can stop it. revealBlurredCover and
 * updateCountdown read the entity stored by bind, so bind must come first. recycle and
 * releaseImages cancel or release loadTask and pendingRequest when they are set.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bumptech.glide.Priority;

import app.painting.core.common.anim.CancelListener;
import app.painting.core.ui.daily.ElasticInterpolator;
import app.painting.core.ui.daily.ImageLoadTask;
import app.painting.core.ui.daily.list.CoverBlurTransformation;
import app.painting.core.ui.daily.list.DailyGiftItem;
import f.e.a.c_2;
import f.e.a.h_2;
import f.e.a.q.f_2;
import f.e.a.q.i.b;

import m.a.a.d_2;

public class DailyViewHolderEntity extends DailyViewHolder {
    public final int viewType;
    public final Animation fadeInAnimation;
    public ImageView mImageView;
    public ImageView smallGiftIV;
    public ImageView largeGiftIV;
    public ProgressBar progressBar;
    public TextView giftTV;
    public TextView timeTV;
    public TextView tomorrowFreeDailyPicTV;
    /**
     * Released by releaseImages and finalize; releaseImages nulls it after calling b(), so a later
     * finalize does not call b() on the same object again.
     */
    public d_2 pendingRequest;
    public ImageLoadTask loadTask;
    /**
     * Reset to false by bind before each load. A load callback sets it true only when a bitmap is
     * delivered; the error and placeholder callbacks set it back to false.
     */
    public boolean imageLoaded;
    public ImageView blurredImageView;
    /**
     * Set the first time a blurred load succeeds for a locked item, so later loads on this holder
     * do not attach the zoom animation again. Nothing shown resets it.
     */
    public boolean animationPlayed;
    public DailyGiftItem entity;
    /**
     * When true, updateGiftVisibility returns at once and leaves every gift view as it is.
     */
    public boolean isDisabled;
    public boolean isTablet;
    /**
     * Screen density in dots per inch. On API 23 or newer, a value above 240 selects the 512px URL
     * instead of the thumbnail.
     */
    public int dpi;


    public DailyViewHolderEntity(@NonNull View view, int viewType, boolean isTablet) {
        super(view);
        mImageView = view.findViewById(R.id.daily_img);
        tomorrowFreeDailyPicTV = view.findViewById(R.id.tomorrowFreeDailyPicTV);
        largeGiftIV = view.findViewById(R.id.daily_large_bonus_iv);
        giftTV = view.findViewById(R.id.daily_gift_tv);
        smallGiftIV = view.findViewById(R.id.daily_small_bonus_iv);
        timeTV = view.findViewById(R.id.daily_time_tv);
        progressBar = view.findViewById(R.id.progress_bar);
        blurredImageView = view.findViewById(R.id.blurred_img);
        this.viewType = viewType;

        // Loaded once per holder and reused with an ElasticInterpolator(0.3, 30); bind attaches it
        // to smallGiftIV only on a locked item's first successful blurred load.
        fadeInAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.zoom_in);
        fadeInAnimation.setInterpolator(new ElasticInterpolator(0.3, 30));
        this.isTablet = isTablet;
        dpi = view.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Backs the listener returned by revealBlurredCover. It stops the reveal, calls m for both
     * image views, then hides the blurred overlay and the large gift icon, which is the same end
     * state onAnimationEnd sets.
     */
    private void cancelRevealAnimation(Animator animator) {
        animator.cancel();
        c_2.e(App.context).m(mImageView);
        c_2.e(App.context).m(blurredImageView);
        blurredImageView.setVisibility(View.INVISIBLE);
        largeGiftIV.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels loadTask with interruption allowed, then clears mImageView's drawable before calling
     * b() on pendingRequest. Both fields are nulled, so a second call does nothing.
     */
    private void releaseImages() {
        ImageLoadTask task = loadTask;
        if (task != null) {
            task.cancel(true);
            loadTask = null;
        }
        if (pendingRequest != null) {
            mImageView.setImageDrawable(null);
            pendingRequest.b();
            pendingRequest = null;
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        if (pendingRequest != null) {
            mImageView.setImageDrawable(null);
        }
        releaseImages();
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    /**
     * Fades largeGiftIV from opaque to clear over 1000 ms at constant speed. fillAfter is not set,
     * so once the animation ends the view is drawn at its own alpha again; callers must hide it
     * themselves if it should stay gone.
     */
    public CancelListener fadeOutLargeGift() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        largeGiftIV.startAnimation(animation);
        return new CancelListener() {
            @Override
            public void cancel() {
                animation.cancel();
            }
        };
    }

    /**
     * Sets the gift drawable and makes the view visible before the 800 ms fade starts. The end
     * listener also pins the view's own alpha at 1, so the icon stays shown once the animation
     * object is done.
     */
    public CancelListener fadeInSmallGift() {
        smallGiftIV.setImageResource(R.drawable.art_daily_gift_btn);
        smallGiftIV.setVisibility(View.VISIBLE);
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
                smallGiftIV.setAlpha(1.0f);
            }
        });
        animation.setInterpolator(new LinearInterpolator());
        smallGiftIV.startAnimation(animation);
        return new CancelListener() {
            @Override
            public void cancel() {
                animation.cancel();
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public CancelListener revealBlurredCover() {
        String picUrl;

        // Dense screens on newer devices get the 512px image, others the thumbnail
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && dpi > 240) {
            picUrl = this.entity.picture.info.getI512_url();
        } else {
            picUrl = this.entity.picture.info.getThumbnail();
            Log.i("huaban", "256 pic");
        }

        // Both image views show white while the two loads below are in flight, and the gift label
        // is hidden from here on.
        blurredImageView.setVisibility(View.VISIBLE);
        blurredImageView.setAlpha(1.0f);
        blurredImageView.setBackgroundColor(Color.WHITE);
        mImageView.setBackgroundColor(Color.WHITE);
        giftTV.setVisibility(View.INVISIBLE);

        // The same URL is requested twice at IMMEDIATE priority: once plain into mImageView, and
        // once through CoverBlurTransformation(context, 25) into blurredImageView, which sits
        // above it.
        c_2.e(itemView.getContext()).q(picUrl).a(
                new f_2().s(Priority.IMMEDIATE)).K
                (mImageView);


        c_2.e(itemView.getContext()).q(picUrl).a(
                new f_2().s(Priority.IMMEDIATE).o(new CoverBlurTransformation(itemView
                        .getContext(), 25))).h().K(blurredImageView);


        // Shrink the blurred overlay in a circle to uncover the sharp image below
        int coverWidth = mImageView.getWidth();
        // Example: a 300px-wide cover gives a centre of (150, 150) and a start radius of 450 that
        // shrinks to 0 over 1000 ms. Using halfWidth for both axes treats the cover as square. 1.5
        // times the width is larger than the half-diagonal, about 0.71 times the width, so the
        // overlay starts fully drawn.
        int halfWidth = coverWidth / 2;
        final Animator reveal = ViewAnimationUtils.createCircularReveal(blurredImageView, halfWidth, halfWidth, coverWidth * 1.5f, 0.0f);
        reveal.setDuration(1000);
        reveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Context context = itemView.getContext();
                // With a destroyed Activity the callback returns before calling the loader with
                // that context, and the overlay and large icon keep their current visibility.
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                c_2.e(itemView.getContext()).m(blurredImageView);
                blurredImageView.setVisibility(View.INVISIBLE);
                largeGiftIV.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        reveal.start();
        return new CancelListener() {
            @Override
            public void cancel() {
                cancelRevealAnimation(reveal);
            }
        };
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        if (pendingRequest != null) {
            pendingRequest.b();
        }
    }


    /**
     * needUnlock shows smallGiftIV with the countdown; otherwise it shows largeGiftIV with the
     * countdown hidden. The other icon loses its animation and drawable and is made invisible.
     * With animationEnabled false and needUnlock false, the progress bar is shown in place of the
     * large icon. With animationEnabled false and needUnlock true, the small icon stays visible
     * with whatever drawable it already had.
     */
    private void updateGiftVisibility(boolean needUnlock, boolean animationEnabled) {
        if (isDisabled) return;
        ImageView prImageView;
        ImageView backingImageView;
        if (needUnlock) {
            prImageView = smallGiftIV;
            backingImageView = largeGiftIV;
            timeTV.setVisibility(View.VISIBLE);
        } else {
            prImageView = largeGiftIV;
            backingImageView = smallGiftIV;
            timeTV.setVisibility(View.INVISIBLE);
        }
        prImageView.clearAnimation();
        backingImageView.clearAnimation();
        backingImageView.setImageDrawable(null);
        backingImageView.setVisibility(View.INVISIBLE);
        prImageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (animationEnabled) {
            prImageView.setImageResource(R.drawable.art_daily_gift_btn);
        } else if (!needUnlock) {
            progressBar.setVisibility(View.VISIBLE);
            prImageView.setVisibility(View.GONE);
        }
    }

    // Shows the time left until midnight as HH:mm:ss
    public void updateCountdown(int hours, int minutes, int seconds) {
        // Only items that are neither unlocked nor opened get a countdown. The arguments are the
        // current clock time in the ranges 0–23 and 0–59. For example, 14:05:30 gives 23-14=9,
        // 59-5=54 and 59-30=29, written as 09:54:29, since a field is padded with a zero only when
        // it is below 10.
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
            timeTV.setText(sb);
        }
    }

    /**
     * Clears the old drawable and imageLoaded, then sets the gift views from the flags: unlocked
     * shows the large icon and hides the tomorrow text, otherwise the small icon and countdown are
     * shown. With a picture, opened items load the plain image and all others a blurred one.
     */
    public void bind(DailyGiftItem entity) {
        this.entity = entity;

        if (entity.unlocked) {
            tomorrowFreeDailyPicTV.setVisibility(View.INVISIBLE);
            updateGiftVisibility(false, true);
        } else {
            tomorrowFreeDailyPicTV.setVisibility(View.VISIBLE);
            tomorrowFreeDailyPicTV.setText(R.string.free_painting_tomorrow_finish);
            updateGiftVisibility(true, true);
        }
        mImageView.setImageDrawable(null);
        imageLoaded = false;
        if (entity.picture != null) {
            mImageView.setBackgroundColor(Color.WHITE);

            if (TextUtils.equals(entity.picture.info.getSize(), "wallpaper")) {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int width = viewType * 16 / 9;
            } else {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (entity.opened) {
                String picUrl;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && dpi > 240) {
                    picUrl = entity.picture.info.getI512_url();
                } else {
                    picUrl = entity.picture.info.getThumbnail();
                    Log.i("huaban", "256 pic");
                }
                // An opened item shows the picture without the blur transformation.
                h_2<Bitmap> request = c_2.f(mImageView)
                        .i()
                        .O(picUrl)
                        .h();
                // The error and placeholder callbacks put the given drawable on the view and set
                // imageLoaded false. A delivered bitmap is set on mImageView and sets it true.
                request.J(new b(mImageView) {
                            @Override
                            public void b(@Nullable Drawable errorDrawable) {
                                i(null);
                                c.setImageDrawable(errorDrawable);
                                imageLoaded = false;
                            }

                            @Override
                            public void e(@NonNull Object o,
                                          @Nullable f.e.a.q.j.b transition) {
                                i((Bitmap) o);
                                mImageView.setImageBitmap((Bitmap) o);
                                imageLoaded = true;
                            }

                            @Override
                            public void h(@Nullable Drawable placeholder) {
                                i(null);
                                c.setImageDrawable(placeholder);
                                imageLoaded= false;
                            }
                        }, null, request, f.e.a.s.d_2.a);
            } else {
                // Copied into a final local so the callback below uses the flag as it was when
                // bind ran, even if entity.unlocked changes later.
                final boolean unlocked = entity.unlocked;
                if (unlocked) {
                    // An unlocked but unopened item shows the progress bar in place of the large
                    // icon until its blurred image arrives.
                    updateGiftVisibility(false, false);
                }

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
                                imageLoaded = false;
                            }

                            @Override
                            public void e(@NonNull Object o,
                                          @Nullable f.e.a.q.j.b transition) {
                                i((Bitmap) o);
                                mImageView.setImageBitmap((Bitmap) o);
                                imageLoaded = true;
                                // On success, an unlocked item swaps the progress bar back to the
                                // large icon and shows the gift label. A locked item gets the zoom
                                // animation on its small icon, once per holder.
                                if (unlocked) {
                                    updateGiftVisibility(false, true);
                                    giftTV.setVisibility(View.VISIBLE);
                                } else if (!animationPlayed) {
                                    animationPlayed = true;
                                    smallGiftIV.setAnimation(fadeInAnimation);
                                }
                            }

                            @Override
                            public void h(@Nullable Drawable placeholder) {
                                i(null);
                                c.setImageDrawable(placeholder);
                                imageLoaded = false;
                            }
                        }, null, request, f.e.a.s.d_2.a);
            }
        } else {
            // Without a picture, only the white background shows and no load is started.
            mImageView.setBackgroundColor(Color.WHITE);
            imageLoaded = false;
        }
    }
}
