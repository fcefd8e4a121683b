/*
 * Screen listing the collections inside one set as a grid of square covers. onCreate reads the
 * "id" and "title" extras, builds the views, then requests the list from the remote API through
 * the presenter's consumers. As the CollectionView, the activity then gets either getDataSuccess
 * or getDataFail. getDataSuccess copies the presenter's beans into maps, sizes the cells and
 * installs the adapter; getDataFail only stops the loading animation. Tapping a cell opens
 * ThemeActivity with that collection's fields.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.RxjavaRetrofit.response.ResponseTransformer;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.LibraryGalleryItemDecoration;
import com.bribevel.joypaintingcolorbynumbers.activities.theme.ThemeActivity;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.JoyGridLayoutManager;
import com.bribevel.joypaintingcolorbynumbers.bean.CollectionInSetBean;
import com.bribevel.joypaintingcolorbynumbers.common.adapter.GeneralAdapter;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BaseActivity;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.safedk.android.utils.Logger;

import common.util.tools.AppUtils;

import joy.paint.core.collection.CollectionErrorConsumer;
import joy.paint.core.collection.CollectionPresenter;
import joy.paint.core.collection.CollectionSuccessConsumer;
import joy.paint.core.collection.CollectionView;
import joy.paint.core.collection.DailyModel;
import joy.paint.core.config.daily.DailyConfig;
import joy.paint.core.network.RetrofitClient;
import joy.paint.core.network.rx.ApiFactory;
import joy.paint.core.network.rx.ApiTransformer;
import tools.outline.shared.helper.Strings;
import f.e.a.h_2;
import f.e.a.q.f_2;
import f.e.a.q.i.e_2;
import f.e.a.q.j.b;
import f.e.a.s.d_2;

import h.a.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeaturedCollectionActivity extends BaseActivity implements CollectionView {
    public RecyclerView recyclerView;

    public DouYinLoadTwoBallView animationView;


    public CollectionPresenter presenter;
    public String versionName;

    public RubikTextView title;
    public String titleName;
    public FrameLayout btnBack;

    /**
     * Gson copy of collectionInSetBeanList as generic maps; cell binding and click handling read
     * entries from it by position.
     */
    public List<Map<String, Object>> list;
    public List<CollectionInSetBean> collectionInSetBeanList;
    public boolean isTablet = false;
    public GeneralAdapter generalAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_collection);
        versionName = getVersionName(this);

        // Created only once per activity instance, with this activity passed as the view the
        // presenter reports to.
        if (presenter == null) {
            presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.getInstance());
        }

        // Both extras are read before initView, which shows titleName; the id selects which set's
        // collections are requested.
        String id = getIntent().getStringExtra("id");
        titleName = getIntent().getStringExtra("title");

        initView();

        Log.i("godaily", "config alerydaily:" + DailyConfig.getAlreadyDaily());
        // The daily flag is checked before it is read, so the request carries the updated value
        // rather than the one logged just above.
        DailyConfig.checkAlreadyDaily();
        int alreadyDaily = DailyConfig.getAlreadyDaily();
        Log.i("godaily", "config check alerydaily:" + DailyConfig.getAlreadyDaily());
        // The base URL is set on the shared client before getApiService is called, so the request
        // below goes to this endpoint.
        RetrofitClient.getInstance().setBaseUrl("https://api.coloring.example/api/colorpaint/", 1);
        k_2 observable = RetrofitClient.getApiService().getList("collection_in_set/list", versionName, 40, 0, alreadyDaily, id)
                .compose(ResponseTransformer.handleResultCollectionInSetList());
        ApiFactory apiFactory = (ApiFactory) presenter.apiFactory;
        // Success and error both go to consumers that hold the presenter rather than this
        // activity.
        h.a.x.b disposable = observable.compose(new ApiTransformer(apiFactory))
                .subscribe(new CollectionSuccessConsumer(presenter), new CollectionErrorConsumer(presenter));
        presenter.disposables.b(disposable);
    }


    /**
     * Returns the installed version name, or an empty string if the package lookup fails.
     */
    public String getVersionName(Context context) {
        String version = "";
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e1) {

            e1.printStackTrace();
        }
        return version;
    }

    @Override
    public void getDataSuccess() {
        if (animationView != null) {
            // The loading animation is stopped and hidden 200 ms later, after the grid below has
            // been set up.
            animationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationView.stopAnimator();
                    animationView.setVisibility(View.GONE);
                }
            }, 200);
        }

        collectionInSetBeanList = presenter.collectionInSetBeans;

        isTablet = AppUtils.isTablet(App.instance);
        Gson gson = new Gson();
        // Round-trips the beans through JSON to get plain maps; Gson turns every JSON number in
        // such a map into a Double, which is why "total" is cast to Double below.
        list = gson.fromJson(gson.toJson(collectionInSetBeanList),
                new TypeToken<List<Map<String, Object>>>(){}.getType());

        int finWidth = AppUtils.screenWidth(this);
        int itemSpacing = AppUtils.dpToPx(App.instance, 2);
        int columnCount = 2;
        // Phones get 2 columns with 2 dp spacing, tablets 3 columns with 4 dp spacing.
        if (isTablet) {
            itemSpacing = AppUtils.dpToPx(App.instance, 4);
            columnCount = 3;
        }
        int paintings = 1;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)recyclerView.getLayoutParams();
        // Twice the recycle_layout_width dimension; it is subtracted once per column from the
        // screen width to get realWidth.
        int leftRightPadding = getResources().getDimensionPixelSize(R.dimen.recycle_layout_width)*2;
        int realWidth = finWidth - columnCount*leftRightPadding;
        int width = Strings.availableWidth(columnCount, paintings, itemSpacing, realWidth);
        // Per-column width after the list's side margins: 1000 px available with no margins and 2
        // columns gives 500 px. The cast requires the RecyclerView's parent to supply
        // FrameLayout.LayoutParams.
        final int pictureWidth = (width - lp.leftMargin - lp.rightMargin) / columnCount;

        generalAdapter = new GeneralAdapter(R.layout.layout_feature_collection_item, list,
                new GeneralAdapter.ConvertCallback() {
                    @Override
                    public void onItemConvert(BaseViewHolder baseViewHolder, Map<String, Object> stringObjectMap, final int position) {
                        // These views come from the cell's holder; the local animationView is the
                        // cell's own, not the activity's loading view.
                        ImageView imageView = baseViewHolder.findView(R.id.iv_cover);
                        ProgressBar lottieAnimationView = baseViewHolder.findView(R.id.progressBar);
                        RubikTextView tv_total = baseViewHolder.findView(R.id.tv_total);
                        RubikTextView name = baseViewHolder.findView(R.id.name);
                        DouYinLoadTwoBallView animationView = baseViewHolder.findView(R.id.animationView);

                        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        // The cell height equals the column width, so each cover is square.
                        int height = pictureWidth;
                        // The cell's data is read from the activity's list by position.
                        final Map<String, Object> dailyBean = list.get(position);
                        if (dailyBean.get("total") != null) {
                            // A total of 12.0 after the Gson round trip displays as "12"; a
                            // missing total leaves the label empty.
                            tv_total.setText(String.valueOf(((Double)dailyBean.get("total")).intValue()));
                        } else {
                            tv_total.setText("");
                        }
                        name.setText((String) dailyBean.get("name"));
                        h_2 builder = f.e.a.c_2.e(imageView.getContext()).k().N(dailyBean.get("square_image"));
                        builder = (h_2) Strings.applyOptions(new f_2().e(f.e.a.m.p.i_2.a), Priority.HIGH, builder);
                        // The load-start override shows the placeholder and starts this item's
                        // animation. The one taking the loaded resource sets it, and the failure one
                        // shows the error drawable; both hide the animation.
                        builder.J(new e_2(imageView) {
                                        @Override
                                        public void b(@Nullable Drawable errorDrawable) {
                                            i(null);
                                            ((ImageView) this.c).setImageDrawable(errorDrawable);
                                            animationView.setVisibility(View.VISIBLE);
                                            if (animationView != null) {
                                                animationView.startAnimator();
                                            }
                                        }

                                        @Override
                                        public void e(@NonNull Object resource, @Nullable b transition) {
                                            i((Drawable) resource);
                                            animationView.setVisibility(View.GONE);
                                            if (animationView != null) {
                                                animationView.stopAnimator();
                                            }
                                        }

                                        @Override
                                        public void h(@Nullable Drawable placeholderDrawable) {
                                            i(null);
                                            ((ImageView) this.c).setImageDrawable(placeholderDrawable);
                                            animationView.stopAnimator();
                                            animationView.setVisibility(View.GONE);
                                        }
                                    },
                                null,
                                builder,
                                d_2.a );

                        // Applies the square height to the cover's layout params.
                        layoutParams.height = height;
                        View imageViewCovert = baseViewHolder.findView(R.id.squareCardView);
                        imageViewCovert.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the position and map bound here, so a tap opens the
                                // collection drawn in this cell.
                                onClickEvent(position, dailyBean);
                            }
                        });
                    }
                });
        // The decoration's spacing depends on the same tablet flag that chose the column count.
        recyclerView.addItemDecoration(new LibraryGalleryItemDecoration(isTablet));
        recyclerView.setHasFixedSize(true);
        // The grid uses the column count chosen above, 2 or 3.
        JoyGridLayoutManager staggeredGridLayoutManager = new JoyGridLayoutManager(this,columnCount);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(generalAdapter);
        generalAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail() {
        // On failure only the animation is stopped; no adapter is installed, so the list stays
        // empty.
        if (animationView != null) {
            animationView.stopAnimator();
            animationView.setVisibility(View.GONE);
        }

    }

    /**
     * Must run after setContentView, because it looks up views by id, and after titleName is read,
     * because it shows it. The loading animation started here runs until getDataSuccess or
     * getDataFail stops it.
     */
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        title = findViewById(R.id.title);
        title.setText(titleName);

        animationView = findViewById(R.id.animationView);
        animationView.initView(15);
        animationView.startAnimator();

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds a grid of seven empty maps whose cells only get the square height and a click that
     * opens FeaturedDetailsActivity with no extras. The cell width subtracts (3 × columns − 1)
     * spacings and the side margins from the screen width. With 2 columns, a 1080 px screen, 10 px
     * spacing and no margins, that is (1080 − 50) / 2 = 515 px.
     */
    public void initAdapter() {
        isTablet = AppUtils.isTablet(App.instance);
        final List<Map<String, Object>> list = new ArrayList<>();
        list.add(new HashMap());
        list.add(new HashMap());
        list.add(new HashMap());
        list.add(new HashMap());
        list.add(new HashMap());
        list.add(new HashMap());
        list.add(new HashMap());

        int width = getResources().getDisplayMetrics().widthPixels;

        int column_count = 2;
        if (isTablet) column_count = 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        final int pictureWidth = (width - (column_count * 3 - 1)
                * App.instance.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.main_page_picture_spacing)
                - lp.leftMargin - lp.rightMargin) / column_count;

        generalAdapter = new GeneralAdapter(R.layout.layout_feature_collection_item, list,
                new GeneralAdapter.ConvertCallback() {
                    @Override
                    public void onItemConvert(BaseViewHolder baseViewHolder, Map<String, Object> stringObjectMap, int position) {
                        ImageView imageView = baseViewHolder.findView(R.id.iv_cover);
                        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        int height = pictureWidth;
                        layoutParams.height = height;
                        View imageViewCovert = baseViewHolder.findView(R.id.squareCardView);
                        imageViewCovert.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(FeaturedCollectionActivity.this, FeaturedDetailsActivity.class);
                                startActivityWithSafeDkLog(FeaturedCollectionActivity.this, intent);
                            }
                        });
                    }
                });
        recyclerView.addItemDecoration(new LibraryGalleryItemDecoration(isTablet));
        recyclerView.setHasFixedSize(true);
        JoyGridLayoutManager staggeredGridLayoutManager = new JoyGridLayoutManager(this,column_count);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(generalAdapter);
        generalAdapter.notifyDataSetChanged();
    }


    /**
     * Copies the cell's fields into extras for ThemeActivity. "total" is added only when present,
     * converted from the Gson Double to an int, so a cell without a total sends no such extra.
     */
    public void onClickEvent(int position, Map<String, Object> dailyBean) {
        Intent intent = new Intent(this, ThemeActivity.class);
        intent.putExtra("specialId", (String) dailyBean.get("special_id"));
        intent.putExtra("coverPic", (String) dailyBean.get("square_image"));
        intent.putExtra("bgColor", (String) dailyBean.get("bg_color"));
        intent.putExtra("name", (String) dailyBean.get("name"));
        intent.putExtra("description", (String) dailyBean.get("description"));
        if (dailyBean.get("total") != null) {
            intent.putExtra("total", ((Double)dailyBean.get("total")).intValue());
        }
        intent.putExtra("position", position);
        startActivityWithSafeDkLog(this, intent);
    }

    // Logs the call through SafeDK, then starts the activity; a null intent is ignored.
    public static void startActivityWithSafeDkLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
