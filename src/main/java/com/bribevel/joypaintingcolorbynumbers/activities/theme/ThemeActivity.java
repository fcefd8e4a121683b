/*
 * Shows one theme's paintings as a grid under a collapsing cover banner, and gates locked
 * paintings behind a rewarded video ad. onCreate reads the theme's id, cover, colour, name,
 * description and count from the launching intent, matches a FeaturedEntity from
 * FeaturedFragment's static list, and fills the grid at once from thumbnails cached in
 * SharedPreferences. It then requests the theme's list through CollectionPresenter, and
 * getDataSuccess reads the result from presenter.lgfBean and merges it into the grid and the
 * cache. A tapped painting opens the painting screen, shows PaintUnlockDialog, or, when it is
 * locked and the user is not subscribed, shows the rewarded ad. The ad callbacks record analytics
 * and counters, and onAdHidden opens the painting remembered in recordId, targetUrl, size, type
 * and specialName once onUserRewarded has set isWatchAd.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.RxjavaRetrofit.response.ResponseTransformer;
import com.bribevel.joypaintingcolorbynumbers.SaveObjectUtils;
import com.bribevel.joypaintingcolorbynumbers.activities.featured.FeaturedAdapter;
import com.bribevel.joypaintingcolorbynumbers.activities.featured.FeaturedFragment;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.LibraryGalleryItemDecoration;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.PictureAdapter;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.FoldHeaderView;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.HeaderView;
import com.bribevel.joypaintingcolorbynumbers.bean.FeaturedEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.LGFBean;
import com.bribevel.joypaintingcolorbynumbers.bean.ThumbnailBean;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BaseActivity;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import paint.shared.base.analytics.AnalyticsInitializer;
import paint.shared.base.collection.CollectionErrorConsumer;
import paint.shared.base.collection.CollectionPresenter;
import paint.shared.base.collection.CollectionSuccessConsumer;
import paint.shared.base.collection.CollectionView;
import paint.shared.base.collection.DailyModel;
import paint.shared.base.common.binding.ThemeDataBinding;
import paint.shared.base.common.config.AppConfig;
import paint.shared.base.common.touch.PressFeedbackListener;
import paint.shared.base.common.util.helper.PreferenceStore;
import paint.shared.base.common.util.helper.ToastMaker;
import paint.shared.base.daily.prefs.DailyPrefs;
import paint.shared.base.feature.dialog.unlock.PaintUnlockDialog;
import paint.shared.base.feature.host.DialogContext;
import paint.shared.base.feature.navigation.AppNavigator;
import paint.shared.base.network.ApiConfig;
import paint.shared.base.network.client.ApiFactory;
import paint.shared.base.network.client.ApiTransformer;
import paint.shared.base.paintstate.data.manager.PaintStateManager;
import f.e.a.c_2;
import f.e.a.h_2;
import f.e.a.m.p.i_2;
import f.e.a.q.e_2;
import f.e.a.q.f_2;
import f.e.a.q.i.j_2;
import f.e.a.q.j.b;
import f.e.a.s.d_2;

import utils.common.app.AppUtils;

import h.a.k_2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Serves as the CollectionView for the list request, as the MAX rewarded-ad and revenue listener
 * for the unlock ad, and as the offset listener that initTopView registers on appBarLayout, which
 * drives onOffsetChanged.
 */
