/*
 * Binds a list of ThumbnailBean items to a RecyclerView of theme cards, one ThemeViewHolder per
 * item. Every new holder gets the same screen rectangle, theme name, activity and tablet flag.
 * onBindViewHolder gives the holder the bean for its position, has it load its image and badges,
 * and tags its card with that position. A tap on a card reads the tag back and passes the position
 * to the listener set through setPictureOnClickListener. For that reason, both setPaintList and
 * setPictureOnClickListener must be called before the list is shown and tapped.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.theme;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.PictureAdapter;
import com.bribevel.joypaintingcolorbynumbers.bean.ThumbnailBean;

import java.util.List;

/**
 *
 * 这是个非常常见的RecyclerView.Adapter实现
 * 其中内部的
 * {@link com.bribevel.joypaintingcolorbynumbers.activities.theme.ThemeViewHolder}
 * 和{@link #mOnClickListener}则是一些特定功能的自定义类和代码
 *
 * 为什么{@link ThemeViewHolder}需要自定义？主要有：
 *
 * 1. 记录所有专题涂色图的显示状态——已加载/下载的本地大小图/下载的缩略图
 * 2. 使用Glide根据上面的状态加载对应的图片
 * 3. 根据填色状态在缩略图上显示标记、进度或角标
 *
 */

public class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
	public static long        lastClickTime;
	public final  String      specialId;
	/**
	 * Covers the whole display in pixels, from (0,0) to width by height, measured once at
	 * construction. The same instance goes to every holder, which compares its image position
	 * against this height.
	 */
	public final  Rect        rect;
	public final  String      specialName;
	// 由外部调用这传进来
	public List<ThumbnailBean> paintList;
	public Activity activity;
	/**
	 * Holds only the most recently created holder, because each onCreateViewHolder call replaces
	 * it.
	 */
	public ThemeViewHolder themeViewHolder;

	public boolean isTablet = false;
	public ThemeAdapter(Activity activity,String specialId,String specialName, boolean isTablet) {
		super();
		this.activity = activity;
		this.specialId = specialId;
		this.specialName = specialName;

		// Display metrics are read when the adapter is built, so a later rotation or resize does
		// not update this rectangle.
		rect = new Rect();
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		rect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		this.isTablet = isTablet;
	}

	// 获取专题显示列表中的项
	public List<ThumbnailBean> getPaintList() {
		return paintList;
	}


	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}


	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}


	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	/*
		列表中的项目数量
	 */
	@Override
	public int getItemCount() {
		// paintList starts out null, so setPaintList must run before RecyclerView asks for the
		// count, or this call throws.
		return paintList.size();
	}

	// 需要新的ViewHolder时被调用
	@NonNull
	@Override
	public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Every holder shares the adapter's rect, theme name, activity and tablet flag. The new
		// holder is also kept in themeViewHolder.
		themeViewHolder =new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_theme_recycler_item, parent, false), rect, specialName, activity, isTablet);
		// A non-recyclable holder is not put back into the pool for reuse at another position, so
		// its image request and layout listener stay tied to the bean it was bound to.
		themeViewHolder.setIsRecyclable(false);
		return themeViewHolder;
	}


	/*
		视图因暂态无法回收时被调用
	 */
	@Override
	public boolean onFailedToRecycleView(@NonNull ThemeViewHolder holder) {
		return super.onFailedToRecycleView(holder);
	}

	@Override
	public void onViewAttachedToWindow(@NonNull ThemeViewHolder holder) {
		super.onViewAttachedToWindow(holder);
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull ThemeViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
	}

	// 视图被回收时被调用
	@Override
	public void onViewRecycled(@NonNull ThemeViewHolder holder) {
		super.onViewRecycled(holder);
	}

	// 当视图将与数据绑定时被调用
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
		try {
			// A null or empty list binds nothing. Any exception while binding is printed and
			// swallowed, so one bad item does not break the rest of the list.
			if (this.paintList != null && this.paintList.size() > 0) {
				// 从paintList中获取当前要显示的ThumbnailBean
				ThumbnailBean thumbnailBean = this.paintList.get(position);
				// 若获取的ThumbnailBean不为空则为其初始化widget
				if (thumbnailBean != null) {
					// Must run before initView, which reads the bean and the picId that this call
					// stores.
					holder.setThumbnailBean(thumbnailBean);
					// 使用 Glide 加载缩略图并初始化各控件
					holder.initView();
					// Stores the position at bind time. mOnClickListener unboxes this Integer tag,
					// so the card needs it before it can be tapped.
					holder.squareCardView.setTag(position);
					holder.squareCardView.setOnClickListener(this.mOnClickListener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position, @NonNull List<Object> payloads) {
		// The default implementation forwards to the two-argument onBindViewHolder, so an update
		// that carries payloads still does a full rebind.
		super.onBindViewHolder(holder, position, payloads);
	}



	/**
	 * One listener instance is shared by all cards. It knows which card was tapped only from the
	 * position tag set during binding.
	 */
	public final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			v.getLocationOnScreen(new int[2]);
			int position = (Integer) v.getTag();

			// Throws if setPictureOnClickListener has not been called yet, because
			// pictureClickListener starts null.
			pictureClickListener.onPictureClick(position);
		}
	};

	public void setPaintList(List<ThumbnailBean> paintList) {
		this.paintList = paintList;
	}

	// 监听某张图片被点击的监听器
	public PictureAdapter.OnPictureClickListener pictureClickListener;

	public void setPictureOnClickListener(PictureAdapter.OnPictureClickListener onClickListener) {
		this.pictureClickListener = onClickListener;
	}

	@Override
	public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
		super.registerAdapterDataObserver(observer);
	}

	@Override
	public void setHasStableIds(boolean hasStableIds) {
		super.setHasStableIds(hasStableIds);
	}

	@Override
	public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
		super.unregisterAdapterDataObserver(observer);
	}
}
