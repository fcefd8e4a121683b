/*
 * Builds the settings screen: on create it hides the system bars, fills the version label and
 * switch states from stored values, then wires the rows and switches to this activity as their
 * click and checked-change listener. Row clicks are routed by view id in onClick, and four
 * handlers share one timestamp so that repeated taps within a second are dropped. Switch changes
 * are logged to Firebase Analytics and written back as 1 or 0 under preference keys. Subscription
 * state decides whether the store and subscription rows show, and is checked again on resume and
 * when a purchase restore reports back through onRestore.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.setting;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.bribevel.joypaintingcolorbynumbers.activities.vip.BillingHelper;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BaseActivity;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import appdata.settings.store.AppUtils;
import coloring.app.base.common.config.AppConfig;
import coloring.app.base.common.tools.util.PreferenceStore;
import coloring.app.base.common.tools.util.ToastMaker;
import coloring.app.base.common.touch.PressFeedbackListener;
import coloring.app.base.databinding.SettingBinding;
import coloring.app.base.page.navigation.AppNavigator;

/**
 * Acts as the listener for its own views and as the restore callback handed to BillingHelper, so
 * UI events and the restore result all arrive on this one instance.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BillingHelper.RestoreCallback {
    public SettingBinding dataBinding;
    /**
     * Time of the last accepted tap, shared by the highlight, rate, terms and privacy handlers; it
     * starts at 0, so the first such tap is never throttled. Example: a tap accepted at 5000 ms
     * blocks any of those four until 6000 ms.
     */
    public long recordTimeMillis;   //double click

    /**
     * Opens this screen from any context through the logging launcher at the end of this class.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        startContextActivitySafely(context, intent);

    }

    /**
     * Hides the status and navigation bars twice: once through the window's layout params and once
     * on the decor view with sticky immersive mode, where a swipe shows the bars briefly and they
     * then hide again by themselves.
     */
    @Override
    public void hideNavigationBar() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation bar
        window.setAttributes(params);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
        );
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window flags are already in place when the layout
        // first appears.
        hideNavigationBar();
        setContentView(2131558435);
        // The binding is made after setContentView, and initView runs before initListener: the
        // sound, animation, auto-select and ripple switches get their stored state while no
        // checked-change listener is attached, so start-up neither logs analytics events nor
        // rewrites the stored values.
        dataBinding = new SettingBinding(this);
        initView();
        initListener();
        // Sets a result code for the caller before any user action takes place.
        setResult(10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        // The label is built from fixed literals and reads "v2.2.16 (100)".
        dataBinding.versionText.setText(String.format("v%s (%d)", "2.2.16", 100));

        boolean mHasVibrator = false;  // 是否有振动功能
        Vibrator vibrator;
        SparseIntArray mWeaks = new SparseIntArray();
        int mDefaultAmplitude = 200;

        // VIBRATOR_SERVICE VIBRATE 权限
        int checkResult = checkCallingOrSelfPermission(Manifest.permission.VIBRATE);
        if (PackageManager.PERMISSION_GRANTED == checkResult) {
            vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                mHasVibrator = vibrator.hasVibrator();
                // Below API 26 hasAmplitudeControl does not exist, so the version test
                // short-circuits first; there, or when amplitude control is present, key 0 gets
                // the default 200, otherwise -1.
                mWeaks.put(0, Build.VERSION.SDK_INT < Build.VERSION_CODES.O || vibrator.hasAmplitudeControl() ? mDefaultAmplitude : -1);
            }
        }
        if (mHasVibrator) {
            dataBinding.vibrationItem.setOnClickListener(this);
            dataBinding.vibrationItem.setOnTouchListener(new PressFeedbackListener(dataBinding.vibrationText));
            // The state is set before the listener on the next line, so this initial value is not
            // reported as a user change. It is read through AppUtils, while changes are written
            // under settings_vibrate in onCheckedChanged.
            dataBinding.vibrationSwitch.setChecked(AppUtils.getVibrationStatus() == 1);
            dataBinding.vibrationSwitch.setOnCheckedChangeListener(this);
        } else {
            dataBinding.vibrationItem.setVisibility(View.GONE);
        }
        Log.i("theSounds", "SettingData.getSoundStatus():" + AppUtils.getSoundStatus());
        // Read through AppUtils; a change is stored under settings_sounds in onCheckedChanged.
        dataBinding.soundSwitch.setChecked(AppUtils.getSoundStatus() == 1);
        // With nothing stored, fill animation and auto-select default to on (1) and ripple to off
        // (0); onCheckedChanged writes these same keys.
        dataBinding.fillAnimationSwitch.setChecked(PreferenceStore.getInt("settings_fillanim", 1) == 1);
        dataBinding.autoSelectColorSwitch.setChecked(PreferenceStore.getInt("settings_ascolor", 1) == 1);
        dataBinding.rippleSwitch.setChecked(PreferenceStore.getInt("settings_ripple", 0) == 1);
        // The highlight-mode row is hidden on tablets and below API 28; initListener still
        // attaches its listeners, but a gone row receives no taps.
        if (AppLovinSdkUtils.isTablet(this) || Build.VERSION.SDK_INT < 28) {
            dataBinding.highlightModeItem.setVisibility(View.GONE);
        }
    }

    /**
     * Rows get a click listener plus a PressFeedbackListener bound to their label for touch
     * feedback, while switches only get the checked-change listener. The vibration switch is not
     * wired here because initView does that only when a vibrator exists.
     */
    private void initListener() {
        dataBinding.highlightAreasItem.setOnClickListener(this);               // 高亮选区
        dataBinding.highlightAreasItem.setOnTouchListener(new PressFeedbackListener(dataBinding.highlightAreasText));

        dataBinding.privacyItem.setOnClickListener(this);              // 隐私政策
        dataBinding.privacyItem.setOnTouchListener(new PressFeedbackListener(dataBinding.privacyText));

        dataBinding.restoreItem.setOnClickListener(this);              // 恢复
        dataBinding.restoreItem.setOnTouchListener(new PressFeedbackListener(dataBinding.restoreText));

        dataBinding.termsItem.setOnClickListener(this);             // 服务条款
        dataBinding.termsItem.setOnTouchListener(new PressFeedbackListener(dataBinding.termsText));

        dataBinding.soundSwitch.setOnCheckedChangeListener(this);      // 声音开关

        dataBinding.rateItem.setOnClickListener(this);              // 评分
        dataBinding.rateItem.setOnTouchListener(new PressFeedbackListener(dataBinding.rateText));

        dataBinding.contactItem.setOnClickListener(this);             // 联系我们
        dataBinding.contactItem.setOnTouchListener(new PressFeedbackListener(dataBinding.contactText));

        dataBinding.fillAnimationSwitch.setOnCheckedChangeListener(this);      // 动画

        dataBinding.vipButton.setOnClickListener(this);              // 订阅 vip

        dataBinding.highlightPreviewImage.setOnClickListener(this);

        dataBinding.autoSelectColorSwitch.setOnCheckedChangeListener(this);      // 自动选色

        dataBinding.languageItem.setOnClickListener(this);              // 语言
        dataBinding.languageItem.setOnTouchListener(new PressFeedbackListener(dataBinding.languageText));
        dataBinding.highlightModeItem.setOnClickListener(this);
        dataBinding.highlightModeItem.setOnTouchListener(new PressFeedbackListener(dataBinding.highlightModeText));
        dataBinding.rippleSwitch.setOnCheckedChangeListener(this);      // 水波纹
        dataBinding.feedbackItem.setOnTouchListener(new PressFeedbackListener(dataBinding.feedbackText));
        dataBinding.feedbackItem.setOnClickListener(this);              // 意见反馈
        dataBinding.storeItem.setOnTouchListener(new PressFeedbackListener(dataBinding.storeText));
        dataBinding.vipItem.setOnTouchListener(new PressFeedbackListener(dataBinding.vipText));
        dataBinding.storeItem.setOnClickListener(this);              // 商店
        dataBinding.vipItem.setOnClickListener(this);              // 订阅
        // Hides the store and subscription rows at creation for subscribers; onResume repeats this
        // check and also shows them again for non-subscribers.
        if (AppConfig.isSubscribed) {
            Log.i("vipc","已订阅，设置页面 vip/store hidden");
            dataBinding.storeItem.setVisibility(View.GONE);
            dataBinding.vipItem.setVisibility(View.GONE);
        }
    }

    /**
     * The rate row is matched against its binding id before the switch and returns early; the
     * other rows are matched against fixed resource ids, and an id matching no case does nothing.
     * Restore, back, store and subscription act at once, without the one-second throttle.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == dataBinding.rateItem.getId()) {
            doRateUsClickEvent();                         // 评分
            return;
        }
        switch (v.getId()) {
            // Both ids open the highlight chooser.
            case 2131362663:
            case 2131362217:
                doHighlightAreasClickEvent();             // 高亮选区
                break;
            case 2131362223:
                doTermsClickEvent();                      // 服务条款
                break;
            case 2131362218:
                doPrivacyClickEvent();                     // 隐私政策
                break;
            case 2131362219:
                // Passes this activity as the callback, so the restore result comes back through
                // onRestore.
                BillingHelper.getInstance().updatePurchases(this, this);// 恢复

                break;
            case 2131361991:
                onBackPressed();
                break;
            case 2131362222:
                AppNavigator.openStore(this, "setting");
                break;
            case 2131362225:
                AppNavigator.openVip(this, "setting");
                break;
        }
    }

    /**
     * Opens ShadowSettingActivity only when at least 1000 ms have passed since the last accepted
     * throttled tap. Example: last accepted at 10000, a tap at 10400 gives 400 and is ignored; a
     * tap at 11000 gives 1000 and opens.
     */
    private void doHighlightAreasClickEvent() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - recordTimeMillis >= 1000) {
            recordTimeMillis = currentTimeMillis;
            Log.i("goset", "doHighlightAreasClickEvent ");
            Intent i = new Intent();
            i.setClass(this, ShadowSettingActivity.class);
            startActivitySafely(this, i);
        }
    }

    /**
     * Tries the store app first with a market URI for this package; if no activity handles it, the
     * ActivityNotFoundException leads to a retry with the web store page. isStart stays false only
     * when that retry also throws, and then a toast tells the user.
     */
    private void doRateUsClickEvent() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - recordTimeMillis >= 1000) {
            recordTimeMillis = currentTimeMillis;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            boolean isStart = false;
            try {
                startContextActivitySafely(this, intent);
                isStart = true;
            } catch (ActivityNotFoundException anfe) {
                //Either you don’t have the Play Store installed,
                // or the app can’t handle the app launch Intent for some reason.
                // You can use the site URL in your launch Intent as fallback.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                try {
                    startContextActivitySafely(this, in);
                    isStart = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isStart = false;
                }
            }
            if (!isStart) {
                ToastMaker.makeText(this, getString(2131886531), Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Same one-second throttle as the other rows, then asks AppNavigator for the terms page.
     */
    private void doTermsClickEvent() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - recordTimeMillis >= 1000) {
            recordTimeMillis = currentTimeMillis;
            Log.i("goset", "click doTermsClickEvent");
            AppNavigator.openPage(this, "terms");
        }
    }

    /**
     * Same throttle, then asks AppNavigator for the privacy page.
     */
    private void doPrivacyClickEvent() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - recordTimeMillis >= 1000) {
            recordTimeMillis = currentTimeMillis;
            AppNavigator.openPage(this, "privacy");
        }
    }

    /**
     * Each switch logs an on or off event and stores 1 or 0 under its key, the format initView
     * compares against 1. An id that matches no case is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case 2131362666:    // 震动
                if (isChecked) {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_vibration_on", null);
                } else {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_vibration_off", null);
                }
                PreferenceStore.putInt("settings_vibrate", isChecked ? 1 : 0);
                break;
            case 2131362665:      // 声音设置
            {
                if (isChecked) {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_sound_on", null);
                } else {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_sound_off", null);
                }
                PreferenceStore.putInt("settings_sounds", isChecked ? 1 : 0);
            }
            break;
            case 2131362662:     // 开启动画
                if (isChecked) {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_animation_on", null);
                } else {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_animation_off", null);
                }
                PreferenceStore.putInt("settings_fillanim", isChecked ? 1 : 0);
                break;
            case 2131362661:      // 自动选色
                if (isChecked) {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_autoselect_on", null);
                } else {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_autoselect_off", null);
                }
                PreferenceStore.putInt("settings_ascolor", isChecked ? 1 : 0);
                break;
            case 2131362664:      // 水波效果
                if (isChecked) {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_ripple_on", null);
                } else {
                    FirebaseAnalytics.getInstance(this).logEvent("setting_ripple_off", null);
                }
                PreferenceStore.putInt("settings_ripple", isChecked ? 1 : 0);
                break;
        }
    }


    /**
     * Reads the global AppConfig.isSubscribed flag rather than any result argument, hiding the
     * store and subscription rows for subscribers and showing them again otherwise.
     */
    @Override
    public void onRestore() {
        //just for subscription

        if (AppConfig.isSubscribed) {
            Log.i("vipc","恢复订阅，设置页面 vip/store hidden");
            dataBinding.storeItem.setVisibility(View.GONE);
            dataBinding.vipItem.setVisibility(View.GONE);
        } else {
            Log.i("vipc","不是订阅用户，设置页面 vip/store visible");

            dataBinding.storeItem.setVisibility(View.VISIBLE);
            dataBinding.vipItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every return to this screen, including back from the highlight chooser, so the
     * preview follows the type saved there; any value other than 1, 2 or 3 leaves the current
     * image. Each image is the same drawable the chooser puts on its selected tile for that type.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch (AppUtils.getHighlightAreas()) {
            case 1:
                dataBinding.highlightPreviewImage.setImageResource(2131231141);
                break;
            case 2:
                dataBinding.highlightPreviewImage.setImageResource(2131231145);
                break;
            case 3:
                dataBinding.highlightPreviewImage.setImageResource(2131231149);
                break;
        }
        // Repeating the check here applies a change of AppConfig.isSubscribed made while another
        // screen was in front.
        if (AppConfig.isSubscribed) {
            Log.i("vipc","已订阅，设置页面 vip/store hidden onResume");
            dataBinding.storeItem.setVisibility(View.GONE);
            dataBinding.vipItem.setVisibility(View.GONE);
        } else {

            dataBinding.storeItem.setVisibility(View.VISIBLE);
            dataBinding.vipItem.setVisibility(View.VISIBLE);
        }

    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startContextActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Exceptions from startActivity, such as ActivityNotFoundException, reach the caller;
        // doRateUsClickEvent relies on this to fall back to the web page.
        context.startActivity(intent);
    }

}
