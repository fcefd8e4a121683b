/*
 * Binds one daily picture card in a list, preferring a local thumbnail file and otherwise loading
 * a web image whose URL depends on API level and screen density. Both paths load through Glide,
 * and every bind also sets the number text and chooses between a progress bar and a flag icon from
 * the stored paint state and the saved percent. For web images, a global layout listener checks
 * whether the image fits vertically within the rect's height. Shared flags viewOnScreen and
 * picLoaded gate a view analytics event, which is logged once the image is both loaded and on
 * screen and cancelled when it leaves. bind resets that state, reset detaches the listener, and
 * recycle cancels pending loads.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.bean.DailyThumbnailBean;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.TxtProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import base.common.util.AppUtils;
import module.app.main.analytics.AnalyticsInitializer;
import module.app.main.data.model.ImageTask;
import module.app.main.data.model.entity.DailyEntity;
import module.app.main.paint.state.store.PaintStateManager;
import f.e.a.m.r.c.v;
import f.e.a.q.i.b;

import java.io.File;

public class DailyImaHolder extends DailyViewHolder {

    public final int defaultOffset;
    public final Animation animation;
    /**
     * Only its height is read: checkOnScreen treats that height as the bottom edge of the visible
     * window area.
     */
    public final Rect rect;

    /**
     * Holds the adapter position only for web-backed items and is null for file-backed ones.
     */
    public Integer boundPosition;

    /**
     * A File when imageSourceType is 2, or a String URL when it is 1.
     */
    public Object imageSource;

    /**
     * 1：图片源类型url
     * 2: 图片源类型file
     */
    public int imageSourceType;

    public CardView cardView;
    public ImageView mImageView;
    public DouYinLoadTwoBallView animationView;
    public ImageView badgeView;
    public TextView numberText;
    public TxtProgressBar inProgressFlag;
    public ImageView mFlagView;

    public ImageTask imageTask;

    public m.a.a.d_2 imageLoader;

    public boolean isTablet = false;

    /**
     * Read once at construction; on API 23 and above, a density above 240 selects the larger web
     * image in bind.
     */
    public int dpi;

    public DailyEntity dailyEntityBean;

    public final int[] location = new int[2];

    public DailyImaHolder(View itemView, int defaultOffset, Animation animation, Rect rect, boolean isTablet) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.cardView);
        mImageView = (ImageView) itemView.findViewById(R.id.imageThumb);
        animationView = (DouYinLoadTwoBallView) itemView.findViewById(R.id.animation_view);
        badgeView = (ImageView) itemView.findViewById(R.id.badge_iv);
        numberText = (TextView) itemView.findViewById(R.id.paintNo);
        inProgressFlag = (TxtProgressBar) itemView.findViewById(R.id.in_progress_Flag);
        mFlagView = (ImageView) itemView.findViewById(R.id.new_flag_iv);
        this.defaultOffset = defaultOffset;
        this.animation = animation;
        this.rect = rect;
        this.isTablet = isTablet;
        dpi = itemView.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The last on-screen result; trackViewing runs only when this value flips, not on every layout
     * pass.
     */
    public boolean viewOnScreen = false;
    /**
     * Set once an image is in the view, so the view event is never logged for a blank card.
     */
    public boolean picLoaded = false;

    /**
     * Logs the view event once a loaded online image is on screen, and cancels it when it leaves.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void trackViewing(boolean status) {
        // Only web-backed items are tracked here, because only they register the layout listener
        // that drives this method.
        if (imageSourceType == 1) {
            if (status) {
                // If the bitmap has not arrived yet, the bitmap callback in bind logs the event
                // instead once viewOnScreen is true; NO_POSITION skips holders no longer attached
                // to adapter data.
                if (picLoaded && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("id", dailyEntityBean.bean.getId());
                    eventBundle.putString("categoryId", "Daily");
                    eventBundle.putString("cover", "A");
                    eventBundle.putString("type", "daily");
                    AnalyticsInitializer.getInstance().logEvent(eventBundle, dailyEntityBean.bean.getId());
                }
            } else {
                // Leaving the screen cancels by picture id, whether or not the event was logged.
                AnalyticsInitializer.getInstance().cancelEvent(dailyEntityBean.bean.getId());
            }

        }
    }

    /**
     * Nulling each field after releasing it makes a second call a no-op, so bind and recycle can
     * both call this safely.
     */
    private void cancelLoading() {
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }

        if (imageLoader != null) {
            // The image is cleared before the loader is released, so the view shows nothing while
            // the load stops.
            mImageView.setImageDrawable(null);
            imageLoader.b();
            imageLoader = null;
        }
    }

    public final int[] windowLocation = new int[2];

    /**
     * Returns the saved completion percent for the picture id, or -1 when nothing is stored under
     * that id.
     */
    private int getPercentRecord(String PaintId) {
        SharedPreferences recordShare = App.globalContext.getSharedPreferences("percentRecord", Context.MODE_PRIVATE);
        return recordShare.getInt(PaintId, -1);
    }

    @Override
    public void recycle() {
        super.recycle();
        mImageView.setImageDrawable(null);
        // Stops pending loads so a recycled holder does not receive an image meant for its
        // previous item.
        cancelLoading();
    }

    public Object getImageSource() {
        return imageSource;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void checkOnScreen() {
        // A height of 0 means the view has not been laid out; skipping it avoids a false
        // off-screen result that would flip the state.
        if (mImageView.getHeight() != 0) {
            mImageView.getLocationInWindow(windowLocation);
            // Counts only when the whole image is inside: for example, top 100 and height 300 give
            // a bottom of 400, which is on screen when the rect height is 1920 but off when the
            // top is 1700.
            boolean onScreen = windowLocation[1] > 0 && windowLocation[1] + mImageView.getHeight() <= rect.height();
            if (viewOnScreen != onScreen) {
                viewOnScreen = onScreen;
                trackViewing(viewOnScreen);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (imageLoader != null) {
            imageLoader.b();
        }
    }

    private void updateBadge(boolean onlyInPack, boolean onlyInProgress, boolean newPack,boolean newAdd) {
        // Clears any running animation before the visibility and icon change.
        badgeView.setAnimation(null);
        // Priority runs onlyInPack first, then newAdd, then onlyInProgress; if none apply, the
        // badge is hidden and its drawable is cleared.
        if (onlyInPack) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(R.drawable.ic_home_best);
        } else if (newAdd) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(R.drawable.ic_sticker_flag_new);
        } else if(onlyInProgress) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(R.drawable.ic_sticker_flag_hot);
        } else {
            badgeView.setVisibility(View.GONE);
            badgeView.setImageDrawable(null);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void reset() {
        // Detaches the listener that bind adds for web-backed items, so a recycled holder stops
        // running checkOnScreen.
        mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(dailyGlobalLayoutListener);
    }

    public ScreenCheckListener dailyGlobalLayoutListener;
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void bind(DailyEntity entityBean, int position) {
        // Clears flags left from the previous item so they cannot trigger logging for the new one.
        viewOnScreen = false;
        picLoaded = false;
        dailyEntityBean = entityBean;
        DailyThumbnailBean bean = entityBean.bean;
        // For example, id 42 gives the transition name "42_daily", which pairs this image with a
        // shared element transition.
        ViewCompat.setTransitionName(mImageView, bean.getId() + "_daily");
        final ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        location[0] = location[1] = defaultOffset;
        mImageView.setImageDrawable(null);
        // Ends the previous item's loads before new ones start, so a late result cannot overwrite
        // this card.
        cancelLoading();
        AppUtils.prepareFile(bean.getId());
        File thumbnailFile = AppUtils.getFile(bean.getId());
        mImageView.getResources().getDimensionPixelSize(R.dimen.daily_item_width);
        // When a local file exists it is used instead of the web image, with no loading animation.
        if (thumbnailFile.exists()) {
            boundPosition = null;
            imageSource = thumbnailFile;
            imageSourceType = 2;
            animationView.stopAnimator();
            animationView.setVisibility(View.GONE);
            mImageView.setScaleType(scaleType);

            Glide.with(mImageView.getContext()).load(thumbnailFile)
                            .apply(new RequestOptions()
                                    .transform(new v(10), true)
                                    .w(true)
                                    .diskCacheStrategy(DiskCacheStrategy.b)
                                    .priority(Priority.HIGH)
                            )
                            .into(mImageView);
            // Set as soon as the request is queued rather than when decoding finishes.
            picLoaded = true;
            if (viewOnScreen && getAdapterPosition() != RecyclerView.NO_POSITION) {
                Bundle eventBundle = new Bundle();
                eventBundle.putString("id", bean.getId());
                eventBundle.putString("cover", "A");
                eventBundle.putString("categoryId","Daily");
                eventBundle.putString("type", "daily");

                AnalyticsInitializer.getInstance().logEvent(eventBundle, bean.getId());

            }
        } else {
            String imagePath = "";
            // For example, 480 dpi on API 28 takes the i512 URL, while 240 dpi or any API below 23
            // takes the plain thumbnail.
            if (Build.VERSION.SDK_INT >= 23 && dpi > 240) {
                imagePath = bean.getI512_url();
            } else {
                imagePath = bean.getThumbnail();

            }

            boundPosition = position;
            imageSource = imagePath;
            imageSourceType = 1;
            // A new listener is created on each web-backed bind and stays registered until reset
            // removes it.
            dailyGlobalLayoutListener = new ScreenCheckListener(this);
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(dailyGlobalLayoutListener);

            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(mImageView.getContext())
                    .asBitmap()
                    .load(imagePath);
            RequestBuilder<Bitmap> requestBuilder =
                    bitmapRequestBuilder
                            .apply(new RequestOptions()
                                    .transform(new v(10), true)
                                    .diskCacheStrategy(DiskCacheStrategy.a)
                                    .priority(Priority.NORMAL))
                            .D(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });
            requestBuilder.into(new b(mImageView) {
                @Override
                public void b(@Nullable Drawable errorDrawable) {
                    // The load has started: the loading animation shows until the bitmap arrives
                    // or the load fails.
                    i(null);
                    ((ImageView) c).setImageDrawable(errorDrawable);
                    animationView.setVisibility(View.VISIBLE);
                    animationView.startAnimator();
                }

                @Override
                public void e(@NonNull Object resource, @Nullable Transition transition) {
                    // The bitmap callback hides the loading animation and marks the picture
                    // loaded.
                    Bitmap bitmap = (Bitmap) resource;
                    mImageView.setScaleType(scaleType);
                    i(bitmap);
                    animationView.stopAnimator();
                    animationView.setVisibility(View.GONE);
                    picLoaded = true;
                    // Covers the case where the card became visible before its bitmap arrived,
                    // when trackViewing could not yet log.
                    if (viewOnScreen && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Bundle eventBundle = new Bundle();
                        eventBundle.putString("id", entityBean.bean.getId());
                        eventBundle.putString("cover", "A");
                        eventBundle.putString("categoryId","Daily");
                        eventBundle.putString("type", "daily");

                        AnalyticsInitializer.getInstance().logEvent(eventBundle, entityBean.bean.getId());

                    }
                }

                @Override
                public void h(@Nullable Drawable placeholder) {
                    // Ends the load display by clearing the image and stopping the animation.
                    i(null);
                    ((ImageView) c).setImageDrawable(placeholder);
                    animationView.stopAnimator();
                    animationView.setVisibility(View.GONE);
                }
            }, null, requestBuilder, f.e.a.s.d_2.a);

        }
        // The number shown is the entity's own number, not the adapter position.
        numberText.setText(String.valueOf(entityBean.number));
        // Defaults to 1 when the store has no entry for this id; an exception while reading the
        // state also leaves it at 1.
        int type =1;
        if(PaintStateManager.getStore().get(bean.getId())!=null) {
            try {
                type = PaintStateManager.getStore().get(bean.getId()).state;

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // State 2 shows the best flag and hides the progress bar.
        if (type == 2) {
            mFlagView.setVisibility(View.VISIBLE);
            inProgressFlag.setVisibility(View.GONE);
            mFlagView.setImageResource(R.drawable.ic_home_best);
        } else {
            int progress = getPercentRecord(bean.getId());
            // A saved percent of -1 (no record) or 0 falls through to the superscript flag, so the
            // bar shows only for real progress.
            if(progress != -1 && progress!=0) {
                mFlagView.setVisibility(View.GONE);
                inProgressFlag.setVisibility(View.VISIBLE);
                progress = getPercentRecord(bean.getId());
                inProgressFlag.setProgress(progress);
            }else{
                mFlagView.setVisibility(View.VISIBLE);
                inProgressFlag.setVisibility(View.GONE);
                // Values 0 to 3 pick a flag icon; 4 clears the image.
                switch (bean.getSuperscript()){
                    case 0:
                        mFlagView.setImageResource(R.drawable.ic_sticker_flag_classics);
                        break;
                    case 1:
                        mFlagView.setImageResource(R.drawable.ic_sticker_flag_premium);
                        break;
                    case 2:
                        mFlagView.setImageResource(R.drawable.ic_daily_flag_new);
                        break;
                    case 3:
                        mFlagView.setImageResource(R.drawable.ic_daily_flag_latest);
                        break;
                    case 4:
                        mFlagView.setImageBitmap(null);
                        break;
                }
            }
        }
    }

    /**
     * Holds the holder and runs checkOnScreen on every global layout pass of the image's view tree
     * until reset removes it.
     */
    public static class ScreenCheckListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public DailyImaHolder holder;
        public ScreenCheckListener(DailyImaHolder holder) {
            this.holder = holder;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            holder.checkOnScreen();
        }
    }
}
