/*
 * Hosts the app's main tabbed screen and, alongside it, the interstitial ad lifecycle,
 * rating-dialog prompts and launch analytics. onCreate binds the views into the shared static
 * MainBinding, builds the non-swipeable pager and bottom bar, starts paint state and the ad SDK
 * (whose init callback creates the interstitial), reports the start-up time, and registers for
 * event-bus tab switches. onResume rechecks the rating prompt, reloads or recreates the
 * interstitial, and, once an activity result is at least 3 s old, sends the "inter_sleep" request
 * through showInter's chain of gates. The ad listener callbacks keep counts and cooldown
 * timestamps in the "ADSRecord" preferences and report to analytics, and onDestroy releases the
 * listeners, the ad, pending retries and the shared static state.
 */
package com.bribevel.joypaintingcolorbynumbers.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.activities.gain.GainManager;
import com.bribevel.joypaintingcolorbynumbers.activities.library.LibraryFragment;
import com.bribevel.joypaintingcolorbynumbers.activities.main.MainViewPagerAdapter;
import com.bribevel.joypaintingcolorbynumbers.activities.vip.BillingHelper;
import com.bribevel.joypaintingcolorbynumbers.bean.BannerEntity;
import com.bribevel.joypaintingcolorbynumbers.common.widget.CommonBottomBarView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.ScrollableViewPager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.inmobi.ads.R;
import com.safedk.android.utils.Logger;

