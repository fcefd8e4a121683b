/*
 * Shows a grid of thumbnails from a list the caller supplies, plus one footer row at the end that
 * shows loading progress or an end marker. The list must be set through setList before binding.
 * While it is null, getItemCount reports zero; otherwise it reports the list size plus one, and
 * the last position is always the footer. Thumbnail holders get the item width, screen rect,
 * category name and tablet flag that the constructor works out once. Clicks are sent to the
 * registered OnPictureClickListener using the position stored in each row's tag.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.bean.ThumbnailBean;

import core.app.utils.AppUtils;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PictureAdapter.OnPictureClickListener pictureClickListener;
    /**
     * Screen width in pixels. It is assigned inside the rect.set call in the constructor, and
     * onBindViewHolder sizes cells to half of it.
     */
    public final int width;
    public List<ThumbnailBean> list;
    public String categoryId;
    public final String categoryName;
    public final Context context;
    public boolean isSelfType = false;
    public boolean isTablet;
    public final int itemWidth;
    public final int TYPE_ITEM = 1;
    public final int TYPE_FOOTER = 2;
    public final int TYPE_SELF = 3;
    /**
     * Starts as LOADING_COMPLETE (2), so a fresh footer keeps its progress views invisible and its
     * end layout gone.
     */
    public int loadState = 2;
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    public final Rect rect;
    /**
     * Taken from the first bound view that has an rl child and cached after that, so the
     * half-width sizing runs only once.
     */
    public ViewGroup.LayoutParams layoutParams;

    public void setPictureOnClickListener(PictureAdapter.OnPictureClickListener pictureClickListener){
        this.pictureClickListener = pictureClickListener;
    }

    public PictureAdapter(Context context, boolean isSelfType, String categoryId, String categoryName) {
        // On wide screens each item is half the display width, e.g. 1600 px gives 800. Otherwise a
        // fixed dimension resource is used.
        if (AppUtils.isWideScreen(context)) {
            this.itemWidth = (context.getResources().getDisplayMetrics().widthPixels) / 2;
        } else {
            this.itemWidth = context.getResources().getDimensionPixelSize(R.dimen.library_gallery_width);
        }
        this.isSelfType = isSelfType;

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        rect = new Rect();
        // The inner assignment sets the final width field and uses it as the rect's right edge.
        rect.set(0, 0, width = (int) dm.widthPixels, (int) dm.heightPixels);

        this.categoryId = categoryId;
        this.categoryName = categoryName;

        this.context = context;
        this.isTablet = AppUtils.isTablet(App.instance);
    }

    /**
     * Thumbnail count without the footer. Throws NullPointerException if setList has not been
     * called.
     */
    public int getDataSize() {
        return list.size();
    }
    public int getItemCount() {
        // The extra row is the footer: 10 thumbnails give 11 rows, where positions 0 to 9 are
        // items and 10 is the footer.
        if (list != null)
            return list.size() + 1;
        else return 0;
    }

    public int getItemViewType(int position) {
        // With 11 rows, position 10 gives 10 + 1 == 11 and is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public List<ThumbnailBean> getList() {
        return list;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager mRecyclerViewLayoutManager = recyclerView.getLayoutManager();
        if (mRecyclerViewLayoutManager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = ((GridLayoutManager) mRecyclerViewLayoutManager);
            // The footer spans every column so it sits on its own full-width row, while each
            // thumbnail takes one column. This is installed only when the layout manager is a
            // GridLayoutManager at attach time.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RelativeLayout lay = holder.itemView.findViewById(R.id.rl);
        if (lay != null && layoutParams == null) {
            layoutParams = lay.getLayoutParams();
            // Changes the params object in place. At a width of 1080 px, both height and width
            // become 540.
            layoutParams.height = (int) (width * 0.5);
            layoutParams.width = (int) (width * 0.5);
        }

        if (holder instanceof LibraryGalleryHolder) {
            // Positions that reach here are below the footer index, so they index the list
            // directly.
            ThumbnailBean mediaInfo = list.get(position);
            LibraryGalleryHolder libraryGalleryHolder = (LibraryGalleryHolder) holder;
            // A null bean skips initView but still gets its tag and click listener.
            if (mediaInfo != null)
                libraryGalleryHolder.initView(mediaInfo, position);

            libraryGalleryHolder.mRootLayout.setTag(position);
            libraryGalleryHolder.mRootLayout.setOnClickListener(mOnClickListener);

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Each state sets the visibility of all three footer views, so a recycled footer shows
            // none of its previous state.
            switch (loadState) {
                case LOADING://Loading...
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE://load finished
                    footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footerViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footerViewHolder.endLayout.setVisibility(View.GONE);
                    break;
                case LOADING_END://load finished no more
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.loadingText.setVisibility(View.GONE);
                    footerViewHolder.endLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Only stores the value. The footer shows the new state the next time it is bound.
        Log.i("olll", "notifyDataSetChanged");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                View gif = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery, viewGroup, false);
                return new LibraryGalleryHolder(gif, itemWidth, rect, categoryName, isTablet);
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
                return new FooterViewHolder(footerView);

            default:
                return null;
        }
    }

    public final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the Integer tag set in onBindViewHolder, i.e. the position from that view's
            // latest bind.
            int position = (int) v.getTag();
            pictureClickListener.onPictureClick(position);
        }
    };

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Replaces the backing list reference without sending a change notification.
     */
    public void setList(List<ThumbnailBean> list) {
        this.list = list;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadingText;
        public LinearLayout endLayout;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.pb_load);
            loadingText = view.findViewById(R.id.loading_text);
            endLayout = view.findViewById(R.id.loading_end);
        }
    }

    /**
     * Receives the adapter position of a tapped thumbnail.
     */
    public interface OnPictureClickListener{
        void onPictureClick(int position);
    }
}