public class ThemeActivity extends BaseActivity implements CollectionView, MaxRewardedAdListener, MaxAdRevenueListener,
        AppBarLayout.d_2 {


    public FrameLayout btnBack;
    public View view;
    public ThemeDataBinding mDataBinding;
    /**
     * Cover image URL from the "coverPic" extra; initTopView loads it into the banner, and it
     * becomes the thumbnail of the fallback entity built in onCreate.
     */
    public String coverPic;

    /**
     * Theme id from the "specialId" extra; it keys the cached id list, names the per-theme object
     * store and is sent with the list request.
     */
    public String specialId;

    public String name;
    public String recordId;
    public String targetUrl;
    public String size;
    public String type;
    public String specialName;
    public String bgColor;
    public String description;
    /**
     * Picture count shown in the fold header; 0 means the intent carried none, and getDataSuccess
     * then fills it from the response.
     */
    public int total;
    /**
     * Entity whose special id matches specialId; when none is found, onCreate logs an event and
     * finishes.
     */
    public FeaturedEntity targetEntity;

    public ImageView featuredBannerIV;
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public Toolbar toolbar;
    public FoldHeaderView foldHeaderView;
    public HeaderView toolbarHeaderView;
    public DouYinLoadTwoBallView loading_animation, banner_loading_animation;
    public ThemeAdapter themeAdapter;
    public LinearLayout ll_cover;
    public GridLayoutManager gridLayoutManager;
    /**
     * Ids in the order of the last stored list, persisted in "ThemePicIdsRecord" under the theme
     * id in List.toString form, for example "[12, 34]", which getThumbIds parses back.
     */
    public List<String> thumbIdList;
    public LGFBean lgfBean;

    public SaveObjectUtils saveObjectUtils;
    public CollectionPresenter presenter;
    /**
     * List shown by the grid after onCreate hands it to the adapter; it is final and is changed in
     * place, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    public final List<ThumbnailBean> thumbnailBeanList = new ArrayList<>();
    /**
     * True until the first response has rewritten the cached id list; after that, getDataSuccess
     * appends pages without removing duplicates.
     */
    public boolean refreshHeadPic = true;

    /**
     * Set by onUserRewarded and read and cleared by onAdHidden, so only a rewarded viewing opens
     * the remembered painting.
     */
    public boolean isWatchAd;

    public MaxRewardedAd maxRewardedAd;

    /**
     * Count of consecutive load failures; onAdLoadFailed uses it for the retry delay and
     * onAdLoaded resets it.
     */
    public int rewardRetryAttempt;

    public final int retryReqTime = 0;

    /**
     * Created on the first load failure and reused afterwards; onDestroy removes any retry still
     * queued on it.
     */
    public Handler adHandler;
    public Runnable adRunnable;
    /**
     * Set in initView and used there for the column count, the item spacing and the adapter.
     */
    public boolean isTablet = false;

    /**
     * Fetches the rewarded ad for the unit id, registers this activity as both listeners and
     * starts the first load. Later loads come from the retry in onAdLoadFailed, from
     * onAdDisplayFailed and from onAdHidden. Only the SDK init callback in onCreate calls this,
     * and only when the click limit is not reached.
     */
    public void createRewardedAd() {
        maxRewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", this);
        maxRewardedAd.setListener(this);
        maxRewardedAd.setRevenueListener(this);
        maxRewardedAd.loadAd();
    }

    /**
     * Parses the List.toString form written by getDataSuccess. Example: stored "[12, 34, 56]" has
     * its quotes removed, loses the first and last characters to give "12, 34, 56", and splits on
     * ", " into three ids. A missing or empty entry gives an empty list. Ids must not contain ", "
     * or they split apart.
     */
    private ArrayList getThumbIds(String specialId) {
        String picsString = getSharedPreferences("ThemePicIdsRecord", 0).getString(specialId, "");
        ArrayList picIds = new ArrayList();
        if (picsString != null && !picsString.equals("")) {
            String unquoted = picsString.replace("\"", "");
            String[] temp = unquoted.substring(1, unquoted.length() - 1).split(", ");
            for (int i = 0; i < temp.length; i++) {
                picIds.add(temp[i]);
            }
        }
        return picIds;
    }

    @Override
    public void getDataSuccess() {
        // The presenter keeps the parsed response, so this callback reads it from
        // presenter.lgfBean instead of receiving it as an argument.
        lgfBean = presenter.lgfBean;

        // Only a launch without a "total" extra takes this path; the header is then rebound with
        // the server's count.
        if (total == 0) {
            total = lgfBean.getTotal();
            foldHeaderView.bindHeader(name, description, total);
        }

        List<ThumbnailBean> thumbnailBeanList = lgfBean.getThumbnailBeanList();
        if (thumbnailBeanList != null && thumbnailBeanList.size() > 0) {
            List<String> localIds = getThumbIds(targetEntity.getSpecial_id());
            // No cached ids for this theme: each bean is stored under its id in the per-theme
            // object store, the id list is persisted, and the response list is shown directly.
            if (localIds == null || localIds.size() == 0) {
                if (thumbIdList == null) {
                    thumbIdList = new ArrayList<>();
                } else {
                    thumbIdList.clear();
                }
                for (int i = 0; i < thumbnailBeanList.size(); i++) {
                    saveObjectUtils.setObject(thumbnailBeanList.get(i).getId(), thumbnailBeanList.get(i));
                    thumbIdList.add(thumbnailBeanList.get(i).getId());
                }
                SharedPreferences thumbSP = getSharedPreferences("ThemePicIdsRecord", 0);
                SharedPreferences.Editor thumbEditor = thumbSP.edit();
                thumbEditor.putString(targetEntity.getSpecial_id(), thumbIdList.toString());
                // commit() writes synchronously, so the id list is on disk before the grid is
                // updated.
                thumbEditor.commit();

                // Marks the cache as refreshed, so later responses on this screen take the append
                // branch.
                refreshHeadPic = false;

                themeAdapter.setPaintList(thumbnailBeanList);
                mDataBinding.recyclerView.setAdapter(themeAdapter);
                themeAdapter.notifyDataSetChanged();

                loading_animation.stopAnimator();
                loading_animation.setVisibility(View.GONE);
            } else {
                // The grid was already filled from the cache in onCreate. The first response
                // rewrites the cache in the response's order and appends only beans whose id is
                // not already shown, found by a linear scan. Example: shown [a, b] and response
                // [b, c] append c, and the cache becomes [b, c].
                if (refreshHeadPic) {
                    thumbIdList = new ArrayList<>();
                    for (int i = 0; i < thumbnailBeanList.size(); i++) {
                        saveObjectUtils.setObject(thumbnailBeanList.get(i).getId(), thumbnailBeanList.get(i));
                        thumbIdList.add(thumbnailBeanList.get(i).getId());

                        boolean isNew = true;

                        for (int k = 0; k < this.thumbnailBeanList.size(); k++) {
                            ThumbnailBean shown = this.thumbnailBeanList.get(k);
                            if (shown != null && thumbnailBeanList.get(i).getId().equals(shown.getId())) {
                                isNew = false;
                            }
                        }
                        if (isNew) {
                            this.thumbnailBeanList.add(thumbnailBeanList.get(i));
                        }
                    }

                    SharedPreferences thumbSP = getSharedPreferences("ThemePicIdsRecord", 0);
                    SharedPreferences.Editor thumbEditor = thumbSP.edit();
                    thumbEditor.putString(targetEntity.getSpecial_id(), thumbIdList.toString());
                    thumbEditor.commit();

                    refreshHeadPic = false;
                } else {
                    // Responses after the refresh are appended whole, with no duplicate check.
                    this.thumbnailBeanList.addAll(thumbnailBeanList);
                }
                // The shown list was changed in place, so a full refresh is enough.
                themeAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void getDataFail() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void hideNavigationBar() {
        // The hide flags are first set on the window attributes, then set again on the decor view
        // together with the layout flags.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);

        // IMMERSIVE_STICKY lets a swipe show the bars for a moment and then hide them again,
        // without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and the views must be found before
        // initView and initTopView use them.
        setContentView(R.layout.ac_theme);
        AnalyticsInitializer.getInstance().init();

        featuredBannerIV = findViewById(R.id.iv_cover);

        appBarLayout = findViewById(R.id.a_p_p_b_a_r);
        collapsingToolbarLayout = findViewById(R.id.c_o_l_l_a_p_s_i_n_g__t_o_o_l_b_a_r);
        toolbar = findViewById(R.id.toolbar);
        toolbarHeaderView = findViewById(R.id.view_theme_header);
        btnBack = toolbarHeaderView.findViewById(R.id.btn_back);
        ImageView img_back = toolbarHeaderView.findViewById(R.id.btnback);
        // The touch listener gives press feedback on the inner back image, and the click listener
        // closes the screen.
        btnBack.setOnTouchListener(new PressFeedbackListener(img_back));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        foldHeaderView = findViewById(R.id.view_theme_header_fold);
        ll_cover = findViewById(R.id.ll_cover);

        banner_loading_animation = findViewById(R.id.banner_loading_animation);
        loading_animation = findViewById(R.id.loading_animation);

        banner_loading_animation.initView(15);
        loading_animation.initView(15);

        ViewCompat.setNestedScrollingEnabled(featuredBannerIV, true);

        hideNavigationBar();
        // Result code 10 goes back to the caller however this screen is closed, unless a later
        // call changes it.
        setResult(10);

        Intent intent = getIntent();
        specialId = intent.getStringExtra("specialId");
        coverPic = intent.getStringExtra("coverPic");
        bgColor = intent.getStringExtra("bgColor");
        name = intent.getStringExtra("name");
        description = intent.getStringExtra("description");
        total = intent.getIntExtra("total", 0);

        // Only the presence of "position" is checked; a launch without it finishes the screen.
        int position = intent.getIntExtra("position", -1);
        if (position == -1) {
            finish();
        }

        Bundle pictureBundle0 = new Bundle();
        pictureBundle0.putString("specialId", specialId);
        // Logs a "click_collection" event with the theme id on every open.
        FirebaseAnalytics.getInstance(this).a.zzx("click_collection", pictureBundle0);

        // The static list is shared with FeaturedFragment. If it has entries, the last entry whose
        // id equals specialId becomes the target. If it is null or empty, a minimal entity is
        // built from the intent's id and cover.
        List<FeaturedEntity> featuredEntityList = FeaturedFragment.featuredEntityList;
        if (null != featuredEntityList && featuredEntityList.size() > 0) {
            // 取出targetEntity
            for (int i = 0; i < FeaturedFragment.featuredEntityList.size(); i++) {
                FeaturedEntity item = FeaturedFragment.featuredEntityList.get(i);
                if (item != null && item.getSpecial_id() != null) {
                    if (specialId.equals(item.getSpecial_id())) {
                        targetEntity = item;
                    }
                }
            }
        } else {
            targetEntity = new FeaturedEntity();
            targetEntity.setSpecial_id(specialId);
            targetEntity.setThumbnail(coverPic);
        }

        // Reached only when the featured list had entries but none matched; the event records that
        // case before the screen closes.
        if (targetEntity == null) {
            FirebaseAnalytics.getInstance(this).a.zzx("TATargetEntity", pictureBundle0);
            finish();
            return;
        } else
            targetEntity.setSpecial_id(specialId);

        // The object store is named "themePicSP" plus the theme id, so each theme keeps its beans
        // apart; the cached id list is read here so the grid can be filled before the network
        // answers.
        if (saveObjectUtils == null) {
            saveObjectUtils = new SaveObjectUtils(this, "themePicSP" + targetEntity.getSpecial_id());
            thumbIdList = getThumbIds(targetEntity.getSpecial_id());
        }
        if (presenter == null) {
            presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.getInstance());
        }
        // The data binding must exist before initView, which assigns its recyclerView, and
        // initTopView later paints this view's background.
        view = findViewById(R.id.rcvv_themec);
        if (mDataBinding == null) {
            mDataBinding = new ThemeDataBinding(view);
        }
        initView(view);
        initTopView();
        // Each cached id is turned back into its ThumbnailBean from the object store, in cached
        // order, and shown at once.
        if (thumbIdList != null && thumbIdList.size() > 0) {
            List<ThumbnailBean> beanList = new ArrayList<>();
            for (int i = 0; i < thumbIdList.size(); i++) {
                ThumbnailBean lgfBean = (ThumbnailBean) saveObjectUtils.getObject(thumbIdList.get(i), ThumbnailBean.class);
                beanList.add(lgfBean);
            }
            thumbnailBeanList.addAll(beanList);
            themeAdapter.setPaintList(thumbnailBeanList);
            mDataBinding.recyclerView.setAdapter(themeAdapter);
            themeAdapter.notifyDataSetChanged();

            loading_animation.setVisibility(View.GONE);
        }

        // The list request below is the only source of data when there is no cache.
        loading_animation.startAnimator();

        // 请求专题图片列表
        int dayIndex = DailyPrefs.getDayIndex();
        // The base URL is switched before the request is built. The call passes "list/", the theme
        // id, the fixed values "40" and 0, and today's day index from DailyPrefs.
        ApiConfig.getInstance().setBaseUrl("https://api.paintstudio.example/api/colorpaint/collectionpaint/", 3);
        k_2 listObservable = presenter.apiService.getCollectionList("list/", specialId, "40", 0, dayIndex)
                .compose(ResponseTransformer.handleResultForLGF());
        ApiFactory apiFactory = (ApiFactory) presenter.apiFactory;
        // The success and error consumers both get the presenter, and the subscription is added to
        // presenter.disposables.
        h.a.x.b disposable = listObservable.compose(new ApiTransformer(apiFactory))
                .subscribe(new CollectionSuccessConsumer(presenter), new CollectionErrorConsumer(presenter));
        presenter.disposables.b(disposable);


        // MAX is chosen as the mediation provider before the SDK starts; once it is ready, the
        // rewarded ad is created unless AppUtils reports the click limit reached, as the log text
        // notes.
        AppLovinSdk.getInstance(this.getApplicationContext()).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this.getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                if (AppUtils.isClickLimitReached()) {
                    Log.i("goCount", "24 小时内点击超过限制, 拒绝广告初始化");
                    return;
                }
                Log.i("goads", "onSdkInitialized and run initInter " + getClass());
                createRewardedAd();
            }
        });


    }

    @Override
    public void onDestroy() {
        // The queued retry is removed so loadAd does not run for a destroyed screen, and the
        // listeners are cleared so the ad object stops calling back into this activity.
        super.onDestroy();
        if (adHandler != null && adRunnable != null) {
            adHandler.removeCallbacks(adRunnable);
        }
        if (maxRewardedAd != null) {
            maxRewardedAd.setListener(null);
            maxRewardedAd.setRevenueListener(null);
        }
    }

    public void initView(View view) {
        // When FeaturedAdapter.fdataObj has an entry for this theme whose "thumbnail" equals the
        // entity's thumbnail, the banner loads the bundled file under assets/featured named by
        // that entry's "png". A missing entry makes jo null; the exception is caught, and the
        // remote thumbnail URL is loaded instead.
        if (FeaturedAdapter.fdataObj != null) {
            String thumbUrl = targetEntity.getThumbnail();
            boolean isLocalCache = false;

            try {
                JSONObject jo = FeaturedAdapter.fdataObj.optJSONObject(targetEntity.getSpecial_id());
                if (jo.optString("thumbnail").equals(thumbUrl)) {
                    isLocalCache = true;
                    Uri uri = Uri.parse(String.format("file:///android_asset/featured/" + jo.optString("png")));
                    ((h_2) c_2.e(App.instance).o(uri)
                            .D(new e_2<Drawable>() {
                                @Override
                                public boolean i(Drawable resource, Object model, j_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean g(@Nullable GlideException e, Object model, j_2<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            }).h()).K(featuredBannerIV);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isLocalCache) {
                ((h_2) c_2.e(App.instance)
                        .q(thumbUrl)
                        .D(new e_2<Drawable>() {
                            @Override
                            public boolean i(Drawable resource, Object model, j_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean g(@Nullable GlideException e, Object model, j_2<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        }).h()).K(featuredBannerIV);
            }
        }

        // 判断当前是平板还是手机
        isTablet = AppUtils.isTablet(App.instance);
        // Tablets get three columns and phones two; the same flag sets the item spacing and is
        // passed to the adapter.
        int columnCount = isTablet ? 3 : 2;

        gridLayoutManager = new GridLayoutManager(this, columnCount);
        // The RecyclerView is looked up inside the passed view and stored on the binding, which
        // onCreate and getDataSuccess then use.
        mDataBinding.recyclerView = view.findViewById(R.id.rcv_all_theme);
        mDataBinding.recyclerView.addItemDecoration(new LibraryGalleryItemDecoration(isTablet));
        mDataBinding.recyclerView.setLayoutManager(gridLayoutManager);

        themeAdapter = new ThemeAdapter(this, specialId, targetEntity.getName(), isTablet);
        themeAdapter.setPictureOnClickListener(new PictureAdapter.OnPictureClickListener() {
            @Override
            public void onPictureClick(int position) {
                // Taps are debounced through the static lastClickTime shared by every
                // ThemeAdapter. Example: a tap at 1000 ms blocks one at 1300 ms (300 <= 400) but
                // allows one at 1450 ms. Ignored taps do not move lastClickTime.
                long curTime = System.currentTimeMillis();
                if (ThemeAdapter.lastClickTime != 0 && curTime - ThemeAdapter.lastClickTime <= 400) {
                    return;
                }
                ThemeAdapter.lastClickTime = curTime;

                ThumbnailBean bean = (ThumbnailBean) themeAdapter.getPaintList().get(position);
                String zip = bean.getZip();
                String id = bean.getId();
                // Size and type are kept in fields because onAdHidden needs them to open the
                // painting after the ad.
                size = bean.getSize();
                type = bean.getType();

                // 判断是否解锁
                boolean isLocked = !PaintStateManager.getInstance().isUnlocked(id);
                int purchase_type = bean.getPurchase_type();

                // A painting needs the ad only when the user is not subscribed, PaintStateManager
                // does not list it as unlocked, and its purchase_type is not 0; purchase_type 0
                // always opens freely.
                if (!AppConfig.isSubscribed && isLocked && purchase_type != 0) {
                    // The painting is remembered in fields for onAdHidden, since showAd returns
                    // before the ad is watched.
                    recordId = id;
                    targetUrl = zip;

                    specialName = targetEntity.getName();

                    Bundle bundle = new Bundle();
                    bundle.putString("scene", "video_pic");

                    // 观看广告,解锁图片
                    if (maxRewardedAd != null && maxRewardedAd.isReady()) {
                        // 点击图片
                        // preferences 记录colorList 图片类型，数字图片
                        SharedPreferences picTypeSp = App.instance.getSharedPreferences("colorSetRecord",
                                Context.MODE_PRIVATE);
                        // Stores picType "lock" in "colorSetRecord", and stores the tap source in
                        // "ADSRecord", which onUserRewarded reads back for its events; commit()
                        // makes both writes finish before the ad is shown.
                        SharedPreferences.Editor picTypeEditor = picTypeSp.edit();
                        picTypeEditor.putString("picType", "lock");
                        picTypeEditor.commit();

                        // preferences 记录观看激励视频的点击来源
                        SharedPreferences rewardPictureSP = App.instance.getSharedPreferences("ADSRecord",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor rewardPictureEditor = rewardPictureSP.edit();
                        rewardPictureEditor.putString("rewardTap", "reward_pic_unlock");
                        rewardPictureEditor.commit();


                        // Both listeners are set again before showAd, so this activity receives
                        // the reward and hide callbacks.
                        maxRewardedAd.setListener(ThemeActivity.this);
                        maxRewardedAd.setRevenueListener(ThemeActivity.this);
                        maxRewardedAd.showAd();
                    } else {
                        // With no ad ready, a no-fill event is logged and a toast is shown; the
                        // painting is not opened.
                        FirebaseAnalytics.getInstance(App.instance).a.zzx("show_rewardvideo_but_nofill", bundle);
                        ToastMaker.makeText(ThemeActivity.this,
                                ThemeActivity.this.getResources().getString(R.string.ad_not_ready), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                if (AppConfig.isSubscribed) {
                    Log.i("vipc", "订阅用户，直接解锁图片 ThemeActivity");
                }

                // 查看当前图片的完成度
                int complete = 1;
                // complete starts at 1, so a painting with no record, or whose status cannot be
                // read, opens normally; only status 2 shows PaintUnlockDialog.
                if (PaintStateManager.getInstance().getRecord(bean.getId()) != null) {
                    try {
                        complete = PaintStateManager.getInstance().getRecord(bean.getId()).status;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (complete == 2) {
                    // The dialog gets whether the painting's file exists on disk, plus the
                    // painting's type and size parsed by AppUtils.
                    PaintUnlockDialog paintUnlockDialog = new PaintUnlockDialog(ThemeActivity.this,
                            bean.getId(), null,
                            new DialogContext(ThemeActivity.this),
                            PaintUnlockDialog.buildState(AppUtils.getPaintFile(bean.getId()).exists(),
                                    false, true),
                            AppUtils.parseType(bean.getType()),
                            AppUtils.parseSize(bean.getSize()),
                            true);
                    paintUnlockDialog.show();
                } else {
                    boolean isSentOpenEvent = getSharedPreferences("startRecord",
                            0).getBoolean("sent_first_pic_open", false);

                    if (isSentOpenEvent) { // 之后进入图片
                        AppNavigator.openPaint(ThemeActivity.this, id, zip, size, type, targetEntity.getName());
                    } else { // 首次进入图片
                        AppNavigator.openPaint(ThemeActivity.this, id, zip, size, type, targetEntity.getName());
                    }
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item closes the screen, although initTopView hides the up arrow, so back
        // normally comes from btnBack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initTopView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The header is bound here with the intent values and bound again in getDataSuccess when
        // the server supplies the total.
        foldHeaderView.bindHeader(name, description, total);
        // bind the title views once
        if (!toolbarHeaderView.isBound) {
            toolbarHeaderView.titleLayout = (RelativeLayout) toolbarHeaderView.findViewById(2131362578);
            toolbarHeaderView.tvTitle = (RubikTextView) toolbarHeaderView.findViewById(R.id.title);
            toolbarHeaderView.isBound = true;
        }
        toolbarHeaderView.tvTitle.setText(name);
        // A blank title keeps the collapsing layout from drawing text of its own; the theme name
        // is shown through tvTitle instead.
        collapsingToolbarLayout.setTitle(" ");

        // The banner spinner runs until the cover request calls back with a ready image.
        banner_loading_animation.setVisibility(View.VISIBLE);
        banner_loading_animation.startAnimator();

        // The banner height is computed once and applied when the cover image arrives.
        final int coverHeight = AppUtils.getBannerHeight(this);

        // Builds the cover request for coverPic with HIGH priority among its options.
        h_2<Drawable> requestBuilder = c_2.c(this).g(this)
                .q(coverPic)
                .a(new f_2()
                        .w(true)
                        .e(i_2.c)
                        .s(Priority.HIGH));

        h_2<Drawable> fullRequestBuilder = requestBuilder.D(new e_2<Drawable>() {

            @Override
            public boolean g(@Nullable GlideException e, Object model, j_2<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean i(Drawable resource, Object model, j_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The spinner is hidden when the cover image is ready.
                banner_loading_animation.setVisibility(View.GONE);
                if (banner_loading_animation != null) {
                    banner_loading_animation.stopAnimator();
                }
                return false;
            }
        }).h();

        // The custom target sets the drawable itself and forces the banner to coverHeight, so the
        // cover fills a fixed height however large the image is.
        fullRequestBuilder.J(new f.e.a.q.i.h_2<Drawable>() {
            @Override
            public void e(@NonNull Drawable resource, @Nullable b<? super Drawable> transition) {
                featuredBannerIV.setImageDrawable(resource);

                ViewGroup.LayoutParams params = featuredBannerIV.getLayoutParams();
                params.height = coverHeight;
                featuredBannerIV.setLayoutParams(params);

            }
        }, null, fullRequestBuilder, d_2.a);

        // bgColor must be "#" followed by six hex digits. Example: "#3A7BD5" gives "#003A7BD5" and
        // "#FF3A7BD5", a top-to-bottom fade from clear to solid over the cover, while the list's
        // background gets the plain colour.
        if (!TextUtils.isEmpty(bgColor)) {
            String colorHex = bgColor.substring(1, bgColor.length());
            String colorStart = "#00" + colorHex;
            String colorEnd = "#FF" + colorHex;

            int startColor = Color.parseColor(colorStart);
            int endColor = Color.parseColor(colorEnd);
            int[] colors = new int[]{startColor, endColor};

            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

            ll_cover.setBackground(drawable);
            view.setBackgroundColor(Color.parseColor(bgColor));
        }
        // Registering here makes onOffsetChanged run as the app bar scrolls.
        this.appBarLayout.a(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The grid is redrawn when the screen returns, so any painting state its cells read is
        // current.
        themeAdapter.notifyDataSetChanged();
    }

    // Scroll offset status
    public boolean isHideToolbarView = false;

    @SuppressLint("Range")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // percentage is how far the app bar has collapsed. Example: a range of 600 with an offset
        // of -300 gives 0.5, and an offset of -600 gives 1.0, which is fully collapsed.
        int offset = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) offset;

        // Fully collapsed: the title shows and the toolbar takes the theme colour, or stays clear
        // when there is none. The flag flips so each branch runs once per transition, not on every
        // scroll step.
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            toolbarHeaderView.tvTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bgColor)) {
                toolbar.setBackgroundColor(Color.parseColor(bgColor));
            } else {
                toolbar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
            isHideToolbarView = !isHideToolbarView;
        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            toolbarHeaderView.tvTitle.setVisibility(View.GONE);
            toolbar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            isHideToolbarView = !isHideToolbarView;
        }
    }


    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {

        Log.i("goads", "onUserRewarded " + ThemeActivity.class);

        // Lets onAdHidden, which runs after this, open the painting remembered at tap time.
        isWatchAd = true;

        // 累积广告观看次数标记
        SharedPreferences adSp = App.instance.getSharedPreferences("ADSRecord", Context.MODE_PRIVATE);
        int rewardVideoAdCount = adSp.getInt("rewardAdCount", 0);
        // 观看类型是否是 点击图片解锁
        String rewardTap = adSp.getString("rewardTap", "");
        SharedPreferences.Editor rewardVideoEditor = adSp.edit();
        // The count is pre-incremented, so the stored and tested values are the new count.
        // Example: a stored 2 becomes 3, which also fires "ad_displayed_show3" below.
        rewardVideoEditor.putInt("rewardAdCount", ++rewardVideoAdCount);
        rewardVideoEditor.commit();

        Bundle bundle = new Bundle();
        bundle.putString("type", "rewardvideo");
        bundle.putString("tap", rewardTap);
        // The tap source from "ADSRecord" goes into both the Firebase and AppsFlyer events; an
        // AppsFlyer failure is caught so the milestone checks below still run.
        FirebaseAnalytics.getInstance(getApplicationContext()).a.zzx("ad_impression_all", bundle);

        try {
            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.put("type", "rewardvideo");
            eventValues.put("tap", rewardTap);
            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_impression_all", eventValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The milestone events fire only when the count equals exactly 3 or 5, so each fires once
        // per install unless the counter is cleared.
        if (rewardVideoAdCount == 3) {
            FirebaseAnalytics.getInstance(getApplicationContext()).a.zzx("ad_displayed_show3", null);
        }

        if (rewardVideoAdCount == 5) {
            FirebaseAnalytics.getInstance(getApplicationContext()).a.zzx("ad_displayed_show5", null);
        }
    }


    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        Log.i("goads", "onRewardedVideoStarted " + ThemeActivity.class);
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.i("goads", "onRewardedVideoCompleted " + ThemeActivity.class);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {

        // Reset retry attempt
        Log.i("goads", "onAdLoaded " + ThemeActivity.class);
        // A successful load resets the backoff, so the next failure waits 2 s again.
        rewardRetryAttempt = 0;

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {

        // Rewarded ad failed to load, retry with exponentially higher delays up to 64 seconds

        rewardRetryAttempt++;
        // Example delays: attempt 1 waits 2 s, attempt 2 waits 4 s, and attempt 6 or any later one
        // waits 2^6 = 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, rewardRetryAttempt)));

        if (adHandler == null) adHandler = new Handler();
        if (adRunnable == null) {
            // One runnable is reused for every retry; it loads whatever maxRewardedAd holds when
            // it runs.
            adRunnable = new Runnable() {

                @Override
                public void run() {
                    if (maxRewardedAd != null) maxRewardedAd.loadAd();
                }
            };
        }

        adHandler.postDelayed(adRunnable, delayMillis);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        if (ad != null) {
            // Reports the ad's revenue in USD to the Facebook logger, with the ad unit id as the
            // content entry.
            AppEventsLogger fblogger = AppEventsLogger.g(App.instance);
            Bundle params = new Bundle();
            params.putString("fb_currency", "USD");
            params.putString("fb_content_type", "product");
            params.putString("fb_content", "[{\"id\": \"" + ad.getAdUnitId() + "\", \"quantity\": 1}]");
            fblogger.f(new BigDecimal(ad.getRevenue()), Currency.getInstance("USD"), params);
        }

        // firebase analytics
        Bundle bundle2 = new Bundle();
        bundle2.putString("scene", "video_pic");
        // The "ad_video_show" event goes to Firebase and AppsFlyer; the AppsFlyer calls and the
        // revenue event are inside the try, so a failure there does not stop the counters below.
        FirebaseAnalytics.getInstance(getApplicationContext())
                .a.zzx("ad_video_show", bundle2);

        // AppsFlyerTracker中发生
        try {
            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.put("scene", "video_pic");

            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_video_show",
                    eventValues);

            HashMap<String, Object> revenueValues = new HashMap<>();
            revenueValues.put("revenue", ad.getRevenue());
            revenueValues.put("network", ad.getNetworkName());
            revenueValues.put("placementId", ad.getNetworkPlacement());
            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_reward_impression", revenueValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // displayTimes is the lifetime display count including this one; it is stored back after
        // the milestone checks.
        int displayTimes = PreferenceStore.getInt("reward_display_time", 0) + 1;

        SharedPreferences prefs = App.instance.getSharedPreferences("logday", Context.MODE_PRIVATE);
        // day1_open defaults to -1, which makes timeDifference about the current epoch time, far
        // past both windows, so neither milestone fires without a recorded first day.
        long day1_open = prefs.getLong("day1_open", -1);
        long now = System.currentTimeMillis();
        // Example: 24 h is 86,400,000 ms and 3 days is 259,200,000 ms, both within int range
        // before widening. The 4th display within a day logs "rv_4_24h"; the 8th within three days
        // logs "rv_8_72h".
        long day24hTime = 24 * 60 * 60 * 1000;
        long day3to7Time = 3 * 24 * 60 * 60 * 1000;
        // 计算当前时间与day1_open的时间差
        long timeDifference = now - day1_open;
        if (timeDifference <= day24hTime && displayTimes == 4) {
            FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).a.zzx("rv_4_24h", null);
            HashMap<String, Object> event2Values = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(App.instance.getApplicationContext(), "rv_4_24h", event2Values);
        } else if (timeDifference <= day3to7Time && displayTimes == 8) {
            FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).a.zzx("rv_8_72h", null);
            HashMap<String, Object> event2Values = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(App.instance.getApplicationContext(), "rv_8_72h", event2Values);
        }
        AppUtils.reportRewardDisplayCount(getApplicationContext(), displayTimes);
        PreferenceStore.putInt("reward_display_time", displayTimes);

        // preferences 保存上一次激励视频结束展示的最晚时间戳
        PreferenceStore.putLong("last_reward_ad_time", System.currentTimeMillis() + 90 * 1000);

    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // The error bundle built by AppUtils is logged, then a new ad is loaded so the next tap
        // can show one.
        Bundle bundle = AppUtils.buildAdErrorBundle(ad, error);
        FirebaseAnalytics.getInstance(App.instance).a.zzx("onAdDisplayFailed", bundle);

        // Rewarded ad failed to display, load the next ad
        if (maxRewardedAd != null) maxRewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Bundle bundle = AppUtils.buildAdClickBundle(ad);
        FirebaseAnalytics.getInstance(App.instance).a.zzx("onAdClicked", bundle);

        try {
            // Clicks from either of these two network names add to "admob_click_record_count"; any
            // exception, such as a null network name, is caught so the AppsFlyer event below still
            // runs.
            if (ad.getNetworkName().equals("Google Admob")) {
                int admob_count = PreferenceStore.getInt("admob_click_record_count", 0);

                admob_count += 1;

                PreferenceStore.putInt("admob_click_record_count", admob_count);
                Log.i("gocount", "admob_count:" + admob_count);
            }
            if (ad.getNetworkName().equals("Google Ad Manager")) {
                int ad_manager_count = PreferenceStore.getInt("admob_click_record_count", 0);

                ad_manager_count += 1;

                PreferenceStore.putInt("admob_click_record_count", ad_manager_count);
                Log.i("gocount", "ad_manager_count:" + ad_manager_count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // AppsFlyerTracker中发生
        HashMap<String, Object> revenueValues = new HashMap<>();
        revenueValues.put("revenue", ad.getRevenue());
        revenueValues.put("network", ad.getNetworkName());
        revenueValues.put("placementId", ad.getNetworkPlacement());
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_reward_click", revenueValues);
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Rewarded ad is hidden, load the next ad
        if (maxRewardedAd != null) maxRewardedAd.loadAd();

        // Closing without a reward logs "ad_video_end"; the next ad is already loading either way.
        if (!isWatchAd) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("scene", "video_pic");
            FirebaseAnalytics.getInstance(getApplicationContext())
                    .a.zzx("ad_video_end", bundle2);
        }

        // Opens the painting remembered at tap time only after a reward, then clears the flag and
        // the fields so a later unrewarded close opens nothing.
        if (isWatchAd && recordId != null) {
            AppNavigator.openPaint(this, recordId, targetUrl, size, type, specialName);

            isWatchAd = false;

            recordId = null;
            size = null;
            type = null;
            specialName = null;
        }
    }


    /**
     * 收益回调
     */
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        // Ad revenue
        //applovin
        if (ad != null) {
            //for firebase analytics
            Bundle bundle = new Bundle();
            // Builds a Firebase ad_impression event with the MAX platform, network, format, unit
            // id and revenue in USD.
            bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, "MAX");
            bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
            bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getLabel());
            bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, ad.getRevenue());
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            FirebaseAnalytics.getInstance(App.instance).a.zzx(
                    FirebaseAnalytics.Event.AD_IMPRESSION, bundle);
        }

        // Revenue is also passed to AppUtils for tracking, apart from the Firebase event above.
        AppUtils.trackAdRevenue(getApplicationContext(), ad);

        // Revenue adds up in "TaichiTroasCache" until the total reaches 0.01; the total is then
        // reported and the cache reset. Example: 0.004 plus 0.003 stores 0.007; a further 0.005
        // gives 0.012, which is reported, and the cache returns to 0.
        float userTroas = (float) (PreferenceStore.getFloat("TaichiTroasCache", 0f) + ad.getRevenue());
        if (userTroas >= 0.01) {
            AppUtils.reportTroas(ThemeActivity.this, userTroas);
            PreferenceStore.putFloat("TaichiTroasCache", 0f);
        } else {
            PreferenceStore.putFloat("TaichiTroasCache", userTroas);
        }
    }

}
