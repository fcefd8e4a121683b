/*
 * Binds one library gallery thumbnail: initView resets the per-bind flags, then waits on a latch
 * while a background executor looks up the cached thumbnail file and the saved paint state.
 * refreshHolder then picks one of three image sources: an existing local file, a bundled asset
 * thumb for local ids, or a network URL chosen by screen density or replaced from
 * App.replaceThumbUrlMap. It also sets the finish, badge or progress indicator and the lock icon.
 * A global layout listener tracks whether the image is fully on screen and reports through
 * screenLog, and the load callbacks also log when the image was already visible, so viewOnScreen,
 * picLoaded, picState and state are shared by the listener, the Glide callbacks and the bind code.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.MainActivity;
import com.bribevel.joypaintingcolorbynumbers.activities.library.LibraryFragment;
import com.bribevel.joypaintingcolorbynumbers.bean.ThumbnailBean;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.TxtProgressBar;
import com.bribevel.joypaintingcolorbynumbers.data.db.entities.MyWorkEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;

import base.app.core.analytics.AnalyticsInitializer;
import base.app.core.api.rx.ApiFactory;
import base.app.core.api.rx.ApiTransformer;
import base.app.core.data.library.bean.LibraryDataBean;
import base.app.core.thread.pool.ThreadUtils;
import base.app.core.work.db.state.PaintStateManager;
import base.outline.request.helper.Strings;
import f.e.a.m.r.c.v;
import f.e.a.q.i.e_2;
import f.e.a.q.j.b;
import util.app.common.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class LibraryGalleryHolder extends RecyclerView.ViewHolder {

    public LibraryDataBean mDataBean;
    public final View  mRootLayout;
    public final ImageView mFlagView;
    public final ImageView mLockView;
    public final ImageView mImageView;
    public String png;
    /**
     * Set by the background task in initView, either to the thumb cache file or to the colored
     * file when the work state is 2 and the bean type is "colored"; refreshHolder takes the cached
     * path only if this file exists.
     */
    public File thumbCacheFile;
    public TxtProgressBar inProgressFlag;

    /**
     * Id of the bound bean, used as the SharedPreferences key for the stored percent and as the id
     * in screen analytics.
     */
    public String picId;
    /**
     * Reset to 1 on each bind, then overwritten by the saved work entity's state if one exists; 2
     * shows the finish icon instead of a badge or progress.
     */
    public int state;

    /**
     * 0 right after bind, 2 when the image comes from a local file, 1 when it is requested from an
     * asset or URL; screenLog acts only when this is 1.
     */
    public int picState;

    public DouYinLoadTwoBallView animationView;

    /**
     * Position of the last non-cached request. refreshHolder skips a new load when the holder is
     * rebound to that same position, and clears it when the cached path is taken. Example: a load
     * was requested at position 5 and there is no cache; rebinding at 5 starts no load, while
     * binding at 6 does.
     */
    public Integer requestedPosition;

    public final boolean isTablet;
    /**
     * Its height is the visible limit the layout listener compares the image's bottom edge
     * against.
     */
    public final Rect rect;
    /**
     * Sent as the "categoryId" value in every screen-log bundle from this holder.
     */
    public final String categoryName;
    public final int columnCount;

    /**
     * Holds the local file only when the cached path loaded it; other paths leave the previous
     * value.
     */
    public Object loadedSource;

    /**
     * Reused buffer for getLocationInWindow so each layout pass does not allocate.
     */
    public final int[] location = new int[2];

    /**
     * Changed by the layout listener only on a visibility transition, and reset to false on every
     * bind.
     */
    public boolean viewOnScreen = false;
    public boolean picLoaded = false;
    /**
     * Read once at construction; above 240 (on API 23+) selects the 512 image URL.
     */
    public final int dpi;

    /**
     * Treats the image as on screen only when it is fully inside the window vertically: top above
     * 0 and bottom within rect's height. Example: rect height 1920, top 1800, height 300 gives a
     * bottom of 2100, which is off screen.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // A zero height means the view is not laid out yet, so no visibility is judged on this
            // pass.
            if (mImageView.getHeight() == 0) {
                return;
            }
            mImageView.getLocationInWindow(location);
            boolean viewOnScreen = location[1] > 0 && (location[1] + mImageView.getHeight() <= rect.height());
            // The local variable shadows the field; only a change from the stored value builds a
            // bundle and calls screenLog, so repeated layout passes do not log again.
            if (LibraryGalleryHolder.this.viewOnScreen != viewOnScreen) {
                LibraryGalleryHolder.this.viewOnScreen = viewOnScreen;
                Bundle bundle = new Bundle();
                bundle.putString("id", picId);
                bundle.putString("categoryId", categoryName);
                bundle.putString("cover", "A");
                bundle.putString("type", "category");
                Log.i("scelog", "categoryName is:" + categoryName);
                screenLog(bundle, viewOnScreen);
            }
        }
    };

    /**
     * Looks up the child views once per holder; columnCount, rect, categoryName and isTablet come
     * from the creator and are kept for the holder's life.
     */
    public LibraryGalleryHolder(@NonNull View itemView,int columnCount,Rect rect,String categoryName,boolean isTablet) {
        super(itemView);
        mRootLayout = itemView.findViewById(R.id.root_layout);
        mImageView = itemView.findViewById(R.id.imageView);
        animationView = itemView.findViewById(R.id.source_animation_view);
        mFlagView = itemView.findViewById(R.id.flag_view);
        mLockView = itemView.findViewById(R.id.lock_view);
        inProgressFlag = itemView.findViewById(R.id.inProgressFlag);
        this.columnCount = columnCount;
        this.rect = rect;
        this.categoryName = categoryName;
        this.isTablet =isTablet;
        this.dpi = itemView.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     *  得到百分比
     */
    private int getPercentRecord(String id) {
        // Reads the "percentRecord" preferences keyed by picture id, returning -1 when no percent
        // was ever stored.
        SharedPreferences preferences = App.instance.getSharedPreferences("percentRecord", Context.MODE_PRIVATE);
        return preferences.getInt(id, -1);
    }

    /**
     * With perCount 2 and purchase type 20 the unlock icon is shown at once. Otherwise an unlock
     * check is wrapped in an Observable and its result is applied in the consumer. refreshHolder
     * passes 0, so from this file the check always runs.
     */
    private void initLockImageView(ThumbnailBean bean,int perCount) {
        // 根据两种不同情况去判断
        if(2 == perCount && bean.getPurchase_type() == 20){
            // 获得的解锁图标为jiesuo_icon
            mLockView.setVisibility(View.VISIBLE);
            mLockView.setImageResource(R.drawable.jiesuo_icon);
        } else {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    emitter.onNext(Api.hasUnKlock(bean));
                }
            }).compose(new ApiTransformer(ApiFactory.getInstance())).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean unlocked) throws Exception {
                    // Hidden when the picture is unlocked or has purchase type 0; any other case
                    // shows the ad icon.
                    if (unlocked || bean.getPurchase_type() == 0){
                        mLockView.setImageBitmap(null);
                        mLockView.setVisibility(View.GONE);
                    } else { // 图标为ad_icon
                        mLockView.setVisibility(View.VISIBLE);
                        mLockView.setImageResource(R.drawable.ad_icon);
                    }
                }
            });
        }
    }

    /**
     * Takes the cached path when the local file exists, otherwise loads from an asset or URL
     * unless this position was already requested. It then always updates the flag or progress view
     * and the lock icon, whichever path ran.
     */
    private void refreshHolder(final ThumbnailBean bean, final int position, boolean isWallpaperTab, Integer requestedPosition) {
        if (thumbCacheFile != null && thumbCacheFile.exists()) { //  如果存在
            Log.i("mmm","thumbCacheFile.exists()");
            AppUtils.getWorkFile(bean.getId()).exists();
            this.requestedPosition = null;
            loadedSource = thumbCacheFile;
            // Local-file loads are marked 2, so screenLog ignores this holder; the success
            // callback below does its own screen logging instead.
            picState = 2;
            // Wallpaper thumbs start centered, but the success callback switches every loaded
            // image to FIT_XY.
            this.mImageView.setScaleType(isWallpaperTab ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_XY);
            animationView.setVisibility(View.GONE);
            // The MediaStoreSignature built from lastModified keys Glide's cache to the file's
            // timestamp, so a rewritten file with a new time is loaded again instead of served
            // from the old cache entry.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(mImageView).k()
                    .load(thumbCacheFile)
                    .signature(new MediaStoreSignature("", thumbCacheFile.lastModified(), 0));
            RequestOptions      options = (RequestOptions) new RequestOptions()
                    .transform(new v(10),true) // 用于裁剪的对象
                    .diskCacheStrategy(DiskCacheStrategy.a);
            RequestBuilder builder = (RequestBuilder) Strings.applyOptions(options, Priority.HIGH, requestBuilder);
            builder.into(new e_2(mImageView) {
                /**
                 * 在图片加载前用占位符代替
                 * @param placeholder 占位图
                 */
                @Override
                public void b(@Nullable Drawable placeholder) {
                    i(null);
                    mImageView.setImageDrawable(placeholder);
                }
                /**
                 *  e 负责图片加载完成后显示出来
                 * @param resource 加载到的图片
                 * @param transition 过渡效果
                 */
                @Override
                public void e(@NonNull Object resource, @Nullable b transition) {
                    Drawable drawable = (Drawable) resource;
                    //将fit_xy使用到imageview中
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    i(drawable);
                    picLoaded = true;
                    // Logs only when visibility tracking already marked the view on screen and the
                    // holder is still bound; getAdapterPosition returns -1
                    // (RecyclerView.NO_POSITION) when it is not.
                    if (viewOnScreen) {
                        if(getAdapterPosition() != -1){
                            Bundle bundle = new Bundle();
                            bundle.putString("id", bean.getId());
                            bundle.putString("cover", "A");
                            bundle.putString("categoryId", categoryName);
                            bundle.putString("type", "category");
                            Log.i("scelog", "categoryId:" + LibraryFragment.currentCategoryName + " 203");
                            AnalyticsInitializer.getInstance().logScreen(bundle, bean.getId());
                        }
                    }
                }
                /**
                 *  图片失败加载失败的时候调用,占位符的加载
                 * @param errorDrawable 失败时显示的图片
                 */
                @Override
                public void h(@Nullable Drawable errorDrawable) {
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageView.setImageDrawable(errorDrawable);
                    picLoaded = false;
                }
            }, null, builder, f.e.a.s.d_2.a);
        } else if (requestedPosition == null || requestedPosition != position) {         //  如果缓存文件不存在
            this.requestedPosition = position;
            picState = 1;
            // Example: a 480 dpi phone on API 23+ gets the 512 URL, while a 160 dpi device or an
            // older API gets the plain thumbnail URL.
            if (Build.VERSION.SDK_INT >= 23 && dpi > 240) {
                thumbnail = bean.getI512_url();
                Log.i("huaban", "512 pic");
            } else {
                thumbnail = bean.getThumbnail();
                Log.i("huaban", "256 pic");
            }
            // Visibility tracking is registered only for these picState 1 loads, which are the
            // ones screenLog reports.
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            HashMap<String, String> replaceThumbUrlMap = App.replaceThumbUrlMap;
            String replaceThumbUrl = null;
            if (replaceThumbUrlMap != null) {
                replaceThumbUrl = replaceThumbUrlMap.get(bean.getId());
            }
            // An override URL replaces the chosen one only when it is non-empty and not "A".
            if (replaceThumbUrl != null && !replaceThumbUrl.equals("") && !replaceThumbUrl.equals("A")) {
                thumbnail = replaceThumbUrl;
            }

            animationView.setVisibility(View.GONE);
            if (MainActivity.localIds != null && MainActivity.localIds.contains(bean.getId())) {
               Log.i("mmm", "localIds");
                Uri psd = Uri.parse(String.format("file:///android_asset/%s/thumb", bean.getId()));
                RequestBuilder requestBuilder = Glide.with(mImageView.getContext()).k().load(psd);
                RequestOptions      options = (RequestOptions) new RequestOptions()
                        .transform(new v(10),true)
                        .g(R.drawable.main_page_no_png_pic)
                        .diskCacheStrategy(DiskCacheStrategy.a);
                RequestBuilder builder = (RequestBuilder) Strings.applyOptions(options, Priority.HIGH, requestBuilder);
                // Both listener methods return false, so Glide still delivers the result or error
                // to the target passed to into below.
                builder = builder.D(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        picLoaded = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Drawable drawable = (Drawable) resource;
                        picLoaded = true;
                        if (viewOnScreen) {
                            getAdapterPosition();
                        }
                        return false;
                    }
                });
                builder.into(new e_2(mImageView) {
                    @Override
                    public void b(@Nullable Drawable placeholder) {
                        i(null);
                        mImageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void e(@NonNull Object resource, @Nullable b transition) {
                        Drawable drawable = (Drawable) resource;
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        i(drawable);
                        picLoaded = true;
                        if (viewOnScreen) {
                            if(getAdapterPosition() != -1){
                                Bundle bundle = new Bundle();
                                bundle.putString("id", bean.getId());
                                bundle.putString("cover", "A");
                                bundle.putString("categoryId", categoryName);
                                bundle.putString("type", "category");
                                Log.i("scelog", "categoryId:" + LibraryFragment.currentCategoryName + " 296");
                                AnalyticsInitializer.getInstance().logScreen(bundle, bean.getId());
                            }
                        }
                    }

                    @Override
                    public void h(@Nullable Drawable errorDrawable) {
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mImageView.setImageDrawable(errorDrawable);
                        picLoaded = false;
                    }
                }, null, builder, f.e.a.s.d_2.a);
            } else {
                // Network path: the thumbnail field holds the density-chosen or overridden URL
                // from above.
                Log.i("galleryload", "thumbBitmap==null load data");
                RequestBuilder requestBuilder = Glide.with(mImageView.getContext()).k().load(thumbnail);
                RequestOptions      options = (RequestOptions) new RequestOptions()
                        .transform(new v(10),true)
                        .diskCacheStrategy(DiskCacheStrategy.a);
                RequestBuilder builder = (RequestBuilder) Strings.applyOptions(options, Priority.HIGH, requestBuilder);
                builder = builder.D(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        picLoaded = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Stops the loading animation here as well as in the target, so it ends
                        // even if the target callback is not reached.
                        Drawable drawable = (Drawable) resource;
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        animationView.stopAnimator();
                        animationView.setVisibility(View.GONE);
                        picLoaded = true;
                        return false;
                    }
                });
                builder.into(new e_2(mImageView) {
                    @Override
                    public void b(@Nullable Drawable placeholder) {
                        i(null);
                        mImageView.setImageDrawable(placeholder);
                        // Only the network path shows the loading animation, started while the
                        // placeholder is shown and stopped on success.
                        animationView.setVisibility(View.VISIBLE);
                        animationView.startAnimator();
                    }

                    @Override
                    public void e(@NonNull Object resource, @Nullable b transition) {
                        Drawable drawable = (Drawable) resource;
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        i(drawable);
                        animationView.stopAnimator();
                        animationView.setVisibility(View.GONE);
                        picLoaded = true;
                        if (viewOnScreen) {
                            if(getAdapterPosition() != -1){
                                Bundle bundle = new Bundle();
                                bundle.putString("id", bean.getId());
                                bundle.putString("cover", "A");
                                bundle.putString("categoryId", categoryName);
                                bundle.putString("type", "category");
                                Log.i("scelog", "categoryId:" + LibraryFragment.currentCategoryName + " 360");
                                AnalyticsInitializer.getInstance().logScreen(bundle, bean.getId());
                            }
                        }
                    }

                    @Override
                    public void h(@Nullable Drawable errorDrawable) {
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mImageView.setImageDrawable(errorDrawable);
                        picLoaded = false;
                    }
                }, null, builder, f.e.a.s.d_2.a);
            }
        }
        // Finished work (state 2) shows the finish icon and hides the progress bar, whatever
        // percent is stored.
        if (state == 2) {
            inProgressFlag.setVisibility(View.GONE);

            mFlagView.setVisibility(View.VISIBLE);
            mFlagView.setImageResource(R.drawable.finish_icon);
        } else {
            int percent = getPercentRecord(picId);
            // -1 means no stored percent; 0 means started but nothing filled, and both count as
            // not in progress.
            if (percent == -1 || percent == 0) {         //  不在进行中的列表里面
                mFlagView.setVisibility(View.VISIBLE);
                inProgressFlag.setVisibility(View.GONE);

                int superscript = bean.getSuperscript();//  获取角标属性

                //  根据不同的角标显示的图标是不一样的
                switch (superscript) {
                    case 0:
                        mFlagView.setImageResource(R.drawable.new_icon);
                        break;
                    case 1:
                        mFlagView.setImageResource(R.drawable.jiesuo_icon);
                        break;
                    case 2:
                        mFlagView.setImageResource(R.drawable.plugicon);
                        break;
                    case 3:
                        mFlagView.setImageResource(R.drawable.hot_icon);
                        break;
                    case 4:
                        mFlagView.setImageBitmap(null);
                        break;
                }

            } else {                                                            //  记录性显示
                // In-progress work swaps the badge for the progress bar showing the stored
                // percent, for example 45.
                mFlagView.setVisibility(View.GONE);

                inProgressFlag.setVisibility(View.VISIBLE);

                int progress = getPercentRecord(picId);

                inProgressFlag.setProgress(progress);
            }
        }
        initLockImageView(bean,0);
    }

    /**
     * URL picked by the last non-cached, non-asset load attempt in refreshHolder.
     */
    public String thumbnail;

    public Object getLoadedSource() {
        return loadedSource;
    }

    public @Nullable
    LibraryDataBean getDataBean() {
        return null;
    }

    /**
     * Detaches visibility tracking; initView's background task does the same at the start of each
     * bind.
     */
    @RequiresApi(api = 16)
    public void removeLayoutListener() {
        ViewTreeObserver viewTreeObserver = mImageView.getViewTreeObserver();
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public boolean getPicLoaded() {
        return picLoaded;
    }

    public long lastClickTime = 0;

    /**
     *  初始化holder的内容
     * @param bean 图片数据
     * @param position 位置
     */
    @RequiresApi(api = 16)
    public void initView(ThumbnailBean bean, int position) {
        //  初始化操作
        this.viewOnScreen = false;
        // Every bind starts as not on screen, not loaded, picState 0 and state 1 until the
        // background lookup says otherwise.
        this.picLoaded = false;
        picState = 0;
        state = 1;
        picId = bean.getId();
        // Wallpaper-size beans get centered scaling before the image arrives.
        final boolean isWallpaperTab = bean.getSize().equals("wallpaper");
        // Captures the previous request position before refreshHolder can change the field.
        Integer requestedPosition = this.requestedPosition;

        ViewCompat.setTransitionName(mImageView, bean.getId() + "_gallery");
        // The latch makes the caller wait until the background task has written thumbCacheFile and
        // state, so refreshHolder reads finished values.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Default source is the thumb cache file; it is replaced by the colored file below
                // when the work is finished and the bean type is "colored".
                thumbCacheFile = AppUtils.getThumbCacheFile(bean.getId());
                mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                MyWorkEntity entity = PaintStateManager.getInstance().getEntity(bean.getId());
                if (entity != null) {
                    try {
                        // Copies the saved state, where 2 means finished.
                        state = entity.state;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (state == 2 && bean.getType().equals("colored")) {
                        Log.w("llll","thumbCacheFile = coloredFile");
                        thumbCacheFile = AppUtils.getColoredFile(bean.getId());
                    }
                }
                if (state == 2 && bean.getType().equals("colored")) {
                    Log.w("logleak","thumbCacheFile = coloredFile");
                    thumbCacheFile = AppUtils.getColoredFile(bean.getId());
                }
                // Counting down lets the awaiting bind thread continue into refreshHolder.
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the holder is refreshed even if await throws.
            refreshHolder(bean, position, isWallpaperTab, requestedPosition);
        }
    }

    /**
     * Acts only for picState 1 loads. Leaving the screen cancels the pending screen event for
     * picId, and coming on screen logs one only after the image has loaded and while the holder is
     * still bound.
     */
    public void screenLog(Bundle bundle, boolean viewOnScreen) {
        if (picState == 1) {
            if (!viewOnScreen) {
                Log.i("scelog", "not on screen");
                AnalyticsInitializer.getInstance().cancelScreen(picId);
            } else {
                if (picLoaded){
                    if(getAdapterPosition() != -1){
                        Log.i("scelog", "on screen");
                        Log.i("scelog", "categoryId:" + LibraryFragment.currentCategoryName + " 115");
                        AnalyticsInitializer.getInstance().logScreen(bundle, picId);
                    }
                }
            }
        }
    }
}
