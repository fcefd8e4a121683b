/*
 * Feeds collection cards to a RecyclerView-backed pager. Each bound item shows a collection's
 * name, description and total, and loads its square image through Glide with rounded corners while
 * a Lottie loading animation plays. Tapping an item opens ThemeActivity with that collection's
 * details. Bound item views are remembered by position so a view can be mapped back to a position,
 * and the last tapped position is kept. setData must supply the list before the RecyclerView asks
 * for the item count.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.theme.ThemeActivity;
import com.bribevel.joypaintingcolorbynumbers.bean.ExploreCollectionSetDTO;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureCoverFlowViewPagerAdapter extends RecyclerView.Adapter<FeatureCoverFlowViewPagerAdapter.FeatureCoverFlowViewPagerAdapterHolder> {

    /**
     * Only swaps the reference; the caller must notify the adapter for the RecyclerView to show
     * the new list.
     */
    public void setData(List<ExploreCollectionSetDTO.CollectionListDTO> data) {
        this.data = data;
    }

    public List<ExploreCollectionSetDTO.CollectionListDTO> data;
    public Context context;
    /**
     * Last tapped position; stays 0 until a click.
     */
    public int adapterPosition = 0;
    /**
     * Maps a position to its item view, filled once per position in onBindViewHolder.
     */
    public Map<Integer, View> viewMap = null;
    public float marginHorizontal;

    public FeatureCoverFlowViewPagerAdapter(Context pContext, float mMarginHorizontal) {
        viewMap = new HashMap<>();
        context = pContext;
        this.marginHorizontal = mMarginHorizontal;
    }

    /**
     * Rounds half up for positive values. With density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which
     * is cast to 28.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public List<ExploreCollectionSetDTO.CollectionListDTO> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setData has not supplied a list.
        return data.size();
    }

    /**
     * Linear search by equals that returns -1 when the view was never stored. RecyclerView reuses
     * item views, so one view can be stored under several positions, and then HashMap iteration
     * order decides which position is returned.
     */
    public int getPositionByView(View view) {
        for (Map.Entry<Integer, View> entry : viewMap.entrySet()) {
            if (entry.getValue().equals(view)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Passes the collection's id, square image, background colour, name, description and total,
     * plus the tapped position, as extras under fixed string keys. Renaming a key here needs the
     * same change wherever the extras are read.
     */
    public void onClickEvent(int pos, ExploreCollectionSetDTO.CollectionListDTO collection) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("specialId", collection.getSpecialId());
        intent.putExtra("coverPic", collection.getSquareImage());
        intent.putExtra("bgColor", collection.getBgColor());

        intent.putExtra("name", collection.getName());
        intent.putExtra("description", collection.getDescription());
        intent.putExtra("total", collection.getTotal());

        intent.putExtra("position", pos);

        context.startActivity(intent);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull FeatureCoverFlowViewPagerAdapterHolder holder, int position) {
        // Only the first view bound at each position is kept; later binds of that position do not
        // replace it.
        if (viewMap != null && viewMap.get(position) == null) {
            View item = holder.itemView;
            if (item != null) {
                viewMap.put(position, item);
            }
        }
        final ExploreCollectionSetDTO.CollectionListDTO collection = data.get(position);

        holder.title.setText(collection.getName());
        holder.secTitle.setText(collection.getDescription());
        holder.tv_featured_flag.setText(String.valueOf(collection.getTotal()));

        // FIT_XY stretches the loaded drawable to the view's bounds without keeping its aspect
        // ratio.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestBuilder<Drawable> builder = Glide.with(holder.imageView.getContext())
                .load(collection.getSquareImage());
        // RoundedCorners takes its radius in pixels, so 10 is not scaled by screen density.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(10), true)
                .diskCacheStrategy(DiskCacheStrategy.a)
                .priority(Priority.HIGH);
        builder = builder.apply(options);
        builder.into(new ImageViewTarget(holder.imageView) {
            // Shows the given drawable and the loading animation. A running animation is paused
            // and resumed so it continues from its current frame instead of restarting, and a
            // stopped one is played.
            @Override
            public void b(@Nullable Drawable errorDrawable) {
                i(null);
                ((ImageView) this.c).setImageDrawable(errorDrawable);

                // Show the loading animation until the image arrives
                holder.loading_animation.setVisibility(View.VISIBLE);
                if (holder.loading_animation.isAnimating()) {
                    holder.loading_animation.pauseAnimation();
                    holder.loading_animation.resumeAnimation();
                } else {
                    holder.loading_animation.playAnimation();
                }
                holder.loading_animation.setVisibility(View.VISIBLE);
            }

            // Hands the loaded resource on as a Drawable, then hides and pauses the loading
            // animation.
            @Override
            public void e(@NonNull Object resource, @Nullable Transition transition) {

                i((Drawable) resource);

                holder.loading_animation.setVisibility(View.GONE);
                holder.loading_animation.pauseAnimation();

            }

            @Override
            public void h(@Nullable Drawable placeholder) {
                i(null);
                ((ImageView) this.c).setImageDrawable(placeholder);
                // No image will arrive, so the loading animation is hidden
                holder.loading_animation.setVisibility(View.GONE);
                holder.loading_animation.pauseAnimation();
            }
        }, null, builder, Executors.a);

        // The listener keeps the position from this bind. If items shift without a rebind, a tap
        // uses that older position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterPosition = position;
                onClickEvent(position, collection);
            }
        });
    }

    @NonNull
    @Override
    public FeatureCoverFlowViewPagerAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater reusableInflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null root drops the layout root's own layout attributes, so the next
        // line makes the page fill its parent in both directions.
        View view = reusableInflater.inflate(R.layout.theme_item_view, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        FeatureCoverFlowViewPagerAdapterHolder holder = new FeatureCoverFlowViewPagerAdapterHolder(view);

        return holder;
    }

    /**
     * Looks up the card's views once per holder and sets the loading animation to loop forever,
     * playing forward and then backward.
     */
    public class FeatureCoverFlowViewPagerAdapterHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ProgressBar progressBar;
        public RubikTextView title;
        public RubikTextView secTitle;
        public RubikTextView tv_featured_flag;
        public LottieAnimationView loading_animation;

        public FeatureCoverFlowViewPagerAdapterHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            title = itemView.findViewById(R.id.title);
            secTitle = itemView.findViewById(R.id.secTitle);
            tv_featured_flag = itemView.findViewById(R.id.tv_featured_flag);
            loading_animation = itemView.findViewById(R.id.loading_animation);
            loading_animation.setAnimation("lottie_loading/lottie_loading.json");
            loading_animation.setRepeatMode(LottieDrawable.REVERSE);
            loading_animation.setRepeatCount(LottieDrawable.INFINITE);

        }
    }
}
