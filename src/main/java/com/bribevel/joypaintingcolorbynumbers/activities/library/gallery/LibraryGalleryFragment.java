/*
 * Shows one picture category as a paging grid of thumbnails and opens the paint screen when one is
 * tapped, asking for a rewarded ad first when the picture is locked. onCreate reads the category
 * and starts loading the ad, initView builds the grid and its click handling, and onLazyLoad shows
 * a preset list, a cached page under two hours old, or asks CollectionPresenter for page 0. The
 * presenter answers through getDataSuccess or getDataFail, which pass into handleData. The list,
 * the set of seen ids, total and the reCacheData flag are shared by these paths, and onLazyLoad
 * needs the views that initView creates.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.SaveObjectUtils;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.JoyGridLayoutManager;
import com.bribevel.joypaintingcolorbynumbers.bean.CategoryEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.LGFBean;
import com.bribevel.joypaintingcolorbynumbers.bean.ThumbnailBean;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BasicFragment;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.data.db.entities.MyWorkEntity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapters.facebook.R;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import joy.paint.core.network.api.ApiFactory;
import joy.paint.core.common.tools.helper.PreferenceStore;
import joy.paint.core.common.tools.helper.ToastMaker;
import joy.paint.core.common.vip.AppConfig;
import joy.paint.core.ui.dialog.unlock.PaintUnlockDialog;
import joy.paint.core.ui.context.DialogContext;
import joy.paint.core.ui.navigation.AppNavigator;
import joy.paint.core.analytics.AnalyticsInitializer;
import joy.paint.core.data.broadcast.BroadcastController;
import joy.paint.core.data.paint.state.PaintStateManager;
import joy.paint.core.collection.CollectionPresenter;
import joy.paint.core.collection.CollectionView;
import joy.paint.core.collection.DailyModel;
import shared.common.util.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's CollectionView and as the rewarded ad's display and revenue listener, so
 * list loading and ad callbacks both arrive at this one instance.
 */
public class LibraryGalleryFragment extends BasicFragment implements CollectionView, MaxRewardedAdListener, MaxAdRevenueListener {

    public SlowScrollRecyclerView recyclerView;
    public ProgressBar progressBar;
    public PictureAdapter pictureAdapter;
    public JoyGridLayoutManager joyGridLayoutManager;
    /**
     * Backing list handed to the adapter; initData replaces it with a new deduplicated list, and
     * handleData appends later pages to it and sorts it again.
     */
    public List<ThumbnailBean> thumbnailBeanList;
    public CollectionPresenter presenter;
    public boolean isPrimary;
    public boolean isPrimaryPending;
    public boolean isFirstLoad;
    public boolean isPaused;
    public CategoryEntity categoryEntity;
    /**
     * Count reported by the last response; onLoadMore stops asking for pages once the list size
     * equals it.
     */
    public int total;
    public SaveObjectUtils cacheObjectUtils;//分类的缓存
    public CategoryEntity currentCategoryEntity; //当前的分类
    public boolean isDataLoaded;
    public final String categoryNewId = "695fe04d-0bbb-3786-9946-a6a08103d87c";//最新
    public final String categoryForYouId = "1ce68d70-d2ee-3199-9fa1-d3af2afe6ef9";//为你推荐
    public SaveObjectUtils paintListUtils;

    public DouYinLoadTwoBallView animationView;

    /**
     * Holds the tapped position plus one, so 0 means no pending tap; the broadcast receiver uses
     * it to refresh just that row.
     */
    public int mClickPosition;
    public BroadcastController broadcastController;
    public static final String TBEANSP ="thumbSP";
    public static final String TIDSP ="TidsRecord";

    public final int noPosition = -1;

    public boolean isTablet;

    public EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    /**
     * Ids already in the list, kept across pages so a picture returned by two page requests is
     * added once; cleared only on a first load.
     */
    public Set set = new HashSet<String>();

    /**
     * Keeps each item whose id is not yet in set and records its id, so repeats inside one batch
     * are dropped too. Example: set {a} and input [a, b, b] give [b], and set becomes {a, b}.
     */
    private List<ThumbnailBean> getRemoveList (List<ThumbnailBean> singleThumbnailBeanList){
        List<ThumbnailBean> comList = new ArrayList<>();
        for(ThumbnailBean thumbnailBean :singleThumbnailBeanList){
            if(set.contains(thumbnailBean.getId())){
                Log.i("GoLGFragment","数据重复："+thumbnailBean.getId());
            }else{
                comList.add(thumbnailBean);
                set.add(thumbnailBean.getId());
            }
        }
        return comList;
    }

