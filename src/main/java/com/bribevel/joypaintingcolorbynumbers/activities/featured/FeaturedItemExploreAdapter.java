/*
 * Supplies a RecyclerView with one cell per painting entry in paintList. Each holder is inflated
 * from one item layout and is given the screen-size rect, the special name and the tablet flag. On
 * bind, the adapter hands the holder its entry and has it load its image, badge and click action.
 * Holders are marked non-recyclable, so each created holder keeps its own views and listeners. The
 * item count always follows whichever list reference is current.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.bean.ExploreCollectionDTO;

import java.util.List;

public class FeaturedItemExploreAdapter extends RecyclerView.Adapter<FeaturedItemExploreNormalHolder> {
    public Context context;
    public List<ExploreCollectionDTO.PaintingListDTO> paintList;
    public final String specialId;
    public final String specialName;
    /**
     * Full display size in pixels, taken once at construction from the application's display
     * metrics; holders use its height to judge whether an image lies wholly on screen.
     */
    public final Rect rect;
    /**
     * Holds only the most recently created holder; each call to onCreateViewHolder overwrites it.
     */
    public FeaturedItemExploreNormalHolder FeaturedItemExploreNormalHolder;

    ///加载绘画
    public boolean isDataLoading = false;
    public int page = 0;
    public int total = 0;
    public boolean isTablet;

    public FeaturedItemExploreAdapter(Context context, List<ExploreCollectionDTO.PaintingListDTO> list,
                                      String specialId, String specialName, int total,
                                      boolean isTablet) {
        this.context = context;
        this.paintList = list;
        this.specialId = specialId;
        this.specialName = specialName;
        this.rect = new Rect();
        DisplayMetrics dm = App.instance.getApplicationContext().getResources().getDisplayMetrics();
        // The rect spans from the origin to (width, height), so rect.height() equals the screen
        // height in pixels, e.g. 2340 on a 1080x2340 display.
        rect.set(0, 0, dm.widthPixels, dm.heightPixels);
        this.total = total;
        this.isTablet = isTablet;
    }

    @Override
    public int getItemCount() {
        // Reads the size of whatever list is current; if the list is replaced with setPaintList,
        // observers get no change notification from this class.
        return paintList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public List<ExploreCollectionDTO.PaintingListDTO>
    getPaintList() {
        return paintList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Swaps the list reference only; no notify call is made here, so the caller has to notify
     * observers for the view to refresh.
     */
    public void setPaintList(List<ExploreCollectionDTO.PaintingListDTO> paintList) {
        this.paintList = paintList;
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    @NonNull
    @Override
    public FeaturedItemExploreNormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder gets the adapter's context, which it later casts to Activity when a cell is
        // clicked, so the adapter must be built with an Activity context.
        FeaturedItemExploreNormalHolder = new
                FeaturedItemExploreNormalHolder(context,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featured_explore_normal, parent, false),
                rect, specialName, isTablet);
        // A non-recyclable holder is not returned to the recycled pool for reuse by another
        // position.
        FeaturedItemExploreNormalHolder.setIsRecyclable(false);
        return FeaturedItemExploreNormalHolder;
    }

    /**回收池中有item的失败回调*/
    @Override
    public boolean onFailedToRecycleView(@NonNull FeaturedItemExploreNormalHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    /**当从上到下滑动，holder即将挪到正在显示的位置，调用onBindViewHolder，加数据*/
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(@NonNull FeaturedItemExploreNormalHolder holder, int position) {
        // Order matters: the entry, and with it picId, must be set before initView, which reads
        // both.
        holder.setThumbnailBean(paintList.get(position));
        holder.initView();
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturedItemExploreNormalHolder holder,
                                 int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FeaturedItemExploreNormalHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FeaturedItemExploreNormalHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull FeaturedItemExploreNormalHolder holder) {
        super.onViewRecycled(holder);
    }

    public static long lastClickTime = 0;
}
