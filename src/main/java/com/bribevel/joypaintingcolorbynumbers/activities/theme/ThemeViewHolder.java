/*
 * Drives one theme card: it loads the picture's image, shows its status badge or progress bar, and
 * reports impressions to analytics. initView runs on each bind, after setThumbnailBean. It loads a
 * local paint file when one exists (picState 2) and otherwise a network URL (picState 1), using
 * Glide while a loading animation plays. Only for network loads does a global layout listener
 * track whether the image lies fully inside the shared screen rect, with screenLog reporting each
 * change. picState, picLoaded and viewOnScreen are the state shared between the load callbacks,
 * the layout listener and the attach listener.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.bean.ThumbnailBean;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.SquareCardView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.TxtProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bumptech.glide.util.Executors;

import app.common.util.AppUtils;
import com.coloring.core.analytics.AnalyticsInitializer;
import com.coloring.core.storage.paint.state.PaintStateManager;
import com.shared.support.util.Strings;
import f.e.a.m.r.c.v;

import java.io.File;

/*
	专题下的涂色图详情RecyclerView下每一项的ViewHolder
 */
public class ThemeViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Reused buffer for window coordinates, so layout passes do not allocate a new array.
	 */
	public final int[]  location           = new int[2];
	/**
	 * Set to 0 at the start of initView, 2 for a local-file load and 1 for a network load. Only 1
	 * re-registers the layout listener on attach and lets screenLog act.
	 */
	public       int    picState;
	public       String picId;
	/**
	 * Last computed visibility. It is reset to false on each bind, so the first layout pass that
	 * finds the image fully visible counts as a change.
	 */
	public       boolean                  viewOnScreen = false;
	/**
	 * True once a bitmap has been delivered, false after an error or a rebind. screenLog and the
	 * load callbacks check it before logging an impression.
	 */
	public       boolean                  picLoaded    = false;
	public final String                   specialName;
	public final Activity                 activity;
	// 缩略图
	public final ImageView mImageView;
	/**
	 * Screen density, which together with the API level selects the larger or the smaller image
	 * URL.
	 */
	public int                              dpi;
	// 角标和锁标记
	public ImageView mFlagView, mLockView;
	public DouYinLoadTwoBallView loading_animation;
	// 颜色缩略图的容器
	public final SquareCardView squareCardView;
	// 每个涂色图的缩略图
	public ThumbnailBean       thumbnailBean;
	public final Rect                     rect;
	public ProgressBar progressBar;
	public TxtProgressBar inProgressFlag;
	public boolean isTablet = false;

	// 布局变化时检查图片是否完整显示在屏幕内，显示状态改变时记录曝光
	public final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			// A zero height means the image has not been laid out yet, so no position is computed.
			if (mImageView.getHeight() != 0) {
				mImageView.getLocationInWindow(location);
				// Fully visible means the top is below the window origin and the bottom is within
				// the rect height. With a 1920-pixel rect, a 300-pixel image at y=1500 ends at
				// 1800 and counts as on screen; at y=1700 it ends at 2000 and does not.
				boolean onScreen = location[1] > 0 && (location[1] + mImageView.getHeight()) <= rect.height();
				// Only transitions are reported, so layout passes that leave visibility unchanged
				// log nothing.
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
		}
	};


	public ThumbnailBean getThumbnailBean() {
		return thumbnailBean;
	}

	public void setThumbnailBean(ThumbnailBean thumbnailBean) {
		this.thumbnailBean = thumbnailBean;
		// The id is cached here because every analytics bundle and log line uses it.
		picId = thumbnailBean.getId();
	}

	private int getPercentRecord(String id) {
		// The percent is stored under the picture id in the "percentRecord" preferences. The -1
		// default marks a picture with no record.
		SharedPreferences percentSharedPreferences = App.appContext.getSharedPreferences("percentRecord", Context.MODE_PRIVATE);
		int percent = percentSharedPreferences.getInt(id, -1);
		return percent;

	}

	// 构造器
	public ThemeViewHolder(@NonNull View itemView, Rect rect, String specialName, Activity activity, boolean isTablet) {
		super(itemView);
		// 布局文件中的控件
		mImageView = itemView.findViewById(R.id.image_view);
		progressBar = itemView.findViewById(R.id.progressBar);
		squareCardView = itemView.findViewById(R.id.container_view);
		mLockView = itemView.findViewById(R.id.badge_view);
		mFlagView = itemView.findViewById(R.id.flag_view);
		inProgressFlag = itemView.findViewById(R.id.in_progress_flag);
		// 变量
		this.rect = rect;
		this.specialName = specialName;
		this.activity = activity;
		this.isTablet = isTablet;
		dpi = itemView.getContext().getResources().getDisplayMetrics().densityDpi;
		loading_animation = itemView.findViewById(R.id.loading_animation);
		// The layout listener is added on attach only for network-loaded pictures and is always
		// removed on detach. Removing it before adding it keeps a single registration if attach
		// fires again.
		mImageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (picState == 1) {
					v.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
					v.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				v.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
			}
		});
	}

	public void initLockImageView(String idPath, int mMode) {
		// Mode 2 with purchase type 20 shows the one-month badge before the unlock check.
		// Otherwise, a picture that PaintStateManager does not report as unlocked under idPath
		// gets the lock icon, and an unlocked one has its badge cleared and hidden.
		if (2 == mMode && thumbnailBean.getPurchase_type() == 20) {
			mLockView.setVisibility(View.VISIBLE);
			mLockView.setImageResource(R.drawable.flag_one_month);
		} else if (!PaintStateManager.getInstance().isUnlocked(idPath)) {
			mLockView.setVisibility(View.VISIBLE);
			mLockView.setImageResource(R.drawable.ic_lock);
		} else {
			mLockView.setImageBitmap(null);
			mLockView.setVisibility(View.GONE);
		}
	}

	// 初始化,每次都先放个加载动画，然后加载图片，加载完毕停止显示动画，显示图片
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void initView() {
		// Clears everything left by the previous bind, including a still-registered layout
		// listener, before choosing a new load path.
		viewOnScreen = false;
		picLoaded = false;
		picState = 0;
		mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		// 判断使用大缩略图还是小缩略图
		String idPath;
		// On API 23 or higher with a density above 240 dpi, the i512 URL is used; otherwise the
		// thumbnail URL is used. idPath matters only when there is no local file.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && dpi > 240) {
			idPath = thumbnailBean.getI512_url();
		} else {
			idPath = thumbnailBean.getThumbnail();
		}
		if (thumbnailBean.getSize().equals("wallpaper")) {
		} else {
		}
		// Gives the image a transition name unique to the picture: an id of "abc" becomes
		// "abc_theme".
		ViewCompat.setTransitionName(mImageView, thumbnailBean.getId() + "_theme");
		// 若本地存在硬盘缓存则使用硬盘缓存
		File file = AppUtils.getPaintFile(thumbnailBean.getId());
		// A saved paint file for this id takes priority over the network URL.
		if (file.exists()) {
			// No layout listener is registered in this path, so visibility tracking and screenLog
			// stay off.
			picState = 2;
			RequestBuilder<Bitmap> requestBuilder = Glide.with(mImageView).asBitmap()
					.load(file).signature(new MediaStoreSignature("", file.lastModified(), 0));
			requestBuilder = (RequestBuilder<Bitmap>) Strings.applyPriority(new RequestOptions().transform(new v(10), true).w(true).diskCacheStrategy(DiskCacheStrategy.b), Priority.HIGH, requestBuilder);
			requestBuilder.into(new f.e.a.q.i.b(mImageView) {
				@Override
				public void b(@Nullable Drawable placeholder) {
					i(null);
					((ImageView) c).setImageDrawable(placeholder);
					loading_animation.setVisibility(View.VISIBLE);
					if (null != loading_animation) {
						loading_animation.startAnimator();
					}
				}

				@Override
				public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
					// The cast holds because the request was built with asBitmap. The bitmap is
					// stretched to fill the view, the animation stops and picLoaded becomes true.
					Bitmap bitmap = (Bitmap) resource;
					mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					i(bitmap);
					loading_animation.stopAnimator();
					loading_animation.setVisibility(View.GONE);
					picLoaded = true;
					// Logs an impression only if the last layout check found the image on screen
					// and the holder still has an adapter position (-1 means it has none).
					if (viewOnScreen && getAdapterPosition() != -1) {
						Bundle bundle = new Bundle();
						bundle.putString("id", picId);
						bundle.putString("cover", "A");
						bundle.putString("categoryId", specialName);
						bundle.putString("type", "theme");
						Log.i("scelog", "cache id:" + ThemeViewHolder.this.picId + " special:" + ThemeViewHolder.this.specialName);
						AnalyticsInitializer.getInstance().logEvent(bundle, picId);
					}
				}

				@Override
				public void h(@Nullable Drawable errorDrawable) {

					mImageView.setScaleType(ImageView.ScaleType.FIT_XY);


					i(null);
					((ImageView) c).setImageDrawable(errorDrawable);
					loading_animation.stopAnimator();
					loading_animation.setVisibility(View.GONE);
					picLoaded = false;
				}
			}, null, requestBuilder, Executors.a);
		}

		// 本地不存在硬盘缓存则联网下载
		else {
			// Registers the layout listener right away, so visibility is tracked while the
			// download is still running.
			picState = 1;
			mImageView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
			// The request is started with the application context rather than the view, so it
			// follows the application's lifecycle instead of the activity's.
			RequestBuilder<Bitmap> requestBuilder = Glide.with(App.appContext).asBitmap().load(idPath);
			requestBuilder = (RequestBuilder<Bitmap>) Strings.applyPriority(new RequestOptions().transform(new v(10), true).diskCacheStrategy(DiskCacheStrategy.a), Priority.HIGH, requestBuilder);
			// Both callbacks return false, which lets Glide still deliver the result or the error
			// drawable to the target below.
			requestBuilder = requestBuilder.listener(new RequestListener<Bitmap>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
					mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

					picLoaded = false;
					return false;
				}

				@Override
				public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
					Bitmap bitmap = resource;
					mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

					loading_animation.stopAnimator();
					loading_animation.setVisibility(View.GONE);
					// This listener runs before the target receives the bitmap, so picLoaded is
					// already true when the target checks for an impression.
					picLoaded = true;
					if (viewOnScreen) {
						getAdapterPosition();
					}
					return false;
				}
			});
			requestBuilder.into(new f.e.a.q.i.b(mImageView) {
				@Override
				public void b(@Nullable Drawable placeholder) {
					// Shows the placeholder drawable and starts the loading animation, the same as
					// in the local-file path.
					i(null);
					((ImageView) c).setImageDrawable(placeholder);
					loading_animation.setVisibility(View.VISIBLE);
					if (null != loading_animation) {
						loading_animation.startAnimator();
					}
				}

				@Override
				public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
					Bitmap bitmap = (Bitmap) resource;

					mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					i(bitmap);
					loading_animation.stopAnimator();
					loading_animation.setVisibility(View.GONE);
					picLoaded = true;
					Log.i("scelog", "onResourceReady id:" + ThemeViewHolder.this.picId + " special:" + ThemeViewHolder.this.specialName);
					// Handles the case where the image became visible before the bitmap arrived,
					// since screenLog skipped logging then because picLoaded was false. The
					// reverse order is logged by screenLog when visibility changes.
					if (viewOnScreen && getAdapterPosition() != -1) {
						Bundle bundle = new Bundle();
						bundle.putString("id", picId);
						bundle.putString("cover", "A");
						bundle.putString("categoryId", specialName);
						bundle.putString("type", "theme");
						Log.i("scelog", "line id:" + ThemeViewHolder.this.picId + " special:" + ThemeViewHolder.this.specialName);
						AnalyticsInitializer.getInstance().logEvent(bundle, picId);
					}

				}

				@Override
				public void h(@Nullable Drawable errorDrawable) {

					mImageView.setScaleType(ImageView.ScaleType.FIT_XY);


					((ImageView) c).setImageDrawable(errorDrawable);
					loading_animation.stopAnimator();
					loading_animation.setVisibility(View.GONE);
					picLoaded = false;
				}
			}, null, requestBuilder, Executors.a);
		}
		// 填色状态，取不到时为1
		int PaintState;
		// Any state other than 2, including the default of 1, leads to the progress-or-superscript
		// branch below.
		if (PaintStateManager.getInstance().getPaintState(thumbnailBean.getId()) != null) {
			try {
				PaintState = PaintStateManager.getInstance().getPaintState(thumbnailBean.getId()).state;
			} catch (Exception e) {
				e.printStackTrace();
				PaintState = 1;
			}

		} else {
			PaintState = 1;
		}
		// Paint state 2 shows the eye sign, and neither the progress bar nor the superscript badge
		// is considered.
		if (2 == PaintState) {
			mFlagView.setVisibility(View.VISIBLE);
			mFlagView.setImageResource(R.drawable.sign_eye);
		} else {
			// 根据填涂状态显示进度条
			int percentRecord = getPercentRecord(picId);
			//有进度记录 && percent!=0
			if (-1 != percentRecord && 0 != percentRecord) {
				// A stored percent such as 45 hides the flag and shows 45 on the progress bar. A
				// value of -1 (no record) or 0 falls through to the superscript badge instead.
				mFlagView.setVisibility(View.GONE);
				inProgressFlag.setVisibility(View.VISIBLE);
				// 显示进度条
				percentRecord = getPercentRecord(picId);
				inProgressFlag.setProgress(percentRecord);
			}
			// 没有进度时显示角标
			else {
				mFlagView.setVisibility(View.VISIBLE);
				inProgressFlag.setVisibility(View.GONE);
				// Superscript values 0 to 3 each pick a badge image and 4 clears the image. Any
				// other value leaves whatever image the flag view already had.
				switch (thumbnailBean.getSuperscript()) {
					case 0:
						mFlagView.setImageResource(R.drawable.ic_tag_hot);
						break;
					case 1:
						mFlagView.setImageResource(R.drawable.flag_one_month);
						break;
					case 2:
						mFlagView.setImageResource(R.drawable.tag_vip_new);
						break;
					case 3:
						mFlagView.setImageResource(R.drawable.ic_tag_free);
						break;
					case 4:
						mFlagView.setImageBitmap(null);
						break;
				}
			}
		}
	}

	public void screenLog(Bundle bundle1, boolean onScreen) {
		// Acts only for network-loaded pictures. Becoming visible logs an impression only once the
		// image has loaded and the holder still has an adapter position. Becoming hidden always
		// calls logHidden, whether or not the image has loaded.
		if (picState == 1) {
			if (onScreen) {
				if (picLoaded && getAdapterPosition() != -1) {
					Log.i("scelog", "on screen");
					AnalyticsInitializer.getInstance().logEvent(bundle1, picId);
				}
			} else {
				Log.i("scelog", "not on screen");
				AnalyticsInitializer.getInstance().logHidden(picId);
			}
		}

	}

}
