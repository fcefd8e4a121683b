/*
 * Shows a full-screen Lottie splash animation while requesting startup configuration through
 * CollectionPresenter, then opens MainActivity and finishes. The presenter reports back through
 * getDataSuccess and getDataFail, which set dataLoaded; a failure also sends the request again at
 * once. SplashHandler checks that flag against startTime and re-posts itself every second while
 * data is missing and no more than ten seconds have passed. It uses the presenter's ConfigInitBean
 * if data arrived in time, or rebuilds one from Base64 serialized objects in bundled asset files
 * after the timeout. Either way the bean is written into cleared SaveObjectUtils stores and launch
 * times go into preferences before navigation.
 */
package com.bribevel.joypaintingcolorbynumbers.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.SaveObjectUtils;
import com.bribevel.joypaintingcolorbynumbers.bean.CategoryEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.ConfigInitBean;
import com.bribevel.joypaintingcolorbynumbers.bean.FeaturedEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.SplashBean;
import com.bribevel.joypaintingcolorbynumbers.bean.ThumbnailBean;
import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.paint.core.collection.CollectionPresenter;
import app.paint.core.collection.CollectionView;
import app.paint.core.collection.DailyModel;
import app.paint.core.daily.prefs.DailyPrefs;
import app.paint.core.network.api.ApiFactory;
import app.paint.core.ui.SplashAnimatorListener;
import app.paint.core.ui.SplashStartTask;
import app.paint.core.ui.config.AppConfig;
import app.paint.core.ui.data.prefs.PreferenceStore;
import app.paint.core.util.thread.ThreadUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the CollectionView, so the presenter created in onCreate calls getDataSuccess and
 * getDataFail on this activity.
 */
public class SplashActivity extends Activity implements CollectionView{
    public LottieAnimationView splashAnimation;
    public ConfigInitBean configInitBean;
    public CollectionPresenter presenter;
    /**
     * Set true only by getDataSuccess and false by getDataFail; SplashHandler reads it to pick
     * between the network bean and the asset fallback.
     */
    public boolean dataLoaded = false;

    public Timer timer;
    public TimerTask timerTask;
    public boolean isFirstLaunch = false;
    public String versionName;
    /**
     * Elapsed-time base for the ten second timeout in SplashHandler, and also the value passed to
     * MainActivity as "first_open_app".
     */
    public long startTime;
    public SaveObjectUtils categoriesCache;
    public SaveObjectUtils featuredCache;
    public SaveObjectUtils currentCategoryCache;
    public SaveObjectUtils paintListCache;
    public SaveObjectUtils dailyCache;
    public SaveObjectUtils bannersCache;
    public boolean isShowSuccess;
    public boolean paymentReceived = false;