import tools.ads.util.AppUtils;
import game.paint.app.common.event.ResetToLibraryEvent;
import game.paint.app.common.event.SwitchToDailyEvent;
import game.paint.app.common.storage.prefs.PreferenceStore;
import game.paint.app.common.vip.AppConfig;
import game.paint.app.draw.state.manager.PaintStateManager;
import game.paint.app.databinding.MainBinding;
import game.paint.app.analytics.PicScanTimeAnalyzer;
import game.paint.app.collection.CollectionPresenter;
import game.paint.app.collection.CollectionView;
import game.rating.dialog.util.ScoringHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements CollectionView, SharedPreferences.OnSharedPreferenceChangeListener, MaxAdListener, MaxAdRevenueListener {

    public CollectionPresenter presenter;
    public MainBinding mDataBinding;
    public MainViewPagerAdapter viewPagerAdapter;
    /**
     * Pending library category and its source, applied once by dispatchTabSelected when tab 0 is
     * shown and then reset to "" and -1.
     */
    public int mLibraryCategoryFrom;
    public String mLibraryCategory;
    /**
     * Time of the last non-zero activity result, -1 meaning none yet; onResume uses it to decide
     * whether to try the "inter_sleep" interstitial. It is not reset after a show attempt, so
     * every later resume past the 3 s mark tries again, subject to showInter's own gates.
     */
    public long resultTime = -1;
    /**
     * Set in onPause; showInter measures the sleep-interstitial cooldown from this moment. While
     * it is still -1 the difference is huge, so that check passes.
     */
    public long pauseTime = -1;
    /**
     * Launch time passed in by the starting intent; 0 when the extra is absent, which turns off
     * the start-time report in onCreate.
     */
    public long first_open_app;
    public SharedPreferences picUserRecordSP;
    public SharedPreferences logdaySP;
    /**
     * Completed-picture count seen at the last check; checkRateDialogAlert compares it with the
     * stored count to detect a new completion since then.
     */
    public int picComplete = 0;
    public PicScanTimeAnalyzer mainPicScanTimeAnl;
    /**
     * Static, so it is shared by every instance of this activity; it is filled in onCreate,
     * refilled in onResume when null or empty, and cleared in clear().
     */
    public static ArrayList<String> localIds;
    public MaxInterstitialAd interstitialAd;
    /**
     * Number of consecutive failed interstitial loads; it drives the retry delay in onAdLoadFailed
     * and returns to 0 in onAdLoaded.
     */
    public int retryAttempt;
    public long currentTimestamp;
    /**
     * Created lazily on the first load failure; one runnable is reused for every retry, and
     * onDestroy removes whatever is still pending.
     */
    public Handler adHandler;
    public Runnable adRunnable;

    /**
     * Packs tab 0, the category name and its source into the intent and starts it through
     * safedkStartActivity, which returns without starting anything if the intent is null.
     */
    public static void startWithMission(Context context, String category, int categoryFrom) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extraTab", 0);
        intent.putExtra("libraryCategory", category);
        intent.putExtra("libraryCategoryFrom", categoryFrom);
        safedkStartActivity(context, intent);
    }

    /**
     * Programmatic tab jump without animation.
     */
    public void selectTab(int position) {
        switchTab(position, false);
    }

    /**
     * The pager is moved only when it is on a different page, but the tab-selected dispatch always
     * runs. Because checkBtn is false, the bottom bar is not re-checked here.
     */
    private void switchTab(int position, boolean smoothScroll) {
        if (mDataBinding.viewPager.getCurrentItem() != position) {
            mDataBinding.viewPager.setCurrentItem(position, smoothScroll);
        }
        dispatchTabSelected(position, false);
    }

    /**
     * For tab 0 with a pending category, the adapter's primary fragment is cast to
     * LibraryFragment, which relies on the library being the fragment shown at position 0. The
     * category is cleared even when that fragment is null, so it is applied at most once.
     */
    public void dispatchTabSelected(int position, boolean checkBtn) {
        if (position == 0) {
            if (!TextUtils.isEmpty(mLibraryCategory)) {
                LibraryFragment currentFragment = (LibraryFragment) ((MainViewPagerAdapter) mDataBinding.viewPager.getAdapter()).getPrimaryFragment();
                if (currentFragment != null) {
                    currentFragment.selectCategoryByName(mLibraryCategory, mLibraryCategoryFrom);
                }
                mLibraryCategory = "";
                mLibraryCategoryFrom = -1;
            }
        }
        // Syncs the bottom bar only when asked; callers that came from the bar itself pass false.
        if (checkBtn) {
            mDataBinding.bottomBar.setCheckPos(position);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取首次打开app的时间戳
        Intent intent = getIntent();
        // A missing extra gives 0, and the first-start or start event below is then skipped.
        first_open_app = intent.getLongExtra("first_open_app", 0);

        // Mode 0 is MODE_PRIVATE; safeTimeEnough reads the "day1_open" entry from this store.
        logdaySP = getSharedPreferences("logday",0);
        // 隐藏底部虚拟导航条
        hideNavigationBar();

        // main layout
        setContentView(2131558434);

        // Captured before any view setup, so the reported duration runs from first open to this
        // point. Example: first_open_app 1000 and start 4500 give a "time" of 3500 ms.
        long start = System.currentTimeMillis();
        localIds = AppUtils.getLocalIds(this);
        // The binding holder is static and reused: each creation points its view fields at this
        // activity's views. onDestroy nulls it only if its root still belongs to the activity
        // being destroyed, so a newer instance's binding survives an older one's teardown.
        if (MainBinding.instance == null) {
            MainBinding.instance = new MainBinding();
        }
        MainBinding binding = MainBinding.instance;
        binding.rootLayout = (CoordinatorLayout) findViewById(2131362582);
        binding.bottomBar = (CommonBottomBarView) findViewById(2131362670);
        binding.viewPager = (ScrollableViewPager) findViewById(2131363047);
        mDataBinding = MainBinding.instance;
        // initView reads mDataBinding, so the binding must be assigned first.
        initView();
        checkIntent(getIntent());
        mainPicScanTimeAnl = new PicScanTimeAnalyzer();
        System.currentTimeMillis();
        // init must run before bind.
        PaintStateManager.init();
        PaintStateManager.bind(this);
        // The interstitial itself is created only in the SDK-initialized callback, or in onResume
        // if it is still null there.
        initAd();

        setResult(10);
        SharedPreferences sharedPreferences = getSharedPreferences("startRecord", 0);
        // The "game_start_first" flag in "startRecord" splits the first start from later ones. The
        // first logs "game_start_first", stores both flags, initializes the SDKs and calls
        // initGain(true); later starts log "game_start" and call initGain(false). Neither path
        // runs when first_open_app is 0, so GainManager is not refreshed and the "jo_sp" listener
        // is not registered from here in that case.
        boolean game_start_first = sharedPreferences.getBoolean("game_start_first", false);
        if(first_open_app!=0){
            // 只要能拿到基准时间戳就报给firebase
            long duration = start-first_open_app;
            Bundle bundle = new Bundle();
            bundle.putLong("time",duration);
            if(!game_start_first){
                FirebaseAnalytics.getInstance(this).logEvent("game_start_first", bundle);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("game_start_first",true);
                editor.putBoolean("call_u_f_sdk",true);
                // commit writes synchronously, so the flags are on disk before the SDKs start.
                editor.commit();
                Log.i("ufsdk","call uf sdk in MainActivity");
                App.initSdks(this,true);
                initGain(true);
            }else {
                FirebaseAnalytics.getInstance(this).logEvent("game_start",bundle);
                initGain(false);
            }
        }

        // Sets the baseline so the first onResume does not treat existing completions as new.
        picUserRecordSP = getSharedPreferences("PicUserRecord",0);
        picComplete = picUserRecordSP.getInt("completeCount",0);
        Log.i("scoring","picComplete:"+picComplete + " onCreate");

        // 注册event bus
        EventBus.getDefault().register(this);
    }

    /**
     * Refreshes GainManager's values and starts listening on the "jo_sp" preferences; onDestroy
     * removes this listener.
     */
    private void initGain(boolean isResume){
        GainManager.getInstance().refresh(this,isResume);
        getSharedPreferences("jo_sp", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(MainActivity.this);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 当前activity获得焦点时隐藏底部虚拟导航栏
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    /**
     * True when no rewarded-ad time is recorded (-1) or at least 3000 ms have passed since it.
     * Example: shown 2000 ms ago gives false.
     */
    private boolean lastRewardAdTimeEnough() {
        long currentTime = System.currentTimeMillis();
        long lastRewardShowTime = PreferenceStore.getLong("last_reward_ad_time", -1);
        if(lastRewardShowTime == -1 || (currentTime - lastRewardShowTime >= 3000)) {
            return true;
        } else {
            Log.i("goSleep","激励视频展示完 3s 内，不适合插屏");
            return false;
        }
    }
    
    /**
     * Strictly greater than: with InterSafeLevel 3, four opened pictures are needed.
     */
    private boolean safeLevelEnough(){
        int picOpenedRecord = PreferenceStore.getInt("pic_opened_record",0);
        if(picOpenedRecord > GainManager.InterSafeLevel){
            return true;
        }else {
            Log.i("goSleep","InterSafeLevel not enough on MainActivity");
            return false;
        }
    }

    /**
     * A missing "day1_open" record counts as already past the protection period.
     */
    private boolean safeTimeEnough(){
        long startTime = logdaySP.getLong("day1_open",-1);
        long currentTime = System.currentTimeMillis();
        if(startTime == -1 || currentTime - startTime >= GainManager.InterSafeTime){
            return true;
        }else {
            Log.i("goSleep","InterSafeTime not enough on MainActivity");
            return false;
        }
    }

    /**
     * Gates run in this order and any failure returns silently: newcomer protection (either the
     * level or the time check is enough), the 24-hour click limit, the rewarded-ad gap (only when
     * isRewardAd), the sleep switch and cooldown for "inter_sleep", the global InterCD, and
     * finally ad readiness. Callers in this class always pass isRewardAd false.
     */
    private void showInter(Context context, String tap, boolean isRewardAd){

        // 新手保护时间判断
        if (!(safeLevelEnough() || safeTimeEnough())) {
            return;
        } else {
            Log.i("goSleep","新手时间保护期过了");
        }
        // 点击次数限制
        if (AppUtils.isClickLimitReached()) {
            Log.i("goCount","24 小时内点击超过限制");
            return;
        }
        if (isRewardAd) {
            if (!lastRewardAdTimeEnough()) {
                return;
            }
        }

        if (tap.equals("inter_sleep")) {
            // Example: SleepInterCD 30000 and a pause 20000 ms ago means 20000 < 30000, so nothing
            // is shown.
            if (!GainManager.SleepInterOpen||(System.currentTimeMillis()-pauseTime<GainManager.SleepInterCD) ) {
                Log.i("goSleep","sleep inter is not enough or closed Main");
                return;
            }
        }


        SharedPreferences sharedPreferences = context.getSharedPreferences("ADSRecord",MODE_PRIVATE);
        long lastInterTime = sharedPreferences.getLong("lastInterTime",0);
        Log.i("goSleep", "nowTime:" + System.currentTimeMillis());
        Log.i("goSleep", "lastInterTime:" + lastInterTime);
        Log.i("goSleep", "GainManager.InterCD:" + GainManager.InterCD);
        if (interstitialAd != null) {
             // Example: InterCD 60000, lastInterTime 100000 and now 150000 gives 50000 < 60000, so
             // the ad is skipped.
             if(((System.currentTimeMillis()-lastInterTime)>=GainManager.InterCD)){
                Bundle readyAdBundle = new Bundle();
                readyAdBundle.putString("scene","sleep");
                if (interstitialAd.isReady()) {
                    // The tap and time are written before showAd so onAdDisplayed can read the tap
                    // when it reports the impression.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("interTap",tap);
                    editor.putLong("lastInterTime",System.currentTimeMillis());
                    editor.commit();
                    interstitialAd.showAd();
                } else {
                    // No load is started here; reloading happens in onResume and in the failure
                    // and hide callbacks.
                    Log.i("goSleep","Inter is not ready MainActivity");
                    FirebaseAnalytics.getInstance(App.instance).logEvent("show_interstitial_but_nofill", readyAdBundle);
                }
            } else {
                Log.i("goSleep","Inter is not ready because time");
            }
        } else {
            Log.i("goSleep","interstitialAd==null MainActivity");
        }
    }

    /**
     * Always returns true, which becomes the bottom bar's tab-selected result.
     */
    private boolean setItem(int position, boolean smoothScroll) {
        mDataBinding.viewPager.setCurrentItem(position, smoothScroll);
        return true;
    }

    private void setCheckPos(int pos) {
        mDataBinding.bottomBar.setCheckPos(pos);
    }

    /**
     * Paging is turned off so only the bottom bar changes tabs, and an offscreen limit of 4 keeps
     * neighbouring pages alive rather than rebuilding them. Any position above 2 is logged as
     * "MyWorks".
     */
    private void initView() {
        viewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        mDataBinding.viewPager.setPagingEnabled(false);
        mDataBinding.viewPager.setOffscreenPageLimit(4);
        mDataBinding.viewPager.setAdapter(viewPagerAdapter);
        mDataBinding.bottomBar.setOnTabSelectedListener((position, fromUser) -> {
            Bundle readyAdBundle = new Bundle();
            if (position == 0) {
                FirebaseAnalytics.getInstance(this).logEvent("Library", readyAdBundle);
            } else if (position == 1) {
                FirebaseAnalytics.getInstance(this).logEvent("Explore", readyAdBundle);
            } else if (position == 2) {
                FirebaseAnalytics.getInstance(this).logEvent("Daily", readyAdBundle);
            } else {
                FirebaseAnalytics.getInstance(this).logEvent("MyWorks", readyAdBundle);
            }
            // fromUser doubles as smoothScroll, so taps animate and programmatic selections do
            // not.
            return setItem(position, fromUser);
        });
        // The adapter must be attached before the bar is tied to the pager, and the initial check
        // on tab 0 comes last.
        mDataBinding.bottomBar.setupViewPager(mDataBinding.viewPager);
        setCheckPos(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntent(intent);
    }

    private void checkIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("codedd","resultCode:"+resultCode);
        Log.i("codedd","requestCode:"+requestCode);
        // RESULT_CANCELED is 0, so only results other than a cancel set the timestamp that
        // onResume checks.
        if(resultCode != 0){
            long resultTime = System.currentTimeMillis();
            this.resultTime = resultTime;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("goexit","MainActivity onResume");
        // Runs first so picComplete is brought up to date on every resume.
        checkRateDialogAlert();

        if(localIds == null || localIds.size() == 0){
            localIds = AppUtils.getLocalIds(this);
        }
        // An existing ad gets its listeners re-attached and loads only if it is not ready yet; a
        // null ad, for example after an earlier teardown, is rebuilt without the click-limit check
        // that initAd applies, though showInter still applies it.
        if (interstitialAd != null) {
            Log.i("goads", " interstitialAd.loadAd() " + MainActivity.class.getSimpleName());
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(this);
            if (!interstitialAd.isReady()) {
                interstitialAd.loadAd();
            }
        } else {
            Log.i("goads", "re createInterstitialAd onResume");
            createInterstitialAd();
        }

        long currentTime = System.currentTimeMillis();
        long resultTime = this.resultTime;

        // Example: a result at 10000 and a resume at 12000 give 2000 < 3000, so no attempt; a
        // resume at 14000 tries. Subscribers skip the ad.
        if(resultTime != -1 && (currentTime - resultTime >= 3000)) {
            Log.i("goSleep","try show inter_sleep inter");
            if (AppConfig.isSubscribed) {// 如果是VIP订阅用户，就不显示广告
                Log.i("vipc","订阅用户，无需显示 inter_sleep 广告");
            } else {
                showInter(this, "inter_sleep", false);
            }
        } else {
            Log.i("goSleep","no show end_back inter");
        }
    }

    /**
     * Shows the rating dialog on one of three paths, each requiring the completed count to have
     * changed since the last check: the first prompt at an exact count, a second prompt after
     * enough days, or a second prompt after enough further completions.
     */
    private void checkRateDialogAlert() {
        if(picUserRecordSP == null){
            picUserRecordSP = getSharedPreferences("PicUserRecord", Context.MODE_PRIVATE);
        }
        int currentPicComplete = picUserRecordSP.getInt("completeCount", 0);
        int firstRatePicComplete = picUserRecordSP.getInt("firstRatePicComplete", 0);
        long firstRatePicTime = picUserRecordSP.getLong("firstRatePicTime", -1);

        Log.i("scoring","currentPicComplete:"+currentPicComplete + " onResume picComplete:"+picComplete);

        // Fires only when the count equals scoring_guide_first_time exactly;
        // AppUtils.checkFirstRate decides, and the count and time of this first prompt are stored
        // for the second-prompt paths.
        if(picComplete != currentPicComplete && currentPicComplete == GainManager.scoring_guide_first_time){
            // 第一次
            Log.i("scoring","第一次 finish 检测 MainActivity");
            boolean hasRateShow = AppUtils.checkFirstRate("finish", currentPicComplete);
            if (hasRateShow){
                SharedPreferences.Editor editor = picUserRecordSP.edit();
                editor.putInt("firstRatePicComplete", currentPicComplete);
                editor.putLong("firstRatePicTime", System.currentTimeMillis());
                editor.commit();
                ScoringHelper.showRateDialog(this, GainManager.scoring_guide_less, getString(R.string.app_name));
                Log.i("scoring","首次弹出 MainActivity");
            }
        } else if (firstRatePicTime != -1 && picComplete != currentPicComplete && GainManager.scoring_guide_next_way.equals("day") && System.currentTimeMillis() - firstRatePicTime > GainManager.scoring_guide_next_time * 24 * 60 * 60 * 1000) {
            // 第二次 day
            boolean rateByDay = picUserRecordSP.getBoolean("rateByDay", false);
            Log.i("scoring","第二次 day 检测 MainActivity rateByDay:"+rateByDay);
            // "rateByDay" is set when the dialog is shown, so the day-based second prompt appears
            // at most once.
            if(!rateByDay) {
                boolean hasNextShow = ScoringHelper.canShowNext();
                // Leaving the labelled block skips both the flag write and the dialog; canShow
                // needs ScoringHelper.canShowNext plus the guide switched on with the "day" way,
                // while hasNextShow is only logged.
                disableRate : {
                    boolean isNextWay = "day".equals(GainManager.scoring_guide_next_way);
                    Log.i("scoring","hasNextShow:"+hasNextShow+" open:"+GainManager.scoring_guide_open+" nextway:"+isNextWay);
                    boolean isOpen = GainManager.scoring_guide_open == 1 && GainManager.scoring_guide_open == 1 && "day".equals(GainManager.scoring_guide_next_way);
                    boolean canShow = ScoringHelper.canShowNext() && ( isOpen );
                    if (!canShow) {
                        break disableRate;
                    }
                    SharedPreferences.Editor editor = picUserRecordSP.edit();
                    editor.putBoolean("rateByDay",true);
                    editor.commit();
                    ScoringHelper.showRateDialog(this, GainManager.scoring_guide_less, getString(R.string.app_name));
                    Log.i("scoring","第二次 day 弹出的条件 MainActivity");
                }
            }
        }else if (firstRatePicTime != -1 && GainManager.scoring_guide_next_way.equals("finish")
                && picComplete != currentPicComplete && currentPicComplete - firstRatePicComplete == GainManager.scoring_guide_next_time) {
            // 第二次 完成 finish
            Log.i("scoring","第二次 finish 检测 MainActivity");
            boolean hasNextShow = AppUtils.checkNextRate("finish", currentPicComplete);
            if (hasNextShow){
                ScoringHelper.showRateDialog(this, GainManager.scoring_guide_less, getString(R.string.app_name));
                Log.i("scoring","第二次弹出的条件 MainActivity");
            }
        } else {
            Log.i("scoring","没有符合的条件 MainActivity");
        }
        // Updated on every path, so each change in the count is judged only once.
        picComplete = currentPicComplete;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void hideNavigationBar() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = 0x0806;
        window.setAttributes(params);
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Feeds the sleep-interstitial cooldown in showInter.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.i("logleak","MainActivity onDestroy");
        // Removes the listener added in initGain.
        getSharedPreferences("jo_sp",Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(MainActivity.this);
        // Releases the ad and the shared id list; exceptions are printed rather than thrown, so
        // the rest of the teardown still runs.
        clear();
        if (adHandler != null) {
            // Drops any pending load retry, so the runnable does not fire after the activity is
            // gone.
            adHandler.removeCallbacksAndMessages(null);
        }
        // Clears the static binding only if it still points at this activity's root view; see
        // onCreate.
        if (MainBinding.instance != null && MainBinding.instance.rootLayout == findViewById(2131362582)) {
            MainBinding.instance = null;
        }
        BillingHelper.getInstance().clearPurchaseData();
        List<BannerEntity> bannerEntities = App.bannerEntities;
        // The shared banner list is emptied and nulled together.
        if (bannerEntities != null) {
            bannerEntities.clear();
            App.bannerEntities = null;
        }
    }

    private void clear() {
        try {
            interstitialAd.destroy();
            interstitialAd = null;

            localIds.clear();
            localIds = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getDataSuccess() {

    }

    @Override
    public void getDataFail() {

    }


    /**
     * Event bus
     *
     * @param switchToDailyEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResponse(SwitchToDailyEvent switchToDailyEvent) {
        mDataBinding.viewPager.setCurrentItem(2);
        setCheckPos(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusResponse(ResetToLibraryEvent resetToLibraryEvent) {
        // Same pattern as the daily switch, returning to tab 0.
        mDataBinding.viewPager.setCurrentItem(0);
        setCheckPos(0);
    }

    private void initAd() {
        // The mediation provider is set before initialization starts.
        AppLovinSdk.getInstance(getApplicationContext()).setMediationProvider("max");
        AppLovinSdk.initializeSdk(getApplicationContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Once the click limit is reached, no interstitial is created at init; onResume
                // may still create one later.
                if (AppUtils.isClickLimitReached()) {
                    Log.i("goCount","24 小时内点击超过限制, 拒绝广告初始化");
                    return;
                }
                Log.i("goads", "onSdkInitialized and run initInter and rewarded " + getClass().getSimpleName());
                createInterstitialAd();
            }
        });
    }

    public void createInterstitialAd() {
        // The previous ad is destroyed before the field is replaced, so only one instance holds
        // these listeners.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd( "YOUR_INTER_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        // Only this unit resets the retry counter.
        if (ad.getAdUnitId().equals("YOUR_INTER_AD_UNIT_ID")) {
            Log.i("goads", "onAdLoaded inter" + MainActivity.class.getSimpleName());
            // Reset retry attempt
            retryAttempt = 0;
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        if (adUnitId.equals("YOUR_INTER_AD_UNIT_ID")) {
            // Interstitial ad failed to load 
            // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)
            Log.i("goads", "onAdLoadFailed inter " + retryAttempt + " " + MainActivity.class.getSimpleName());
            // The delay doubles with each consecutive failure and is capped at 2^6 s: the first
            // retry waits 2 s, the second 4 s, and the sixth and later ones 64 s.
            retryAttempt++;
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

            if (adHandler == null) {
                adHandler = new Handler();
            }
            if (adRunnable == null) {
                adRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The ad is rechecked at run time, since clear() may have nulled it before
                        // the delay ran out.
                        if (interstitialAd != null) {
                            interstitialAd.loadAd();
                        }
                    }
                };
            }
            adHandler.postDelayed(adRunnable, delayMillis);
        }
    }


    /**
     * 插屏广告日志埋点
     *
     * @param ad
     * @param error
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Log.i("goads", "onAdDisplayFailed " + MainActivity.class.getSimpleName());

        // The error bundle is built and logged before the reload, so every failed display is
        // reported.
        Bundle bundle = AppUtils.createAdErrorBundle(ad, error);
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("onAdDisplayFailed", bundle);

        // Starts a fresh load so a ready ad is available for the next showInter.
        if (ad.getAdUnitId().equals("YOUR_INTER_AD_UNIT_ID")){
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    }

    @Override
    public void onAdDisplayed(final MaxAd ad)
    {
        Log.i("goads", "onAdDisplayed " + MainActivity.class.getSimpleName());
        // Reports the impression's revenue as a USD purchase through the Facebook app-events
        // logger, with the ad unit as the content id.
        if ( ad != null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(App.instance);
            Bundle params = new Bundle();
            params.putString("fb_currency", "USD");
            params.putString("fb_content_type", "product");
            params.putString("fb_content", "[{\"id\": \"" + ad.getAdUnitId() + "\", \"quantity\": 1}]");
            logger.logPurchase(new BigDecimal(ad.getRevenue()), Currency.getInstance("USD"), params);
        }

        if (ad.getAdUnitId().equals("YOUR_INTER_AD_UNIT_ID")) {
            // 记录广告展示的达成数量，以及增加cd记录
            SharedPreferences sharedPreferences = getSharedPreferences("ADSRecord", MODE_PRIVATE);
            int interAdCount = sharedPreferences.getInt("interAdCount",0);
            String interTap = sharedPreferences.getString("interTap","");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("interAdCount", interAdCount + 1);
            editor.putLong("lastInterTime",System.currentTimeMillis());
            editor.commit();

            Bundle bundle = new Bundle();
            bundle.putString("type","interstitial");
            bundle.putString("tap",interTap);
            FirebaseAnalytics.getInstance(App.instance).logEvent("ad_impression_all", bundle);
            // Each AppsFlyer call sits in its own try block, so a failure there does not stop the
            // Firebase events after it.
            try {
                Map<String, Object> eventValueAll = new HashMap<>();
                eventValueAll.put("type","interstitial");
                eventValueAll.put("tap",interTap);
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_impression_all", eventValueAll);

                Map<String, Object> eventValueInter = new HashMap<>();
                eventValueInter.put("revenue", ad.getRevenue());
                eventValueInter.put("network", ad.getNetworkName());
                eventValueInter.put("placementId", ad.getNetworkPlacement());
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_inter_impression", eventValueInter);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundleBg = new Bundle();
            bundleBg.putString("scene", "sleep");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ad_interstitial_show", bundleBg);

            try {
                Map<String, Object> eventValueInter = new HashMap<>();
                eventValueInter.put("scene", "sleep");
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_interstitial_show", eventValueInter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 触发广告展示的达成，进行特定打点记录
            if(interAdCount +1 == 10){
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ad_interstitial_show10", bundleBg);
            }
            if(interAdCount +1 == 15){
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ad_interstitial_show15", bundleBg);
            }

            // A second, separate display counter kept in PreferenceStore and handed to
            // AppUtils.logInterDisplayCount.
            int interDisplayTime = PreferenceStore.getInt("inter_display_time", 0);
            interDisplayTime++;
            AppUtils.logInterDisplayCount(getApplicationContext(), interDisplayTime);
            PreferenceStore.putInt("inter_display_time", interDisplayTime);
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.i("goads", "onAdClicked " + MainActivity.class.getSimpleName());

        // Counter admob click
        try {
            // Both network names add to the same "admob_click_record_count" key.
            if (ad != null && ad.getNetworkName().equals("Google Admob")) {
                int admobClickCount = PreferenceStore.getInt("admob_click_record_count", 0);
                PreferenceStore.putInt("admob_click_record_count", ++admobClickCount);
                Log.i("gocount", "admob_count:" + admobClickCount);
            }
            if (ad != null && ad.getNetworkName().equals("Google Ad Manager")) {
                int ad_manager_click_count = PreferenceStore.getInt("admob_click_record_count", 0);
                PreferenceStore.putInt("admob_click_record_count", ++ad_manager_click_count);
                Log.i("gocount", "ad_manager_count:" + ad_manager_click_count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = AppUtils.createAdBundle(ad);
        FirebaseAnalytics.getInstance(App.instance).logEvent("onAdClicked", bundle);

        // Logged for every clicked ad, whatever network served it.
        Map<String, Object> eventValueInter = new HashMap<>();
        eventValueInter.put("revenue", ad.getRevenue());
        eventValueInter.put("network", ad.getNetworkName());
        eventValueInter.put("placementId", ad.getNetworkPlacement());
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_inter_click", eventValueInter);
    }

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        Log.i("goads", "onAdHidden " + MainActivity.class.getSimpleName());
        // Restamps lastInterTime, so the cooldown now runs from the moment the ad closed, then
        // preloads the next ad.
        if (ad.getAdUnitId().equals("YOUR_INTER_AD_UNIT_ID")){
            Bundle readyAdBundle = new Bundle();
            readyAdBundle.putString("scene", "sleep");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ad_interstitial_end", readyAdBundle);
            // Interstitial ad is hidden. Pre-load the next ad
            SharedPreferences.Editor editor = getSharedPreferences("ADSRecord", MODE_PRIVATE).edit();
            editor.putLong("lastInterTime",System.currentTimeMillis());
            editor.commit();
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        Log.i("goads", "onAdRevenuePaid " + MainActivity.class.getSimpleName());

        if ( ad != null) {
            Bundle adInfo = new Bundle();
            adInfo.putString("ad_platform", "MAX");
            adInfo.putString("ad_source", ad.getNetworkName());
            adInfo.putString("ad_format", ad.getFormat().getLabel());
            adInfo.putString("ad_unit_name", ad.getAdUnitId());
            adInfo.putDouble("value", ad.getRevenue());
            adInfo.putString("currency", "USD");
            FirebaseAnalytics.getInstance(App.instance).logEvent("ad_impression", adInfo);
        }

        // Revenue is logged per impression; below that, small amounts are pooled in
        // "TaichiTroasCache" until they reach one cent.
        AppUtils.logAdRevenue(getApplicationContext(), ad);
        double revenue = ad.getRevenue();
        float FB_Taichi_troas_Cache = PreferenceStore.getFloat("TaichiTroasCache", 0.0F);
        // Example: 0.004 pooled with 0.003 gives 0.007, which is stored; a later 0.005 makes
        // 0.012, which is logged and the cache reset to 0.
        float troas_cache_reach_one_cent = (float) (revenue + FB_Taichi_troas_Cache);
        if (troas_cache_reach_one_cent >= 0.01) {
            AppUtils.logTroasRevenue(getApplicationContext(), troas_cache_reach_one_cent);
            PreferenceStore.putFloat("TaichiTroasCache", 0.0F);
        } else {
            PreferenceStore.putFloat("TaichiTroasCache", troas_cache_reach_one_cent);
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        TextUtils.equals(key,"source");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState){
        // On API 28 and 29 the activity's class loader is set on the saved state and on each
        // nested bundle under the saved-state registry key, so those bundles are read back with
        // the app's classes.
        super.onSaveInstanceState(outState);
        // On Android 9 and 10, set this class loader on the saved-state bundles
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            if (outState == null) return;

            if (getBaseContext() != null) {
                outState.setClassLoader(MainActivity.class.getClassLoader());
                Bundle internalBundle = outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");

                for (String bundleKey : internalBundle.keySet()){
                    if (internalBundle.get(bundleKey) != null && internalBundle.get(bundleKey) instanceof Bundle) {
                        ((Bundle) internalBundle.get(bundleKey)).setClassLoader(MainActivity.class.getClassLoader());
                    }
                }
            }
        }
    }

    /**
     * Logs the call and then starts the activity; a null intent returns without starting anything.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
