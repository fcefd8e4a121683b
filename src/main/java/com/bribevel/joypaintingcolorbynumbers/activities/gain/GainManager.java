/*
 * Pulls tuning values from Firebase Remote Config once per process and applies them to the app: ad
 * timing and switches, gift and rating prompt rules, hint counts, first-launch default settings
 * and a per-picture cover choice. The values go into public static fields that other code reads.
 * Those fields start from built-in defaults, which stay when a key is missing or the fetch fails.
 * The first call to refresh registers a listener on the pbn preferences and starts
 * fetchAndActivate, and its completion handler runs doOnComplete on ThreadUtils.executor. The
 * first fetched FreeTips value and each cover assignment are saved to SharedPreferences so they
 * outlast the process.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.gain;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import core.common.util.storage.prefs.store.PreferenceStore;
import core.common.util.thread.pool.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class GainManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String PBN = "pbn";
    /**
     * Set on the first refresh and never cleared in this class, so the fetch runs once even if
     * several activities call refresh. A failed fetch is not retried while the process lives.
     */
    public static boolean isRegister;
    public final FirebaseRemoteConfig config;

    /**
     * Each default below is replaced only after a successful fetch whose same-named key is
     * non-empty; otherwise the value shown here stays.
     */
    public static int Double_Tips_CD = 15;
    public static int Double_Tips_Countdown = 15;
    /**
     * The remote InterSafeTime is taken as a raw millisecond count with no conversion, so 120000
     * means two minutes.
     */
    public static int InterSafeTime = 3 * 60 * 1000;//新用户保护 3分钟
    public static int InterSafeLevel = 2;//保护关卡2关
    public static int DefaultFreeTips = 3;//奖励默认tips
    public static int InterCD = 30000;//插屏间隔30S

    public static int SleepInterCD = 60000;
    public static boolean SleepInterOpen = true;//闭屏广告开关
    public static boolean ExitInterOpen = true;//退出插屏

    public static int admob_click_limit = 20;//点击限制

    /**
     * Filled from the open, region, rate and first_pics members of the gift_show JSON object.
     */
    public static int gift_show_open = 1;
    public static int gift_show_region = 500;
    public static int gift_show_rate = 80;
    public static int gift_show_first_pics = 3;

    /**
     * Filled from the open, first_way, first_time, less, next_way and next_time members of the
     * scoring_guide JSON object.
     */
    public static int scoring_guide_open = 1;
    public static String scoring_guide_first_way = "finish";
    public static int scoring_guide_first_time = 4;
    public static int scoring_guide_less = 2;
    public static String scoring_guide_next_way = "day";
    public static int scoring_guide_next_time = 3;

    public static int AdStrategy = 3;

    /**
     * Looks up the Remote Config component of the default FirebaseApp and takes its instance for
     * the "firebase" namespace. FirebaseApp.getInstance throws if the default app has not been
     * initialized yet.
     */
    public GainManager() {
        FirebaseApp app = FirebaseApp.getInstance();
        RemoteConfigComponent instance =
                (RemoteConfigComponent) app.get(RemoteConfigComponent.class);
        config = instance.get("firebase");
    }

    public static final GainManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * The JVM builds sInstance when this holder class is first used, which is the first
     * getInstance call, and that build happens only once.
     */
    public static class Holder {
        public static final GainManager sInstance = new GainManager();
    }

    /**
     * Passes false, so this path never logs start_abtest and never writes the first-launch default
     * settings.
     */
    public void refresh(Activity activity) {
        refresh(activity, false);
    }

    public void refresh(Activity activity, boolean isGameStartFirst) {
        if (!isRegister) {
            isRegister = true;
            SharedPreferences preferences = activity.getSharedPreferences(PBN, Context.MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(this);
            // The listener is not scoped to the activity, so the callback still runs if the
            // activity stops before the fetch finishes. The callback runs on the main thread.
            config.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // The completion callback only hands the Task to ThreadUtils.executor, so the
                    // parsing and the synchronous commit calls in doOnComplete run there.
                    ThreadUtils.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            doOnComplete(task, isGameStartFirst, activity);
                        }
                    });
                }
            });
        }
    }

    private void doOnComplete(@NonNull Task<Boolean> task, boolean isGameStartFirst, Activity activity) {
        // On a failed fetch nothing is applied, and every static field keeps its current value.
        if (task.isSuccessful()) {
            if (isGameStartFirst){
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

                firebaseAnalytics.logEvent("start_abtest", null);
            }

            // Integer.parseInt throws NumberFormatException on text such as "30s". That exception
            // leaves doOnComplete, so every key after it is skipped for this fetch.
            if (!TextUtils.isEmpty(config.getString("InterCD"))){
                InterCD = Integer.parseInt(config.getString("InterCD"));
            }

            if (!TextUtils.isEmpty(config.getString("SleepInterCD"))){
                SleepInterCD = Integer.parseInt(config.getString("SleepInterCD"));
                Log.i("goSleep","SleepInterCD:" + SleepInterCD);
            }


            if (!TextUtils.isEmpty(config.getString("SleepInterOpen"))){
                SleepInterOpen = config.getBoolean("SleepInterOpen");
                Log.i("goSleep","SleepInterOpen:" + SleepInterOpen);
            }

            if (!TextUtils.isEmpty(config.getString("ExitInterOpen"))){
                ExitInterOpen = config.getBoolean("ExitInterOpen");
                Log.i("goSleep","ExitInterOpen:" + ExitInterOpen);
            }

            if (!TextUtils.isEmpty(config.getString("DefaultSettingVibration"))){
                boolean b = config.getBoolean("DefaultSettingVibration");
                Log.i("goSleep","DefaultSettingVibration:" + b);

                // The remote defaults are written to settings only on the first game start. On
                // later starts they are just logged, so settings the user has changed are not
                // overwritten.
                if (isGameStartFirst){
                    PreferenceStore.putInt("settings_vibrate",b?1:0);
                }
            }

            if (!TextUtils.isEmpty(config.getString("DefaultSettingSound"))){
                boolean b = config.getBoolean("DefaultSettingSound");
                Log.i("goSleep","DefaultSettingSound:" + b);

                if (isGameStartFirst){
                    PreferenceStore.putInt("settings_sounds",b?1:0);
                }
            }

            if (!TextUtils.isEmpty(config.getString("DefaultSettingFillAnimation"))){
                boolean b = config.getBoolean("DefaultSettingFillAnimation");
                Log.i("goSleep","DefaultSettingFillAnimation:" + b);

                if (isGameStartFirst){
                    PreferenceStore.putInt("settings_fillanim",b?1:0);
                }
            }

            if (!TextUtils.isEmpty(config.getString("DefaultSettingFillAnimationRipple"))){
                boolean b = config.getBoolean("DefaultSettingFillAnimationRipple");
                Log.i("goSleep","DefaultSettingFillAnimationRipple:" + b);

                if (isGameStartFirst){
                    PreferenceStore.putInt("settings_ripple",b?1:0);
                }
            }

            if (!TextUtils.isEmpty(config.getString("DefaultSettingAutoSelectColor"))){
                boolean b = config.getBoolean("DefaultSettingAutoSelectColor");
                Log.i("goSleep","DefaultSettingAutoSelectColor:" + b);

                if (isGameStartFirst){
                    PreferenceStore.putInt("settings_ascolor",b?1:0);
                }
            }

            if (!TextUtils.isEmpty(config.getString("DefaultSettingHighlightAreas"))){
               // Unlike the switches above, highlight areas is stored as the parsed integer
               // itself, not as 1 or 0.
               int i = Integer.parseInt(config.getString("DefaultSettingHighlightAreas"));
                Log.i("goSleep","DefaultSettingHighlightAreas:" + i);

                if (isGameStartFirst){
                    PreferenceStore.putInt("settings_highlightareas",i);
                }
            }
            if (!TextUtils.isEmpty(config.getString("admob_click_limit"))){
                admob_click_limit = Integer.parseInt(config.getString("admob_click_limit"));
                Log.i("goSleep","admob_click_limit:" + admob_click_limit);
            }

            if (!TextUtils.isEmpty(config.getString("gift_show"))){
                // The JSONObject getters throw when a member is missing, and the fields are set in
                // order. For example, {"open":1,"region":300} sets open to 1 and region to 300,
                // then fails on rate, so rate and first_pics keep their old values.
                try {
                    JSONObject object = new JSONObject(config.getString("gift_show"));

                    gift_show_open = object.getInt("open");
                    gift_show_region = object.getInt("region");
                    gift_show_rate = object.getInt("rate");
                    gift_show_first_pics = object.getInt("first_pics");

                    Log.i("giftshow","open:" + gift_show_open + " region:"
                            + gift_show_region + " rate:"
                            + gift_show_rate + " first_pics:"
                            + gift_show_first_pics);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(config.getString("scoring_guide"))){
                // The same partial update applies here: a missing or mistyped member stops the
                // assignments at that point, and the exception is only printed.
                try {
                    JSONObject object = new JSONObject(config.getString("scoring_guide"));

                    scoring_guide_open = object.getInt("open");
                    scoring_guide_first_way = object.getString("first_way");
                    scoring_guide_first_time = object.getInt("first_time");
                    scoring_guide_less = object.getInt("less");
                    scoring_guide_next_way = object.getString("next_way");
                    scoring_guide_next_time = object.getInt("next_time");

                    Log.i("scoring","open:" + scoring_guide_open
                            + " first_way:" + scoring_guide_first_way
                            + " first_time:" + scoring_guide_first_time
                            + " less:" + scoring_guide_less
                            + " next_way:" + scoring_guide_next_way
                            + " next_time:" + scoring_guide_next_time);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // The remote count is stored in the remoteConfigFirebase preferences, not in
            // DefaultFreeTips.
            if (!TextUtils.isEmpty(config.getString("FreeTips"))){
                int i = Integer.parseInt(config.getString("FreeTips"));
                //这里对freetips需要特殊处理下
                SharedPreferences remoteConfigFirebase = activity.getSharedPreferences("remoteConfigFirebase", Context.MODE_PRIVATE);
                int freetips = remoteConfigFirebase.getInt("freetips", -1);
                //-1时赋予默认值
                if (freetips == -1){
                    SharedPreferences.Editor edit = remoteConfigFirebase.edit();
                    edit.putInt("freetips",i);
                    edit.commit();
                }

                Log.i("FreeTips","FreeTips:" + i);
            }

            if (!TextUtils.isEmpty(config.getString("InterSafeTime"))){
                InterSafeTime = Integer.parseInt(config.getString("InterSafeTime"));
                Log.i("newprotect","InterSafeTime:" + InterSafeTime);
            }

            if (!TextUtils.isEmpty(config.getString("InterSafeLevel"))){
                InterSafeLevel = Integer.parseInt(config.getString("InterSafeLevel"));
                Log.i("newprotect","InterSafeLevel:" + InterSafeLevel);
            }

            if (!TextUtils.isEmpty(config.getString("Double_Tips_CD"))){
                int i = Integer.parseInt(config.getString("Double_Tips_CD"));
                Double_Tips_CD = i;
            }


            if (!TextUtils.isEmpty(config.getString("Double_Tips_Countdown"))){
                int i = Integer.parseInt(config.getString("Double_Tips_Countdown"));
                Double_Tips_Countdown = i;
            }

            if (!TextUtils.isEmpty(config.getString("AdStrategy"))){
                int i = Integer.parseInt(config.getString("AdStrategy"));
                AdStrategy = i;
            }

            // Gives each listed picture a sticky choice between its remote cover and "A". Choices
            // are kept in App.coverMap and in the BCover preferences, which are keyed by picture
            // id.
            if (!TextUtils.isEmpty(config.getString("BCover"))){
                SharedPreferences bCover = App.app.getSharedPreferences("BCover", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = bCover.edit();

                try {
                    JSONObject json = new JSONObject(config.getString("BCover"));
                    JSONArray cover_list = json.getJSONArray("cover_list");
                    Random random = new Random();

                    if (App.coverMap == null){
                        App.coverMap = new HashMap<>();
                    }

                    for (int i = 0; i < cover_list.length(); i++) {
                        JSONObject jsonObject = cover_list.getJSONObject(i);
                        String id = jsonObject.optString("id");
                        String cover = jsonObject.optString("cover");
                        //默认为normal，然后查看当前id的值
                        String stringId = bCover.getString(id, "normal");

                        // A picture with no stored choice gets a coin flip. For example, if id 12
                        // is absent and nextBoolean returns true, coverMap maps 12 to its cover
                        // string, and that string is saved.
                        if (stringId.equals("normal")){
                            boolean b = random.nextBoolean();

                            if (b){
                                App.coverMap.put(id,cover);
                            }else {
                                App.coverMap.put(id,"A");
                            }
                        }else if (stringId.equals("A")){
                            // Once stored as "A", the picture stays on "A" on every later fetch.
                            App.coverMap.put(id,"A");
                        }else {
                            // Any stored value other than "normal" or "A" counts as the cover
                            // group. The current remote cover is used, so a changed cover string
                            // in the config replaces the saved one.
                            App.coverMap.put(id,cover);
                        }
                    }

                    //清除所有的值
                    edit.clear();

                    // Every entry in App.coverMap is written back, including entries put there
                    // before this call. The clear only drops ids that are not in the map.
                    if (App.coverMap != null){
                        for (Map.Entry<String, String> entry : App.coverMap.entrySet()) {
                            edit.putString(entry.getKey(),entry.getValue());
                        }
                    }

                    // This commit is reached only if the whole cover list parsed. After an
                    // exception partway through, coverMap holds the entries made so far, but the
                    // stored preferences stay as they were.
                    edit.commit();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (TextUtils.isEmpty(key)) {

        }
    }
}