    /**
     * Merges one response into the grid. A non-empty list means a later page or a refresh, so only
     * unseen ids are appended and the whole list is sorted again. An empty list means a first
     * load, which rebuilds the list, logs the load time and writes the cache.
     */
    private void handleData(LGFBean lgfBean,List<ThumbnailBean> tl) {

        recyclerView.setVisibility(View.VISIBLE);
        animationView.stopAnimator();
        animationView.setVisibility(View.GONE);

        // Because the refresh paths call this while a list is already shown, they take this
        // branch, and a refreshed page 0 only adds pictures whose ids are new.
        if(thumbnailBeanList.size() > 0){
            List<ThumbnailBean> comList = getRemoveList(tl);
            this.thumbnailBeanList.addAll(comList);
            // Sorting after the append uses ThumbnailBean's natural order, so new pictures can
            // land among older ones rather than only at the end.
            Collections.sort(this.thumbnailBeanList);

            pictureAdapter.setList(this.thumbnailBeanList);

            // f is the list size after merging and i is the number of new items, both logged for
            // each load after the first.
            int f = this.thumbnailBeanList.size();
            int i = comList.size();
            Log.i("GoLGFragment","第 n 次加载数据 f:" + f + " i:" + i);
            // Posted so the notification runs after the current UI-thread work has finished.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    pictureAdapter.notifyDataSetChanged();
                }
            });


        }else{

            //首次加载
            set.clear();
            // Clearing first stops ids from an earlier list from suppressing pictures in this
            // fresh first page.
            initData(tl);
            //埋点
            String categoryId = categoryEntity.getCategory_id();
            String categoryName = categoryEntity.getName();
            postFirstLoadDataTime(categoryId,categoryName);

            //保存缓存
            Log.i("GoLGFragment", "save cache:" + categoryEntity.getCategory_id());
            // Stores the whole response under the category id, and the next line stores a
            // timestamp under "lccid_" plus the id; onLazyLoad reads both to judge whether the
            // cache is still fresh.
            cacheObjectUtils.setObject(categoryEntity.getCategory_id(), lgfBean);
            //记录缓存时间
            PreferenceStore.putLong("lccid_" + categoryEntity.getCategory_id(), System.currentTimeMillis());
        }
        // 2 is the load state set after every finished load, and onLoadMore sets 1 while a page
        // request is in flight.
        pictureAdapter.setLoadState(2);

    }

    //第一次加载数据
    private void initData(List<ThumbnailBean> tl) {
        // Sets up the first list from a deduplicated copy of the input, so the adapter receives a
        // new list and redraws the whole grid at once.
        Log.i("GoLGFragment", "initData");

        List<ThumbnailBean> copyList = getRemoveList(tl);
        this.thumbnailBeanList = copyList;
        Collections.sort(this.thumbnailBeanList);
        pictureAdapter.setList(this.thumbnailBeanList);
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * The listener is created once per layout manager and reused across calls.
     */
    private JoyGridLayoutManager listenerLayoutManager;
    private void setEndlessRecyclerOnScrollListener() {
        // Builds a new listener only when none exists yet or the layout manager has changed,
        // because the listener is bound to the layout manager it was given.
        if (endlessRecyclerOnScrollListener == null || listenerLayoutManager != joyGridLayoutManager) {
            listenerLayoutManager = joyGridLayoutManager;
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(joyGridLayoutManager) {

                @Override
                public void onLoadMore(int current_page) {
                    //根据总的个数来进行判断
                    if (thumbnailBeanList.size() == total) { //全部加载完成
                    } else { //正在加载
                        // Marks the grid as loading before asking the presenter for current_page;
                        // the answer arrives in getDataSuccess or getDataFail.
                        pictureAdapter.setLoadState(1);
                        presenter.loadData(categoryEntity.getCategory_id(), current_page);
                    }
                }

                @Override
                public void onShowRange(int value, int canScrollVertically) {

                }

                @Override
                public void onRecycleMove() {

                }
            };
        }

        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

    }
    /**
     * Set by onUserRewarded and read in onAdHidden, where true opens the saved picture and then
     * resets the flag, and false logs ad_video_end.
     */
    public boolean isWatchAd = false;

    @Override
    public void initEvent() {
        // Registers the receiver only once per instance; onDestroy unregisters it.
        if (broadcastController == null) {
            (broadcastController = new BroadcastController(getContext()) {
                @Override
                public void onReceive(String c) {
                    // A pending tap refreshes only that row, at mClickPosition minus one, and then
                    // clears it; any other broadcast redraws the whole grid.
                    if (mClickPosition != 0) {
                        if(pictureAdapter != null)pictureAdapter.notifyItemChanged(mClickPosition - 1);
                        mClickPosition = 0;
                    } else {
                        if(pictureAdapter != null)pictureAdapter.notifyDataSetChanged();
                    }
                }
            }).register();
        }
    }

    @Override
    public View initView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Inflates the layout by resource id and then wires its views through the initView(View)
        // overload.
        View rootView = layoutInflater.inflate(2131558530, viewGroup, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.i("goads", "onAdClicked " + LibraryGalleryFragment.class.getSimpleName());
        // Both network names add to the same "admob_click_record_count" counter, so two clicks on
        // either network give a count of 2; a failure while counting is logged and the click is
        // still reported below.
        try {
            if (ad != null && ad.getNetworkName().equals("Google Admob")) {
                int count = PreferenceStore.getInt("admob_click_record_count", 0) + 1;
                PreferenceStore.putInt("admob_click_record_count", count);
                Log.i("gocount", "admob_count:" + count);
            }
            if (ad != null && ad.getNetworkName().equals("Google Ad Manager")) {
                int count = PreferenceStore.getInt("admob_click_record_count", 0) + 1;
                PreferenceStore.putInt("admob_click_record_count", count);
                Log.i("gocount", "ad_manager_count:" + count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports the click to Firebase Analytics and sends the ad's revenue, network and
        // placement to AppsFlyer as ad_reward_click.
        Bundle params = AppUtils.adClickedParams(ad);
        FirebaseAnalytics.getInstance(App.instance).a.zzx("onAdClicked", params);
        AppsFlyerLib.getInstance().logEvent(getContext(), "ad_reward_click", new HashMap<String, Object>() {{
            put("revenue", ad.getRevenue());
            put("network", ad.getNetworkName());
            put("placementId", ad.getNetworkPlacement());
        }});
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.i("goads", "onAdDisplayFailed " + LibraryGalleryFragment.class.getSimpleName());
        Bundle params = AppUtils.adDisplayFailedParams(ad, error);
        FirebaseAnalytics.getInstance(getContext()).a.zzx("onAdDisplayFailed", params);
        // A rewarded ad that failed to show is loaded again so the next tap on a locked picture
        // can still find one ready.
        if (ad.getAdUnitId().equals("YOUR_MAX_REWARDED_AD_UNIT_ID")) {
            if(maxRewardedAd != null)maxRewardedAd.loadAd();
        }
    }
    @Override
    public void onAdDisplayed(MaxAd ad) {

        Log.i("goads", "onAdDisplayFailed " + LibraryGalleryFragment.class.getSimpleName());
        // Reports the displayed ad's revenue as a purchase in USD through AppEventsLogger, with
        // the ad unit id as the content id.
        if (ad != null){
            AppEventsLogger logger = AppEventsLogger.newLogger(App.instance);
            Bundle bundle = new Bundle();
            bundle.putString("fb_currency", "USD");
            bundle.putString("fb_content_type", "product");
            bundle.putString("fb_content", "[{\"id\": \"" + ad.getAdUnitId() + "\", \"quantity\": 1}]");
            logger.logPurchase(new BigDecimal(ad.getRevenue()), Currency.getInstance("USD"), bundle);
        }
        // The remaining steps run only for the rewarded unit: they log the show event, count
        // displays and store the next-allowed timestamp.
        if (ad.getAdUnitId().equals("YOUR_MAX_REWARDED_AD_UNIT_ID")) {
            Bundle params = new Bundle();
            params.putString("scene", "video_pic");
            FirebaseAnalytics.getInstance(getContext()).a.zzx("ad_video_show", params);
            try {
                AppsFlyerLib.getInstance().logEvent(getContext(), "ad_video_show", new HashMap<String, Object>() {{
                    put("scene","video_pic");
                }});
                AppsFlyerLib.getInstance().logEvent(getContext(), "ad_reward_impression", new HashMap<String, Object>() {{
                    put("revenue", ad.getRevenue());
                    put("network", ad.getNetworkName());
                    put("placementId", ad.getNetworkPlacement());
                }});
            } catch (Exception e) {
                e.printStackTrace();
            }
            //rv_4_24h
            int t = PreferenceStore.getInt("reward_display_time", 0) + 1;
            // t is this display's running count. The elapsed time since the "day1_open" mark in
            // the "logday" preferences chooses a milestone: the 4th display within 24 hours logs
            // rv_4_24h, and the 8th within 72 hours logs rv_8_72h. A missing mark (-1) makes the
            // difference now plus 1 ms, which is far past both limits, so neither event fires.
            SharedPreferences sharedPreferences = App.instance.getSharedPreferences("logday", 0);
            long day1Open = sharedPreferences.getLong("day1_open", -1);
            long now = System.currentTimeMillis();
            long diff = now - day1Open;
            // These are computed in int before widening to long; 3 days is 259,200,000 ms, which
            // still fits below the int limit.
            long day1 = 1000 * 60 * 60 * 24;
            long day3 = 1000 * 60 * 60 * 24 * 3;
            if(diff <= day1 && t == 4){
                FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).a.zzx("rv_4_24h", null);
                AppsFlyerLib.getInstance().logEvent(App.instance.getApplicationContext(), "rv_4_24h", new HashMap<String, Object>() {{
                }});
            }else if(diff <= day3 && t == 8){
                FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).a.zzx("rv_8_72h", null);
                AppsFlyerLib.getInstance().logEvent(App.instance.getApplicationContext(), "rv_8_72h", new HashMap<String, Object>() {{
                }});
            }
            AppUtils.logRewardDisplayCount(getContext(),t);
            PreferenceStore.putInt("reward_display_time", t);
            // Stores a time 90,000 ms (90 seconds) after now under "last_reward_ad_time".
            long nextTime = System.currentTimeMillis() + 90000;
            Log.i("goads", "set lastRewardedAdTime:" + nextTime);
            PreferenceStore.putLong("last_reward_ad_time", nextTime);
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Loads the next ad at once when the current one closes, so a new one is being fetched
        // before the user taps another locked picture.
        Log.i("goads", "onAdHidden " + LibraryGalleryFragment.class.getSimpleName());
        // Rewarded ad is hidden, load the next ad
        if (maxRewardedAd != null) maxRewardedAd.loadAd();
            // ad_video_end is logged only while isWatchAd is false, which means no reward has been
            // granted since the last picture was opened.
            if (ad.getAdUnitId().equals("YOUR_MAX_REWARDED_AD_UNIT_ID")) {
                if(!isWatchAd){
                    Bundle params = new Bundle();
                    params.putString("scene", "video_pic");
                    FirebaseAnalytics.getInstance(getContext()).a.zzx("ad_video_end", params);
                }
                // The click handler writes this record as id|zip|size|type|categoryName; an empty
                // value means no locked picture is waiting, so nothing opens.
                String params = PreferenceStore.getPreferences().getString("last_pic_record_by_reward","");
                if(params.equals("")){
                    return;
                }
                // String.split takes a regular expression, so the pipe has to be escaped to split
                // on a literal "|".
                String[] pparam = params.split("\\|");
                Log.i("goads","picRecord:" + params + " " + pparam.toString());
                try {
                    // Only a granted reward opens the paint screen with the five saved fields, and
                    // the flag is then cleared so closing a later ad without a reward does not
                    // open the picture again.
                    if(isWatchAd) {
                        if (pparam.length > 1) {
                            AppNavigator.openPaint(getActivity(), pparam[0], pparam[1], pparam[2], pparam[3], pparam[4]);
                            isWatchAd = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    }

    @Override
    public void onAdLoadFailed(String s, MaxError error) {
        if (s.equals("YOUR_MAX_REWARDED_AD_UNIT_ID")) {
            Log.i("goads", "onAdLoadFailed reward " + rewardRetryAttempt + " " + LibraryGalleryFragment.class.getSimpleName());
            rewardRetryAttempt++;
            // Retries with an exponential backoff of 2 to the power min(6, attempt) seconds:
            // attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or later is capped at 64 s.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, rewardRetryAttempt)));
            // The handler and runnable are created once and reused, so onDestroy can cancel any
            // retry that is still pending.
            if(adHandler == null){
                adHandler = new Handler();
            }
            if(adRunnable == null){
                adRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if(maxRewardedAd != null)maxRewardedAd.loadAd();
                    }
                };
            }
            adHandler.postDelayed(adRunnable,delayMillis);

        }

    }
    /**
     * Failed rewarded loads in a row; onAdLoaded resets it to 0 so the backoff starts again from 2
     * s.
     */
    public int rewardRetryAttempt;
    public Handler adHandler = null;
    public Runnable adRunnable = null;
    @Override
    public void onAdLoaded(MaxAd ad) {
        if (ad.getAdUnitId().equals("YOUR_MAX_REWARDED_AD_UNIT_ID")) {
            Log.i("goads", "onAdLoaded reward" + LibraryGalleryFragment.class.getSimpleName());
            rewardRetryAttempt = 0;
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Log.i("goads", "onAdRevenuePaid " + LibraryGalleryFragment.class.getSimpleName());
        if (ad != null) {
            Bundle params = new Bundle();
            params.putString("ad_platform", "MAX");
            params.putString("ad_source", ad.getNetworkName());
            params.putString("ad_format", ad.getFormat().getLabel());
            params.putString("ad_unit_name", ad.getAdUnitId());
            params.putDouble("value", ad.getRevenue());
            params.putString("currency", "USD");
            FirebaseAnalytics.getInstance(App.instance).a.zzx("ad_impression", params);
        }
        AppUtils.logAdRevenue(getContext(),ad);
        double t = (double) PreferenceStore.getFloat("TaichiTroasCache",0f) + ad.getRevenue();
        float fTroasCache = (float) t;
        // The sum is reported once it reaches 0.01 and is then reset to 0; below that it is only
        // stored. Example: 0.004 is stored, and a later 0.007 brings it to 0.011, which is
        // reported and cleared.
        if(fTroasCache >= 0.01){
            AppUtils.logTroasRevenue(getContext(),fTroasCache);
            PreferenceStore.putFloat("TaichiTroasCache",0f);
        }else{
            PreferenceStore.putFloat("TaichiTroasCache",fTroasCache);
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.i("goads", "onRewardedVideoCompleted " + LibraryGalleryFragment.class.getSimpleName());
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        Log.i("goads", "onRewardedVideoStarted " + LibraryGalleryFragment.class.getSimpleName());
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.i("goads", "onUserRewarded " + LibraryGalleryFragment.class.getSimpleName());
        isWatchAd = true;
        SharedPreferences app1Record = App.instance.getSharedPreferences("ADSRecord", 0);
        int adc = app1Record.getInt("rewardAdCount", 0);
        String tap = app1Record.getString("rewardTap","");
        SharedPreferences.Editor editor4 = app1Record.edit();
        adc++;
        editor4.putInt("rewardAdCount", adc);
        editor4.commit();
        Bundle bundle = new Bundle();
        bundle.putString("type", "rewardvideo");
        bundle.putString("tap", tap);
        FirebaseAnalytics.getInstance(getContext()).a.zzx("ad_impression_all", bundle);
        try {
            AppsFlyerLib.getInstance().logEvent(getContext(), "ad_impression_all", new HashMap<String, Object>() {{
                put("type", "rewardvideo");
                put("tap", tap);
            }});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One-time milestone events fire when the lifetime reward count reaches exactly 3 and 5.
        if(adc == 3){
            FirebaseAnalytics.getInstance(getContext()).a.zzx("ad_displayed_show3", null);
        }
        if(adc == 5){
            FirebaseAnalytics.getInstance(getContext()).a.zzx("ad_displayed_show5", null);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i("LGFragment", "LibraryGalleryFragment onAttach ");
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the category from the "data" argument, sets up an empty list, the cache store and
        // the presenter, and starts loading the rewarded ad, all before any views exist.
        super.onCreate(savedInstanceState);
        Log.i("GoLGFragment", "LibraryGalleryFragment onCreate ");
        Bundle bundle = getArguments();
        thumbnailBeanList = new ArrayList<>();
        if (bundle != null) {
            categoryEntity = (CategoryEntity) bundle.getSerializable("data");
        }
        if (categoryEntity == null) {
            if (savedInstanceState != null) {
                categoryEntity = (CategoryEntity) bundle.getSerializable("data");
            }
        }
        Log.i("GoLGFragment","categoryEntity name:" + categoryEntity.getName());
        // "cacheListSP" holds one cached response per category id, written by handleData,
        // getDataSuccess and onLazyLoad.
        cacheObjectUtils = new SaveObjectUtils(getContext(), "cacheListSP");
        if (presenter == null) {
            presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.create());
        }

        // Gets the rewarded ad for this unit id and subscribes this fragment; the click handler
        // subscribes it again just before showAd so this fragment receives the callbacks for the
        // ad it shows.
        maxRewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", getActivity());
        maxRewardedAd.setListener(this);
        maxRewardedAd.setRevenueListener(this);
        maxRewardedAd.loadAd();
    }
    public MaxRewardedAd maxRewardedAd;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LGFragment", "LibraryGalleryFragment onDestroy : " + categoryEntity.getName());
        // Removes a pending retry so the runnable does not call loadAd after the fragment is
        // destroyed, then unregisters the receiver that initEvent registered.
        if (adHandler != null && adRunnable != null) adHandler.removeCallbacks(adRunnable);
        broadcastController.unregister();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("LGFragment", "LibraryGalleryFragment onDestroyView : " + categoryEntity.getName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("LGFragment", "LibraryGalleryFragment onDetach : " + categoryEntity.getName());
    }

    @Override
    public void onLazyLoad() {
        // Chooses where the first list comes from: a preset list when this is the configured
        // current category, a cache under two hours old, or a network request for page 0. The
        // loading animation starts first and handleData stops it.
        Log.i("GoLGFragment","onLazyLoad " + categoryEntity.getName());
        //开启动画
        animationView.setVisibility(View.VISIBLE);
        animationView.startAnimator();
        // Reads the configured current category from "currentCategorySP"; with several entries the
        // last one iterated wins. With none, the log line throws on the null value, the catch
        // handles it, and currentCategoryEntity stays null.
        try {
            SaveObjectUtils caPaintListUtils = new SaveObjectUtils(getContext(), "currentCategorySP");
            Map map = caPaintListUtils.getAll();
            Set s = map.entrySet();
            Iterator entries = s.iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String key = (String) entry.getKey();
                CategoryEntity categoryEntity1 = (CategoryEntity) caPaintListUtils.getObject(key, CategoryEntity.class);
                currentCategoryEntity = categoryEntity1;
            }
            Log.i("GoLGFragment","find currentCategoryEntity：" + currentCategoryEntity.getName());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The preset branch builds the list from every ThumbnailBean stored in "paintListSP". Map
        // order does not matter because initData sorts the list.
        if(currentCategoryEntity != null && currentCategoryEntity.getCategory_id().equals(categoryEntity.getCategory_id())){
            Log.i("GoLGFragment","config 指定分类");
            paintListUtils = new SaveObjectUtils(getContext(), "paintListSP");
            Map map = paintListUtils.getAll();
            Set s = map.entrySet();
            Iterator entries = s.iterator();

            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String key = (String) entry.getKey();
                ThumbnailBean c = (ThumbnailBean) paintListUtils.getObject(key, ThumbnailBean.class);
                thumbnailBeanList.add(c);
            }
            // initData dedupes and shows the preset list, and the cache and its timestamp are then
            // rewritten from it.
            initData(thumbnailBeanList);
            pictureAdapter.setLoadState(2);
            Log.i("GoLGFragment", "save cache:" + categoryEntity.getCategory_id());
            LGFBean lgfBean = new LGFBean();
            lgfBean.setThumbnailBeanList(thumbnailBeanList);
            Log.i("GoLGFragment", "thumbnailBeanList " + thumbnailBeanList.toString());
            // The cached bean for the preset list records a total of 120.
            lgfBean.setTotal(120);
            cacheObjectUtils.setObject(categoryEntity.getCategory_id(), lgfBean);
            PreferenceStore.putLong("lccid_" + categoryEntity.getCategory_id(), System.currentTimeMillis());
            Log.i("GoLGFragment", categoryEntity.getName() + " 已有数据的情况下，刷新缓存");
            // reCacheData is cleared again when the preset list has items, because no request
            // follows; an empty preset list falls back to a normal page 0 request.
            reCacheData = true;
            // With a non-empty preset list, handleData takes its append branch; every id is
            // already in set, so nothing is added and the call only hides the animation and sets
            // the load state.
            if (thumbnailBeanList != null && thumbnailBeanList.size() > 0){
                reCacheData = false;
                handleData(lgfBean,thumbnailBeanList);
            }else{
                presenter.loadData(categoryEntity.getCategory_id(), 0);
            }

        }else{
            // Freshness is at most 2 * 60 * 60 * 1000 = 7,200,000 ms. Example: a cache written one
            // hour ago is shown at once, while one written three hours ago, or a missing timestamp
            // (-1), triggers a plain request.
            long cacheTime = PreferenceStore.getLong("lccid_" + categoryEntity.getCategory_id(), -1);
            Log.i("GoLGFragment", categoryEntity.getName() + " lastCacheTime:" + cacheTime + " now:" + System.currentTimeMillis() + " diff:" + (System.currentTimeMillis() - cacheTime));
            if (cacheTime != -1 && System.currentTimeMillis() - cacheTime <= 2 * 60 * 60 * 1000) {
                final LGFBean lgfBean = (LGFBean) cacheObjectUtils.getObject(categoryEntity.getCategory_id(), LGFBean.class);
                if (lgfBean != null && lgfBean.getThumbnailBeanList().size() > 0) {
                    Log.i("GoLGFragment", categoryEntity.getName() + " cache lgfBean size:" + lgfBean.getThumbnailBeanList().size());
                    total = lgfBean.getTotal();
                    initData(lgfBean.getThumbnailBeanList());
                    pictureAdapter.setLoadState(2);
                    Log.i("GoLGFragment", categoryEntity.getName() + " 已有数据的情况下，刷新缓存");
                    // The cached list stays on screen while page 0 is fetched again as a
                    // background refresh: a failure is ignored once, and a success rewrites the
                    // cache and appends any new ids.
                    reCacheData = true;
                    presenter.loadData(categoryEntity.getCategory_id(), 0); //刷新缓存
                } else {
                    Log.i("GoLGFragment", categoryEntity.getName() + " 缓存数据为空，重新请求");
                    presenter.loadData(categoryEntity.getCategory_id(), 0);
                }
            } else {

                Log.i("GoLGFragment", categoryEntity.getName() + " 没有缓存过或缓存超时，重新请求");
                presenter.loadData(categoryEntity.getCategory_id(), 0);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("LGFragment", "LibraryGalleryFragment onPause : " + categoryEntity.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("LGFragment", "LibraryGalleryFragment onResume : " + categoryEntity.getName());
    }

    public boolean goleave = false;
    public void onSetPrimary(boolean z) {
        // Leaving the primary slot sets goleave; becoming primary again with pictures already
        // shown fetches page 0 as a background refresh, at most once per absence.
        Log.i("LGFragment", "onSetPrimary z:" + z);
        if(!z){
            goleave = true;
        }else{
            if (categoryEntity != null ) {
                Log.i("LGFragment", "onSetPrimary z:" + z + " " +categoryEntity.getName());
                if(thumbnailBeanList != null){
                    if(thumbnailBeanList.size() > 0 && goleave){
                        reCacheData = true;
                        goleave = false;
                        presenter.loadData(categoryEntity.getCategory_id(), 0);
                    }
                }
            }
        }
        // Keeps the latest primary state.
        isPrimary = z;
        if (!isDetached() && !isHidden() && !isRemoving()) {
            if (isPrimaryPending) {
                boolean isPrimary = this.isPrimary;
                if (categoryEntity != null) {
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("LGFragment", "LibraryGalleryFragment onStart : " + categoryEntity.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LGFragment", "LibraryGalleryFragment onStop : " + categoryEntity.getName());
    }

    /**
     * Marks the pending request as a background refresh, so getDataFail ignores one failure and
     * getDataSuccess rewrites the cache and its timestamp.
     */
    public boolean reCacheData = false;
    /**
     * Number of automatic page 0 retries used after a first load fails with an empty list; after 3
     * no more are sent.
     */
    public int retryReqTime = 0;
    @Override
    public void getDataFail() {
        Log.i("GoLGFragment","getDataFail " + categoryEntity.getName());
        // A failed refresh leaves the shown list untouched and only clears the flag.
        if (reCacheData) {
            Log.i("GoLGFragment", "缓存数据失败，忽略不计");
            reCacheData = false;
        } else {
            pictureAdapter.setLoadState(2);
            progressBar.setVisibility(View.GONE);
            // A failed later page rolls the scroll listener back so scrolling can ask for it
            // again, assuming 40 pictures per page. Example: 80 pictures with current_page 3 gives
            // 80 / 40 = 2, so current_page becomes 1; a current_page of 1 or less is reset to 0.
            if (thumbnailBeanList != null && thumbnailBeanList.size() != 0) {
                // Refreshes the position one past the last picture, after the load state has been
                // set back to 2.
                pictureAdapter.notifyItemChanged(thumbnailBeanList.size());
                endlessRecyclerOnScrollListener.loading = false;
                int current_page = (int) Math.floor(thumbnailBeanList.size() / 40);
                if (endlessRecyclerOnScrollListener.current_page <= 1)
                    endlessRecyclerOnScrollListener.current_page = 0;
                else
                    endlessRecyclerOnScrollListener.current_page = current_page - 1;
            }else{
                // With nothing shown yet, page 0 is requested again, up to three times in total.
                if(retryReqTime < 3){
                    presenter.loadData(categoryEntity.getCategory_id(), 0);
                    pictureAdapter.setLoadState(2);
                    retryReqTime++;
                }

            }
        }
    }

    @Override
    public void getDataSuccess() {
        // Takes the parsed response from the presenter's lgfBean and updates total before merging
        // it.
        Log.i("GoLGFragment","getDataSuccess " + categoryEntity.getName());
        recyclerView.setVisibility(View.VISIBLE);
        LGFBean lgfBean = presenter.lgfBean;
        List<ThumbnailBean> tl = lgfBean.getThumbnailBeanList();
        total = lgfBean.getTotal();
        // On a refresh the cache and timestamp are written here; on a first load handleData writes
        // them instead, because the list is empty.
        if (reCacheData) {
            Log.i("GoLGFragment", "因为缓存过期，重新缓存数据");
            cacheObjectUtils.setObject(categoryEntity.getCategory_id(), lgfBean);
            PreferenceStore.putLong("lccid_" + categoryEntity.getCategory_id(), System.currentTimeMillis());
            reCacheData = false;
        }
            handleData(lgfBean,tl);

    }

    public void postFirstLoadDataTime(String categoryId,String categoryName) {
        // Reads a start timestamp stored per category id in "loading_home_photo_flow"; 0 means no
        // start was recorded and nothing is logged. Otherwise the elapsed milliseconds are sent,
        // for example a start of 1,000 and a now of 3,500 send 2,500.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("loading_home_photo_flow", 0);
        long v = sharedPreferences.getLong(categoryId, 0);
        if(v == 0){
            return;
        }else{
            long now = System.currentTimeMillis();
            long time = now - v;
            Bundle bundle = new Bundle();
            bundle.putString("id", categoryId);
            bundle.putString("name", categoryName);
            bundle.putLong("time",time);
            FirebaseAnalytics.getInstance(getContext()).a.zzx("loading_home_photo_flow", bundle);
            Log.i("gocat","id:" + categoryId + " name:" + categoryName + " time:" + time);
        }
    }

    public void reSendShowPic(String categoryId){
        // Logs an item-show event for each laid-out picture that lies fully within the screen's
        // height, matched to its picture through the child's adapter position.
        if(recyclerView != null){
            GridLayoutManager gridLayoutManager =(GridLayoutManager) recyclerView.getLayoutManager();
            int fv = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lv = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            int f = gridLayoutManager.findFirstVisibleItemPosition();
            int l = gridLayoutManager.findLastVisibleItemPosition();
            Log.i("sceitem","resent fv:" + fv + " lv:" + lv);
            Log.i("sceitem","resent f:" + f + " l:" + l);
            int height = App.getScreenHeight(getContext());
            // Walks child indexes from 0 through lv; an index with no child is logged and skipped,
            // and an error on one item is caught so the rest are still checked.
            for(int i = 0; i <= lv; i++){
                Log.i("sceitem","check isShown i:" + i);

                View item = ((GridLayoutManager) recyclerView.getLayoutManager()).getChildAt(i);
                if(item != null){
                    try {
                        int[] location = new int[2];
                        item.getLocationInWindow(location);
                        Log.i("sceitem","location:" + location[0] + " " + location[1] + " i:" + i);
                        int screenHeight = location[1] + item.getHeight();
                        int pos = recyclerView.getChildAdapterPosition(item);
                        // A view counts as shown only when its top is below the window's top edge
                        // and its bottom, top plus height, is within the screen height.
                        if(screenHeight <= height && location[1] > 0){
                            Log.i("sceitem","try to show");
                            Bundle bun = new Bundle();
                            bun.putString("id", thumbnailBeanList.get(pos).getId());
                            bun.putString("cover",  "A");
                            bun.putString("type","category");
                            Log.i("scelog","try to show :" + categoryId);
                            bun.putString("categoryId",categoryId);
                            AnalyticsInitializer.getInstance().logItemShow(bun,thumbnailBeanList.get(pos).getId());
                        }else{
                            Log.i("sceitem","view is out of range");
                        }
                    }catch (Exception e){
                        Log.i("sceitem",e.getMessage());
                        e.printStackTrace();
                    }

                }else{
                    Log.i("sceitem","view is null");
                }
            }
        }
    }
    private void initView(View view) {
        // Needs categoryEntity from onCreate, because the adapter is built with the category id
        // and name.
        progressBar = view.findViewById(R.id.progressBar);
        animationView = view.findViewById(2131362296);
        animationView.initView(15);
        recyclerView = view.findViewById(2131362563);
        pictureAdapter = new PictureAdapter(getContext(), false,categoryEntity.getCategory_id(),categoryEntity.getName());

        // Uses two columns on phones and three on tablets, and the item decoration is given the
        // same tablet flag.
        int spanCount = 2;
        isTablet = AppUtils.isTablet(getContext());
        if(isTablet){
            spanCount = 3;
        }
        joyGridLayoutManager = new JoyGridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                boolean canScroll = super.canScrollVertically();
                return canScroll;
            }

            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                // Asks RecyclerView to lay out 600 extra pixels beyond the visible area, so rows
                // are prepared before they scroll into view.
                return 600;
            }
        };
        recyclerView.addItemDecoration(new LibraryGalleryItemDecoration(isTablet));
        recyclerView.setLayoutManager(joyGridLayoutManager);

        // Tells RecyclerView that adapter changes do not change its own size, so item updates do
        // not trigger a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(pictureAdapter);

        // Attaches the paging listener once the layout manager it depends on has been set.
        setEndlessRecyclerOnScrollListener();

        pictureAdapter.setPictureOnClickListener(new PictureAdapter.OnPictureClickListener() {
            @Override
            public void onPictureClick(int position) {
                // Ignores taps while no pictures are loaded, because the lookups below index into
                // the list.
                if(thumbnailBeanList.size() < 1){
                    return;
                }

                // Stored as position plus one so that 0 can mean no pending tap for the broadcast
                // receiver.
                mClickPosition = position + 1;

                String id = thumbnailBeanList.get(position).getId();
                String zip = thumbnailBeanList.get(position).getZip();
                String size = thumbnailBeanList.get(position).getSize();
                String type = thumbnailBeanList.get(position).getType();
                String catgoryName = categoryEntity.getName();
                // Whether the picture is unlocked and its purchase type together decide the path:
                // locked and paid needs a reward, unlocked may show the unlock dialog, and
                // anything else opens directly.
                boolean isUnlock = PaintStateManager.getInstance().isUnlocked(id);
                //享有会员权益，图片直接解锁
                int purchaseType = thumbnailBeanList.get(position).getPurchase_type();
                // Subscribers skip the lock checks and fall through to the tail below, which only
                // checks for the unlock dialog before opening.
                if (AppConfig.isSubscribed) {
                    Log.i("vipc","订阅用户，直接解锁图片 LibraryGalleryFragment");
                }else{
                    // A paid picture that is not unlocked opens only after a rewarded ad. The
                    // method returns in both cases, and opening is left to onAdHidden once
                    // onUserRewarded has set isWatchAd.
                    if(isUnlock == false && purchaseType != 0){
                        //权益图片
                        Bundle b = new Bundle();
                        b.putString("scene", "video_pic");
                        // Before showing the ad it records "lock" as the picture type,
                        // "reward_pic_unlock" as the tap source for onUserRewarded's event, and
                        // the picture record for onAdHidden.
                        if(maxRewardedAd != null && maxRewardedAd.isReady()) {
                            SharedPreferences sharedPreferences = App.instance.getSharedPreferences("colorSetRecord", 0);
                            SharedPreferences.Editor editor_2 = sharedPreferences.edit();
                            editor_2.putString("picType", "lock");
                            editor_2.commit();
                            SharedPreferences sharedPreferences2 = App.instance.getSharedPreferences("ADSRecord", 0);
                            SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                            editor2.putString("rewardTap", "reward_pic_unlock");
                            editor2.commit();
                            StringBuilder pb = new StringBuilder();
                            // Example: id p1, zip z, size s, type t and category Cat give
                            // "p1|z|s|t|Cat", which onAdHidden splits back into its five fields.
                            pb.append(id).append("|").append(zip).append("|").append(size).append("|").append(type).append("|").append(catgoryName);
                            PreferenceStore.edit(PreferenceStore.getPreferences()).putString("last_pic_record_by_reward", pb.toString());
                            PreferenceStore.commit();
                            maxRewardedAd.setListener(LibraryGalleryFragment.this);
                            maxRewardedAd.setRevenueListener(LibraryGalleryFragment.this);
                            maxRewardedAd.showAd();
                        }else{
                            FirebaseAnalytics.getInstance(App.instance).a.zzx("show_rewardvideo_but_nofill", b);
                            ToastMaker.makeText(getActivity(),getActivity().getResources().getString(2131886534),0).show();
                        }
                        return;
                    }else if(isUnlock){
                        //已解锁图片
                        MyWorkEntity work = PaintStateManager.getInstance().getWork(id);
                        int workState = work == null ? 1 : work.state;
                        if(workState == 2){
                            new PaintUnlockDialog(getActivity(), id, null, new DialogContext(getActivity()),
                                    PaintUnlockDialog.createState(AppUtils.getPaintFile(id).exists(), false, true),
                                    AppUtils.parseType(thumbnailBeanList.get(position).getType()),
                                    AppUtils.parseSize(thumbnailBeanList.get(position).getSize()),
                                    true
                            ).show();
                            return;
                        }else{
                            boolean draw_start = getContext().getSharedPreferences("startRecord", 0).getBoolean("sent_first_pic_open", false);
                            Log.i("catt","471 categoryName:" + categoryEntity.getName());
                            if(draw_start){
                                AppNavigator.openPaint(getActivity(), id, zip, size,type,categoryEntity.getName());
                            }else{
                                AppNavigator.openPaint(getActivity(), id, zip, size,type,categoryEntity.getName());
                            }
                            return;
                        }
                    }else{
                        //免费图片
                        boolean draw_start = getContext().getSharedPreferences("startRecord", 0).getBoolean("sent_first_pic_open", false);
                        // A free picture opens the paint screen with the tapped item's fields and
                        // the category name.
                        if(draw_start){
                            AppNavigator.openPaint(getActivity(), id, zip, size,type,categoryEntity.getName());
                        }else{
                            AppNavigator.openPaint(getActivity(), id, zip, size,type,categoryEntity.getName());
                        }
                        return;
                    }

                }

                // Subscriber path: an unlocked picture in work state 2 still gets
                // PaintUnlockDialog, and every other picture opens the paint screen directly.
                boolean draw_start = getContext().getSharedPreferences("startRecord", 0).getBoolean("sent_first_pic_open", false);
                if (isUnlock) {
                    MyWorkEntity work = PaintStateManager.getInstance().getWork(id);
                    int workState = work == null ? 1 : work.state;
                    if (workState == 2) {
                        new PaintUnlockDialog(getActivity(), id, null, new DialogContext(getActivity()),
                                PaintUnlockDialog.createState(AppUtils.getPaintFile(id).exists(), false, true),
                                AppUtils.parseType(thumbnailBeanList.get(position).getType()),
                                AppUtils.parseSize(thumbnailBeanList.get(position).getSize()),
                                true
                        ).show();
                        return;
                    }
                    Log.i("catt","471 categoryName:" + categoryEntity.getName());
                }
                if(draw_start){
                    AppNavigator.openPaint(getActivity(), id, zip, size,type,categoryEntity.getName());
                }else{
                    AppNavigator.openPaint(getActivity(), id, zip, size,type,categoryEntity.getName());
                }
            }
        });
    }

}
