/*
 * Binds featured collection entries to banner pages: each page shows the entry's name, description
 * and total, a colour fade built from its background colour, and a cover image whose load
 * callbacks drive a two-ball loading view. onCreateHolder inflates one full-size page,
 * CoverViewHolder looks up its views once, and onBindView fills them for each entry. Tapping a
 * page stores its position in adapterPosition and calls onClickEvent, which opens ThemeActivity
 * with the entry's fields as extras. The list passed to the constructor goes to the base adapter,
 * while the data field is set only through setData.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.theme.ThemeActivity;
import com.bribevel.joypaintingcolorbynumbers.bean.ExploreCollectionSetDTO;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.bumptech.glide.Priority;
import com.youth.banner.adapter.BannerAdapter;

import f.e.a.c_2;
import f.e.a.h_2;
import f.e.a.m.p.i_2;
import f.e.a.m.r.c.v;
import f.e.a.q.f_2;
import f.e.a.q.i.e_2;
import f.e.a.q.j.b;
import f.e.a.s.d_2;

import java.util.List;

public class FeaturedCoverFlowBannerAdapter extends BannerAdapter<ExploreCollectionSetDTO.CollectionListDTO, FeaturedCoverFlowBannerAdapter.CoverViewHolder> {

    public Context context;
    public List<ExploreCollectionSetDTO.CollectionListDTO> data;
    /**
     * Position of the last tapped page, written by the click listener before ThemeActivity starts;
     * 0 until the first tap.
     */
    public int adapterPosition=0;
    public float marginHorizontal;


    public FeaturedCoverFlowBannerAdapter(Context context, List<ExploreCollectionSetDTO.CollectionListDTO> data) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(data);
        this.context = context;

    }

    /**
     * Scales dp by the screen density and adds 0.5 before the int cast so positive values round to
     * nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }


    public List<ExploreCollectionSetDTO.CollectionListDTO> getData() {
        return data;
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public ProgressBar progressBar;
        public RubikTextView titleView;
        public RubikTextView descriptionView;
        public RubikTextView totalView;
        public final DouYinLoadTwoBallView loadingView;
        public LinearLayout gradientLayout;

        public CoverViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.imageView);
            progressBar = itemView.findViewById(R.id.progressBar);
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            totalView = itemView.findViewById(R.id.total);
            loadingView = itemView.findViewById(R.id.v_loading);
            gradientLayout = itemView.findViewById(R.id.ll_gradient);
        }
    }

    /**
     * Passes the entry's id, square image, background colour, name, description, total and the
     * tapped position under fixed keys, which ThemeActivity must read with the same names.
     */
    public void onClickEvent(int position, ExploreCollectionSetDTO.CollectionListDTO data) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("specialId", data.getSpecialId());
        intent.putExtra("coverPic", data.getSquareImage());
        intent.putExtra("bgColor", data.getBgColor());
        intent.putExtra("name", data.getName());
        intent.putExtra("description", data.getDescription());
        intent.putExtra("total", data.getTotal());
        intent.putExtra("position", position);

        context.startActivity(intent);
    }

    public void setData(List<ExploreCollectionSetDTO.CollectionListDTO> data) {
        this.data=data;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindView(CoverViewHolder holder, ExploreCollectionSetDTO.CollectionListDTO data, final int position, int size) {
        // All three texts are set on every bind because holders are reused across entries.
        holder.titleView.setText(data.getName());
        holder.descriptionView.setText(data.getDescription());
        holder.totalView.setText(String.valueOf(data.getTotal()));
        // gradient background
        String bgColor = data.getBgColor().substring(1);
        // Drops the first character of bgColor and prefixes alpha 00 and FF, e.g. "#889E6C" gives
        // "#00889E6C" at the top and "#FF889E6C" at the bottom, so the fade runs from clear to
        // opaque. bgColor must be non-null and in "#RRGGBB" form: null throws, and any other
        // length gives a string that Color.parseColor rejects with IllegalArgumentException.
        String color = "#00" + bgColor;
        String endColor = "#FF" + bgColor;
        int[] colors = new int[]{Color.parseColor(color), Color.parseColor(endColor)};
        //1、构造一个GradientDrawable对象，并且制定渐变方式和颜色
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        //2、设置背景
        holder.gradientLayout.setBackground(gradientDrawable);

        // load image


        @SuppressLint("CheckResult") h_2<Drawable> requestBuilder = c_2
                .e(App.instance)
                .q(data.getSquareImage());

        // Requests the entry's square image through the application context with HIGH priority,
        // and the callbacks below target coverImage.
        h_2<Drawable> transition = (h_2<Drawable>) requestBuilder.apply(new f_2()
                .y(new v(10), true)
                .w(false)
                .e(i_2.c))

                .priority(Priority.HIGH);

        // b shows the placeholder and starts the loading balls, e shows the loaded image and stops
        // them, and h shows the error drawable and stops them too.
        transition.J(new e_2(holder.coverImage) {


            @Override
            public void b(@Nullable Drawable placeholder) {
                i(null);
                ((ImageView) this.c).setImageDrawable(placeholder);
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loadingView.startAnimator();
                holder.loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void e(@NonNull Object resource, @Nullable b transition) {
                i((Drawable) resource);
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.stopAnimator();
                // The gradient layout is made visible only here, on success, while the placeholder
                // and error paths leave its visibility as it was.
                holder.gradientLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void h(@Nullable Drawable errorDrawable) {
                i(null);
                ((ImageView) this.c).setImageDrawable(errorDrawable);
                holder.loadingView.setVisibility(View.GONE);
                // Error ends the loading state just as success does, so a failed load never leaves
                // the balls running.
                holder.loadingView.stopAnimator();
            }

        }, null, transition, d_2.a);
        // A new listener is set on each bind, so it captures this bind's position and entry and
        // replaces the one the reused view held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterPosition = position;
                onClickEvent(position,data);
            }
        });
    }

    @Override
    public CoverViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // MATCH_PARENT params to make each page fill the banner.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_explore_collection_item, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return new CoverViewHolder(view);
    }
}
