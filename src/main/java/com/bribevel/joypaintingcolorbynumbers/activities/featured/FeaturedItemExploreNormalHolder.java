/*
 * Binds one painting entry to a grid cell. initView picks an image URL from the OS level and
 * screen density, then loads either the locally saved painting file or the remote image into
 * mImageView while a loading animation plays. It also sets a click handler with a 400 ms debounce
 * that opens the painting, and it chooses a completed badge, a progress bar or a superscript badge
 * from saved state. For remote images only, a global-layout listener tracks whether the image lies
 * fully inside the screen rect and reports screen views or cancellations through screenLog.
 * setThumbnailBean must run before initView.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.bean.ExploreCollectionDTO;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.TxtProgressBar;
import com.bumptech.glide.Priority;

import app.core.base.analytics.AnalyticsInitializer;
import app.core.base.data.paint.state.PaintStateManager;
import app.core.base.ui.navigation.AppNavigator;
import app.shared.request.helpers.Strings;
import common.utils.files.AppUtils;
import f.e.a.c_2;
import f.e.a.h_2;
import f.e.a.m.p.i_2;
import f.e.a.m.r.c.v;
import f.e.a.q.f_2;
import f.e.a.r.b;
import f.e.a.s.d_2;

import java.io.File;

public class FeaturedItemExploreNormalHolder extends RecyclerView.ViewHolder {
    public final ImageView mImageView;
    public final CardView squareCardView;
    public final Rect rect;
    public ExploreCollectionDTO.PaintingListDTO paintingListDTO;
    /**
     * 0 right after a reset, 2 when a saved painting file is shown, 1 when the remote image is
     * loaded; screenLog acts only on 1.
     */
    public int picState;
    /**
     * Reused buffer for getLocationInWindow, so layout passes allocate no new array.
     */
    public final int[] location = new int[2];
    /**
     * Last on-screen result from the layout listener; load callbacks read it to decide whether to
     * log a screen view.
     */
    public boolean viewOnScreen = false;
    /**
     * True only after an image has arrived; a failure sets it back to false, which blocks
     * screen-view logging.
     */
    public boolean picLoaded = false;
    public ProgressBar progressBar;
    public String picId;
    public Activity activity;
    public TxtProgressBar inProgressFlag;
    public ImageView mFlagView;
    public final Context context;
    public final String specialName;
    public boolean isTablet;
    /**
     * Density in dots per inch, read once at construction; at 240 or below initView picks the
     * plain thumbnail URL.
     */
    public int dpi;

    public DouYinLoadTwoBallView loading_animation;

    /**
     * Looks the painting up in the "percentRecord" preferences; when nothing is stored under that
     * key it returns -1.
     */
    private int getPercentRecord(String paintName) {
        SharedPreferences percentRecord = App.instance.getSharedPreferences("percentRecord", Context.MODE_PRIVATE);
        return percentRecord.getInt(paintName, -1);
    }

    public ExploreCollectionDTO.PaintingListDTO getThumbnailBean() {
        return paintingListDTO;
    }

    public FeaturedItemExploreNormalHolder(Context context, @NonNull View inflate, Rect rect, String specialName, boolean isTablet) {
        super(inflate);
        mImageView = inflate.findViewById(R.id.image);
        progressBar = inflate.findViewById(R.id.progressBar);
        squareCardView = inflate.findViewById(R.id.card_view);
        inProgressFlag = inflate.findViewById(R.id.inProgress);
        mFlagView = inflate.findViewById(R.id.flag);

        this.context = context;
        this.rect = rect;
        this.specialName = specialName;
        this.isTablet = isTablet;
        dpi = inflate.getContext().getResources().getDisplayMetrics().densityDpi;
        loading_animation = inflate.findViewById(R.id.loading_animation);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        // Resets the per-bind flags so results from an earlier bind of this holder do not carry
        // over.
        viewOnScreen = false;
        picLoaded = false;
        picState = 0;
        // Removing the listener first keeps a repeated bind from registering it twice; only the
        // remote branch adds it back.
        mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        String url;
        // The plain thumbnail is used below Android 6.0 (M) or at 240 dpi or lower, and getI512Url
        // otherwise; e.g. 480 dpi on Android 10 takes getI512Url, while 240 dpi takes
        // getThumbnail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || dpi <= 240) {
            url = paintingListDTO.getThumbnail();
        } else {
            url = paintingListDTO.getI512Url();
        }
        // The transition name is the painting id plus "_theme", e.g. "abc_theme", so a
        // shared-element transition can match this image by name.
        ViewCompat.setTransitionName(mImageView,
                (paintingListDTO.getId()) + "_theme");
        final File paintingFile = AppUtils.getPaintingFile(paintingListDTO.getId());
        // When a saved painting file exists for this id, it is shown instead of the remote image,
        // and no layout listener is added, so on-screen tracking is off for this cell.
        if (paintingFile.exists()) {
            picState = 2;
            h_2 asBitmap = (h_2) c_2.f(mImageView)
                    .i()
                    .M(paintingFile)
                    .v(new b("", paintingFile.lastModified(), 0));

            h_2 apply = (h_2) Strings.applyOptions(new f_2()
                    .y(new v(10), true)
                    .w(false)
                    .e(i_2.c), Priority.HIGH, asBitmap);
            apply.J(new f.e.a.q.i.b(mImageView) {

                //开始加载
                @Override
                public void b(@Nullable Drawable placeholder) {
                    // Shows the placeholder and starts the loading animation; the null check
                    // covers layouts without that view.
                    i(null);
                    ((ImageView) c).setImageDrawable(placeholder);
                    if (loading_animation != null) {
                        loading_animation.startAnimator();
                        loading_animation.setVisibility(View.VISIBLE);
                    }
                }

                //加载完成
                @Override
                public void e(@NonNull Object bitmap, @Nullable f.e.a.q.j.b transition) {
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    i(bitmap);
                    if (loading_animation != null) {
                        loading_animation.stopAnimator();
                        loading_animation.setVisibility(View.GONE);
                    }
                    // A screen view is also logged here, for the case where the cell was already
                    // on screen before the image arrived; a position of -1 means the holder is not
                    // bound to an adapter position.
                    picLoaded = true;
                    if (viewOnScreen && getAdapterPosition() != -1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", picId);
                        bundle.putString("cover", "A");
                        bundle.putString("categoryId", specialName);
                        bundle.putString("type", "theme");
                        Log.i("scelog", "cache id:" + picId + " special:" + specialName);
                        AnalyticsInitializer.getInstance().logScreen(bundle, picId);
                    }
                }

                //加载失败
                @Override
                public void h(@Nullable final Drawable errorDrawable) {
                    // On failure the error drawable is centered, not stretched, and picLoaded is
                    // false, so screenLog will not report this cell.
                    mImageView.setScaleType(ImageView.ScaleType.CENTER);
                    i(null);
                    ((ImageView) c).setImageDrawable(errorDrawable);
                    if (loading_animation != null) {
                        loading_animation.stopAnimator();
                        loading_animation.setVisibility(View.GONE);
                    }
                    picLoaded = false;
                }
            }, null, apply, d_2.a);
        } else {
            // Marks a remote load, the only case in which screenLog reports anything.
            picState = 1;
            // The listener updates viewOnScreen on each layout pass until the next bind removes
            // it.
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

            h_2 asBitmap = c_2.e(App.instance)
                    .i()
                    .O(url);

            h_2 apply = (h_2) Strings.applyOptions(new f_2()
                    .y(new v(10), true)
                    .w(false)
                    .e(i_2.c), Priority.HIGH, asBitmap);

            apply.J(new f.e.a.q.i.b(mImageView) {
                //开始加载
                @Override
                public void b(@Nullable Drawable placeholder) {
                    i(null);
                    ((ImageView) c).setImageDrawable(placeholder);

                    loading_animation.setVisibility(View.VISIBLE);
                    if (loading_animation != null) {
                        loading_animation.startAnimator();
                    }
                }

                //加载完成
                @Override
                public void e(@NonNull Object resource, @Nullable f.e.a.q.j.b transition) {
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    i(resource);

                    if (loading_animation != null) {
                        loading_animation.stopAnimator();
                        loading_animation.setVisibility(View.GONE);
                    }
                    picLoaded = true;
                    Log.i("scelog", "onResourceReady id:" + picId + " special:"
                            + specialName);
                    // Same check as in the file branch: the cell must already be on screen and
                    // bound to a position before the loaded image is reported.
                    if (viewOnScreen && getAdapterPosition() != -1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", picId);
                        bundle.putString("cover", "A");
                        bundle.putString("categoryId", specialName);
                        bundle.putString("type", "theme");
                        Log.i("scelog", "line id:" + picId + " special:"
                                + specialName);
                        AnalyticsInitializer.getInstance().logScreen(bundle, picId);
                    }
                }

                //加载失败
                @Override
                public void h(@Nullable final Drawable errorDrawable) {
                    mImageView.setScaleType(ImageView.ScaleType.CENTER);
                    ((ImageView) c).setImageDrawable(errorDrawable);
                    if (loading_animation != null) {
                        loading_animation.stopAnimator();
                        loading_animation.setVisibility(View.GONE);
                    }

                    picLoaded = false;
                }
            }, null, apply, d_2.a);
        }
        // A new listener replaces the old one on each bind, so a click always opens the entry
        // bound most recently.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // If last click time was less than 400ms, ignore this click
                if (FeaturedItemExploreNormalHolder.this.lastClickTime == 0 ||
                        currentTime - FeaturedItemExploreNormalHolder.this.lastClickTime > 400) {
                    FeaturedItemExploreNormalHolder.this.lastClickTime = currentTime;
                // The context is cast to Activity here, so a non-Activity context throws
                // ClassCastException on click.
                AppNavigator.openPainting((Activity) context, paintingListDTO.getId(), paintingListDTO.getZip(),
                        paintingListDTO.getSize(), paintingListDTO.getType(), "Featured");
                }
            }
        });

        int percent;
        //如果绘画有记录，但是已经完成，要用state去判断百分比是否显示
        if(PaintStateManager.getInstance().getState(paintingListDTO.getId()) != null){
            try {
                percent = PaintStateManager.getInstance().getState(paintingListDTO.getId()).state;
            }catch (Exception e) {
                e.printStackTrace();
                percent = 1;
            }
        }else {
            percent = 1;
        }
        if (percent == 2) {
            mFlagView.setVisibility(View.VISIBLE);
            mFlagView.setImageResource(R.drawable.ic_completed);
            inProgressFlag.setVisibility(View.GONE);
        }else {
            // A saved value other than -1 (none) or 0 shows the progress bar at that value, e.g.
            // 35 shows 35; otherwise the cell falls through to the superscript badge.
            int record = getPercentRecord(picId);
            if (record != -1 && record != 0) {
                mFlagView.setVisibility(View.GONE);
                inProgressFlag.setVisibility(View.VISIBLE);
                int percentRecord = getPercentRecord(picId);
                inProgressFlag.setProgress(percentRecord);
            } else {
                mFlagView.setVisibility(View.VISIBLE);
                inProgressFlag.setVisibility(View.GONE);
                // Codes 0 to 3 each pick a badge drawable and 4 clears the image; any other value
                // keeps whatever image the flag view already had while still leaving it visible.
                switch (paintingListDTO.getSuperscript()) {
                    case 1:
                        mFlagView.setImageResource(R.drawable.ic_good_choice);
                        break;
                    case 0:
                        mFlagView.setImageResource(R.drawable.ic_new);
                        break;
                    case 2:
                        mFlagView.setImageResource(R.drawable.ic_top100);
                        break;
                    case 3:
                        mFlagView.setImageResource(R.drawable.ic_day_top);
                        break;
                    case 4:
                        mFlagView.setImageBitmap(null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Also caches the id in picId, which the click, analytics and progress lookups use.
     */
    public void setThumbnailBean(ExploreCollectionDTO.PaintingListDTO paintingListDTO) {
        this.paintingListDTO = paintingListDTO;
        picId = paintingListDTO.getId();
    }

    /**
     * Runs on every global layout pass while registered. It skips passes before the image has a
     * height and reports only when the on-screen result flips.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mImageView.getHeight() == 0) return;
            mImageView.getLocationInWindow(location);
            // Fully on screen means the top is below y=0 in the window and the bottom is within
            // the screen height; e.g. with a 2000 px screen, a 300 px image at y=1800 ends at 2100
            // and counts as off screen.
            boolean onScreen = location[1] > 0 && (location[1]) + mImageView.getHeight() <= rect.height();
            if (viewOnScreen != onScreen) {
                viewOnScreen = onScreen;
                Bundle bundle = new Bundle();
                bundle.putString("id", picId);
                bundle.putString("categoryId", specialName);
                bundle.putString("cover", "A");
                bundle.putString("type", "theme");
                screenLog(bundle, onScreen);
            }

        }
    };

    /**
     * Acts only for remote images (picState 1). Leaving the screen cancels that id's screen entry;
     * entering the screen logs it only once the image has loaded and the holder has a position.
     */
    public void screenLog(Bundle bundle, boolean onScreen) {
//      如果是无图的图片
        if (picState == 1) {
            if (!onScreen) {
                Log.i("scelog", "not on screen");
                AnalyticsInitializer.getInstance().cancelScreen(picId);
                //如果是在屏幕上，图片加载好，并且绑定过数据。才上报
            } else if (picLoaded && getAdapterPosition() != -1) {
                Log.i("scelog", "on screen");
                AnalyticsInitializer.getInstance().logScreen(bundle, picId);
            }
        }
    }

    // Filter to prevent duplicated clicks
    public long lastClickTime = 0;
}
