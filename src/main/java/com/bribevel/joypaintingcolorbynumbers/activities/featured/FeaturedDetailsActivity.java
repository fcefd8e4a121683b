/*
 * Shows a square header image above a grid of placeholder cards, and shows a toolbar header only
 * while the app bar is fully collapsed. onCreate sets the layout and then runs initView, which
 * makes the toolbar the action bar, splits a fixed colour into its parts and registers this
 * activity for app bar offsets. It then runs initAdapter, which sizes the header and fills the
 * grid. onOffsetChanged keeps toolbarHeaderView in step with isHideToolbarView, and the home
 * button finishes the activity.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.LibraryGalleryItemDecoration;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.FoldHeaderView;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.HeaderView;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.JoyGridLayoutManager;
import com.bribevel.joypaintingcolorbynumbers.common.adapter.GeneralAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeaturedDetailsActivity extends AppCompatActivity implements AppBarLayout.d_2 {

    public CoordinatorLayout coordinatorLayout;
    public RecyclerView recyclerView;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public Toolbar toolbar;
    public GeneralAdapter generalAdapter;
    public FoldHeaderView toolbarHeaderView;
    public HeaderView floatHeaderView;
    public ImageView image;
    /**
     * Flipped by onOffsetChanged each time it changes toolbarHeaderView's visibility, true after
     * hiding and false after showing, so the view is touched only on a transition and not on every
     * offset.
     */
    public boolean isHideToolbarView = false;
    public boolean isTablet = false;
    public int color;
    public int red;
    public int green;
    public int blue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_details);
        // initView must run first because initAdapter uses the image and recycler view that it
        // looks up.
        initView();
        initAdapter();
    }


    @SuppressLint("Range")
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //在CollapsingToolbarLayout折叠后显示的隐藏内容
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // Fraction collapsed, from 0 when expanded to 1 when fully collapsed, e.g. an offset of
        // -300 over a range of 600 gives 0.5 and keeps the header hidden, while -600 gives 1 and
        // shows it. If the range and offset are both 0 the result is NaN, both tests fail and
        // nothing changes.
        float temp = (float) Math.abs(verticalOffset) / totalScrollRange;
        if (temp == 1 && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;
        } else if (temp < 1 && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initView() {

        coordinatorLayout = findViewById(R.id.cl);
        recyclerView = findViewById(R.id.rv);
        appBarLayout = findViewById(R.id.ab);
        collapsingToolbarLayout = findViewById(R.id.ct);
        toolbar = findViewById(R.id.toolbar);
        toolbarHeaderView = findViewById(R.id.header_view_toolbar);
        floatHeaderView = findViewById(R.id.floatHeaderView);
        image = findViewById(R.id.image);

        setSupportActionBar(toolbar);//toolbar当作ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//ActionBar中配置HomeAsUp相关属性
        collapsingToolbarLayout.setTitle(" ");

        // The components come out as red 136, green 158 and blue 108.
        this.color = Color.parseColor("#889E6C");
        this.red = Color.red(color);
        this.green = Color.green(color);
        this.blue = Color.blue(color);


        //添加折叠事件
        appBarLayout.a(this);

    }

    public void initAdapter() {
        isTablet = AppUtils.isTablet(App.instance);

        // Twenty-one empty rows, which the convert callback never reads, so they only set how many
        // cards the grid shows.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        data.add(new HashMap<String, Object>());
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams imageViewLayoutParams = image.getLayoutParams();
        // Height equal to the screen width makes the header square, e.g. 1080 px wide gives 1080
        // px tall.
        imageViewLayoutParams.height = screenWidth;
        image.setLayoutParams(imageViewLayoutParams);

        // TablePortrait mode :3, TabLandscape mode :3, Mobile mode:2


        int spanCount = isTablet ? 3 : 2;

        // This cast needs the recycler view's parent to be a CoordinatorLayout, and its left and
        // right margins are subtracted from the column width below.
        CoordinatorLayout.LayoutParams coverRVL = (CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams();


        int spaceDimension = R.dimen.dp_6;

        // Screen width minus one dp_6 gap between each pair of columns and minus the side margins,
        // split evenly, e.g. 1080 px, 2 columns, a 16 px gap and no margins give (1080 - 16) / 2 =
        // 532.
        int itemWidth = (screenWidth
                - (App.instance.getApplicationContext().getResources().getDimensionPixelSize(spaceDimension) * (spanCount - 1))
                - coverRVL.leftMargin
                - coverRVL.rightMargin
        ) / spanCount;

        generalAdapter = new GeneralAdapter(R.layout.view_colored_card, data, new GeneralAdapter.ConvertCallback() {
            @Override
            public void onItemConvert(BaseViewHolder helper, Map<String, Object> item, int position) {

                // Each card's height is set to itemWidth so it is as tall as its column is wide,
                // and the row's map and position are ignored.
                CardView card = helper.findView(R.id.card);
                ViewGroup.LayoutParams params = card.getLayoutParams();
                params.height = itemWidth;
            }
        });

        // The decoration gets the same isTablet flag that chose spanCount.
        recyclerView.addItemDecoration(new LibraryGalleryItemDecoration(isTablet));
        recyclerView.setHasFixedSize(true);

        JoyGridLayoutManager layoutManager = new JoyGridLayoutManager(FeaturedDetailsActivity.this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(generalAdapter);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow enabled in initView closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