    /**
     * Reads an asset line by line and concatenates the lines with no separator, so line breaks are
     * dropped; that is harmless for the JSON assets read here. On an IOException it logs and
     * returns whatever was read so far, which may be an empty string, and the caller's JSON parse
     * then fails.
     */
    public final String readAssetText(String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = App.instance.getAssets();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Turns a Base64 string into bytes and reads one object from them with Java serialization. It
     * returns null on stream, IO or missing-class errors, and closes both streams in the finally
     * block. Invalid Base64 throws from Base64.decode before the try, so that exception reaches
     * the caller.
     */
    public Object decodeObject(String base64) {
        byte[] base64Bytes = Base64.decode(base64, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Records the launch time in "user_launch_time" on every call. The first-launch time is
     * written only while DailyPrefs has no first open time (0). Example: if the stored
     * first-app-open time is two days old, |now - stored| is at least DAY_IN_MILLIS, so the stored
     * time becomes "user_first_launch_time". If it is five hours old, or is 0 and replaced by
     * currentTime, the current clock is saved instead.
     */
    public final void setUserLaunchTime(long currentTime) {
        Log.i("timego", "setUserLaunchTime:" + currentTime);
        PreferenceStore.putLong("user_launch_time",currentTime);

        long vTime = System.currentTimeMillis();
        long firstOpenTime = DailyPrefs.getFirstOpenTime();
        if (firstOpenTime == 0) {
            PreferenceStore.putInt("a_i",1);
            long firstOpenAppTime = DailyPrefs.getFirstOpenAppTime();
            firstOpenAppTime = firstOpenAppTime != 0 ? firstOpenAppTime : currentTime;
            if (Math.abs(vTime - firstOpenAppTime) >= DateUtils.DAY_IN_MILLIS) {
                vTime = firstOpenAppTime;
            }
            Log.i("timego", "setUserFirstLaunchTime:" + vTime);
            PreferenceStore.putLong("user_first_launch_time",vTime);
        }
        // Runs after the first-launch check, so that check sees the DailyPrefs state from before
        // this launch is recorded.
        DailyPrefs.recordLaunch();

    }


    /**
     * Drives the splash exit decision. Each message is one check of elapsed time and dataLoaded,
     * and every branch except the wait branch ends with openMainActivity and finish.
     */
    public class SplashHandler extends Handler {

        /**
         * Holds the activity weakly so a pending delayed message does not keep it reachable; the
         * decision logic itself uses the outer SplashActivity fields directly.
         */
        public WeakReference<Activity> activityReference;

        public SplashHandler(Activity activity) {
            this.activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);


            if (SplashActivity.this != null) {
                // Example: with startTime at t, a message at t+3000 with no data re-posts itself,
                // and a message at t+11000 with no data takes the asset fallback. A value of
                // exactly 10000 ms still counts as within the wait.
                if (System.currentTimeMillis() - startTime > 10000) {
                    if (!dataLoaded) {

                        try{
                            // Fallback path: builds configInitBean from bundled assets and saves
                            // it as if it came from the network. Any exception is only logged, and
                            // the finally block still leaves the splash.
                            loadConfigFromAssets();
                            saveConfigToCache();

                            setUserLaunchTime(System.currentTimeMillis());
                            

                            // Stops the animation only if it is still running, and drops the
                            // reference.
                            if (splashAnimation != null && splashAnimation.isAnimating()){
                                splashAnimation.cancelAnimation();
                                splashAnimation = null;
                            }




                        }catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // Runs whether or not the fallback succeeded, so the user is never
                            // left on the splash screen after the timeout.
                            openMainActivity();
                            finish();
                        }

                    } else {
                        try{
                            // The assignment copies the presenter's bean into configInitBean
                            // before saveConfigToCache reads that field, so it must come first.
                            // Unlike the fallback branch there is no catch here: an exception
                            // still opens MainActivity in finally and then propagates.
                            long currentTimestamp = (configInitBean = presenter.configInitBean).getTimestamp();
                            setUserLaunchTime(System.currentTimeMillis());
                            Log.i("godaily", "currentTime:" + System.currentTimeMillis());
                            Log.i("godaily", "getDataSuccess currentTimestamp:" + currentTimestamp);
                            Log.i("godaily", "configInitBean:" + configInitBean.getDaily_data());
                            saveConfigToCache();
                        }finally {
                            openMainActivity();
                            finish();
                        }

                    }

                } else {
                    if (dataLoaded) {

                        try{
                            // Same handling as the late-success branch, taken when data arrives
                            // within the ten second window.
                            long currentTimestamp = (configInitBean = presenter.configInitBean).getTimestamp();

                            setUserLaunchTime(System.currentTimeMillis());

                            Log.i("godaily", "currentTime:" + System.currentTimeMillis());
                            Log.i("godaily", "getDataSuccess currentTimestamp:" + currentTimestamp);
                            Log.i("godaily", "configInitBean:" + configInitBean.getDaily_data());

                            saveConfigToCache();
                        }finally {
                            openMainActivity();
                            finish();
                        }


                    } else {
                        // Polls again in one second; onDestroy removes this pending message.
                        splashHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                }

            }
        }
    }

    public SplashHandler splashHandler;


    /**
     * Builds a ConfigInitBean from four assets, each shaped as
     * {"map":{"string":[{"name":..,"value":..}]}} where each value is a Base64 serialized entity.
     * All four files are parsed before any list is converted, so a malformed file leaves every
     * list unset. Conversion then runs in the order current category, featured, paint list,
     * categories. An exception at any step is only logged, and the bean keeps only the lists set
     * before that point. Daily data is never set here.
     */
    public final void loadConfigFromAssets() {
        try {
            configInitBean = new ConfigInitBean();
            // parse categories
           String categoriesJson = readAssetText("categories");
            JSONObject rootObject = new JSONObject(categoriesJson);
            JSONObject mapObject = rootObject.getJSONObject("map");
            JSONArray categoryDataArray = mapObject.getJSONArray("string");

            // parse currentCategory
            String currentCategoriesJson = readAssetText("currentCategory");
            rootObject = new JSONObject(currentCategoriesJson);
            mapObject = rootObject.getJSONObject("map");
            JSONArray currentCategoryArray =
                    mapObject.getJSONArray("string");

            // parse featuredJson
            String featuredJson = readAssetText("featuredJson");
            rootObject = new JSONObject(featuredJson);
            mapObject = rootObject.getJSONObject("map");
            JSONArray featureArray = mapObject.getJSONArray("string");

            // parse paintlist
            String paintListJson = readAssetText("paintlist");
            rootObject = new JSONObject(paintListJson);
            mapObject = rootObject.getJSONObject("map");
            JSONArray paintListArray = mapObject.getJSONArray("string");

            // Convert and store data
            ArrayList<CategoryEntity> currentCategoryList = new ArrayList<>();
            for (int i = 0; i < currentCategoryArray.length(); i++) {
                JSONObject item = currentCategoryArray.getJSONObject(i);
                String name = item.getString("name");
                String value = item.getString("value");
                // A null from decodeObject makes the getName log call throw. The outer catch
                // absorbs that, and this list and the lists after it are never set.
                CategoryEntity categoryEntity = (CategoryEntity) decodeObject(value);
                Log.i("goani","name:"+name);
                Log.i("goani", "value:" + value);
                Log.i("goani", "currentCategory:" + categoryEntity.getName());
                currentCategoryList.add(categoryEntity);
            }
            configInitBean.setCurrent_category(currentCategoryList);

            // Convert featuredArray
            ArrayList<FeaturedEntity> featuredEntityList = new ArrayList<>();
            for (int i = 0; i < featureArray.length(); i++) {
                JSONObject item = featureArray.getJSONObject(i);
                String name = item.getString("name");
                String value = item.getString("value");
                FeaturedEntity featuredEntity = (FeaturedEntity) decodeObject(value);
                Log.i("goani","name:"+name);
                Log.i("goani", "value:" + value);
                Log.i("goani", "featuredEntity:" + featuredEntity.getName());
                featuredEntityList.add(featuredEntity);
            }
            configInitBean.setCollection_data(featuredEntityList);

            // Convert paintListArray
            ArrayList<ThumbnailBean> thumbnailBeanList = new ArrayList<>();
            for (int i = 0; i < paintListArray.length(); i++) {
                JSONObject item = paintListArray.getJSONObject(i);
                String name = item.getString("name");
                String value = item.getString("value");
                ThumbnailBean thumbnailBean = (ThumbnailBean) decodeObject(value);
                Log.i("goani","name:"+name);
                Log.i("goani", "value:" + value);
                Log.i("goani", "thumbnailBean:" + thumbnailBean.getId());
                thumbnailBeanList.add(thumbnailBean);
            }
            configInitBean.setPainting_data(thumbnailBeanList);



            // Convert categoryArray
            ArrayList<CategoryEntity> categoryEntityList = new ArrayList<>();
            Log.i("goani", "run cate");
            for (int i = 0; i < categoryDataArray.length(); i++) {
                Log.i("goani", "run cate:" + i);
                JSONObject item = categoryDataArray.getJSONObject(i);
                String name = item.getString("name");
                String value = item.getString("value");
                CategoryEntity categoryEntity = (CategoryEntity) decodeObject(value);
                Log.i("goani", "name:" + name);
                Log.i("goani", "value:" + value);
                Log.i("goani", "categoryEntity:" + categoryEntity.getName());
                categoryEntityList.add(categoryEntity);
            }
            configInitBean.setCategory_data(categoryEntityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens six named SaveObjectUtils stores and clears every one first, so entries from an
     * earlier run do not survive. Each list is then written keyed by its entity id: category and
     * current-category entries by category_id, featured entries by special_id, paintings by id.
     * The banners store is only cleared. Each of the four list getters must return non-null or the
     * loop throws.
     */
    public final void saveConfigToCache() {
        categoriesCache = new SaveObjectUtils(this, "categoriesSP");
        featuredCache = new SaveObjectUtils(this, "featuredSP");
        currentCategoryCache = new SaveObjectUtils(this, "currentCategorySP");
        paintListCache = new SaveObjectUtils(this, "paintListSP");
        dailyCache = new SaveObjectUtils(this, "dailySP");
        bannersCache = new SaveObjectUtils(this, "bannersSP");

        categoriesCache.clear();
        featuredCache.clear();
        currentCategoryCache.clear();
        paintListCache.clear();
        dailyCache.clear();
        bannersCache.clear();

        for (CategoryEntity entity : configInitBean.getCategory_data()) {
            categoriesCache.setObject(entity.getCategory_id(), entity);
        }
        for (FeaturedEntity entity : configInitBean.getCollection_data()) {
            featuredCache.setObject(entity.getSpecial_id(), entity);
        }
        for (CategoryEntity entity : configInitBean.getCurrent_category()) {
            currentCategoryCache.setObject(entity.getCategory_id(), entity);
        }
        for (ThumbnailBean entity : configInitBean.getPainting_data()) {
            paintListCache.setObject(entity.getId(), entity);
        }
        // Daily data is optional. Only when it is present is it stored under the key "daily", with
        // the save time recorded in "last_daily_cache".
        if (configInitBean.getDaily_data() != null) {
            dailyCache.setObject("daily", configInitBean.getDaily_data());
            PreferenceStore.putLong("last_daily_cache",System.currentTimeMillis());
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Paired with the unregister in onDestroy. It is needed for onPaymentResponse to receive
        // SplashBean events.
        EventBus.getDefault().register(this);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Sets the default time zone for the whole process, not just this screen, so every later
        // default-zone date calculation in the app uses UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));

        Window window = getWindow();
        WindowManager.LayoutParams attribs = window.getAttributes();
        // Hides the status and navigation bars through the window attributes and then through the
        // decor view flags. IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and hide
        // again.
        attribs.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.setAttributes(attribs);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        splashAnimation = new LottieAnimationView(this);
        splashAnimation.setAnimation("lottie_splash_hair/lottie_splash.json");
        splashAnimation.setImageAssetsFolder("lottie_splash_hair/images");

        // getDimension returns pixels as a float, and the cast truncates them to whole pixels for
        // the layout params.
        final int lottieAnimationWidth =
                (int) getResources().getDimension(R.dimen.splash_lottie_width);
        final int lottieAnimationHeight =
                (int) getResources().getDimension(R.dimen.splash_lottie_height);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(lottieAnimationWidth, lottieAnimationHeight);
        splashAnimation.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splashAnimation.setVisibility(View.VISIBLE);

        lp.gravity = Gravity.CENTER;
        // Added as an overlay content view centered in a FrameLayout, with no layout resource set.
        addContentView(splashAnimation, lp);

        // 初始化banner
        try {
            // Stores the file names under the "banner" assets folder on App for later use. If
            // listing fails, the previous value of App.bannerAssets stays.
            App.bannerAssets = getAssets().list("banner");
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppConfig.enabled = false;
        Log.i("vipc", "screen width:" + App.getScreenWidth(this));
        Log.i("vipc", "screen height:" + App.getScreenHeight(this));

        splashAnimation.addAnimatorListener(new SplashAnimatorListener(this));

        splashAnimation.playAnimation();

        FirebaseAnalytics.getInstance(this);

        System.currentTimeMillis();

        // Created only once, so a presenter set before this point is kept.
        if (presenter == null) {
            presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.create());
        }

        // The "logday" preferences return -1 when "day1_open" was never written. In that case
        // isFirstLaunch becomes true and is sent with the config request.
        boolean isFirstLaunch1 = getSharedPreferences("logday", 0).getLong("day1_open", -1) != -1;

        isFirstLaunch = !isFirstLaunch1;

        ThreadUtils.executor.execute(new SplashStartTask(this));

        PackageManager packageManager;
        String packageName = "";
        try {
            packageManager = this.getPackageManager();
            // Falls back to an empty version name if the package lookup fails.
            packageName = packageManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = packageName;
        // Starts the network request whose result drives getDataSuccess or getDataFail; the same
        // arguments are reused for the retry.
        presenter.getConfigInit(versionName, isFirstLaunch, 40);
    }

    /**
     * CLEAR_TOP with NEW_TASK starts MainActivity from this activity context. Callers call finish
     * right after this to remove the splash.
     */
    public void openMainActivity() {
        Intent intent1 = new Intent(SplashActivity.this, MainActivity.class);
        intent1.putExtra("first_open_app", startTime);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Releases what onCreate and the handler set up: the EventBus registration, the timer and its
     * task (cancelled only when both exist), and pending handler messages. Removing those messages
     * stops a delayed check from opening MainActivity after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        Timer timer = this.timer;
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            this.timer = null;
            timerTask = null;
        }
        SplashHandler handler = this.splashHandler;
        if (handler != null) {
            Activity activity = handler.activityReference.get();
            this.splashHandler.removeCallbacksAndMessages(null);
            this.splashHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Only sets the flag; the handler acts on it at its next check, up to one second later.
     */
    @Override
    public void getDataSuccess() {
        dataLoaded = true;

    }

    /**
     * Retries at once with the same version, first-launch flag and 40. A failure on each attempt
     * keeps requesting until the handler's timeout path moves on.
     */
    @Override
    public void getDataFail() {
        dataLoaded = false;
        Log.i("lps", "presenter.getConfigInit");
        presenter.getConfigInit(versionName, isFirstLaunch, 40);
    }

    /**
     * Delivered on the main thread by EventBus, so this write does not race with the handler's
     * main-thread reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResponse(SplashBean payResponse) {
        paymentReceived = true;
    }


}
