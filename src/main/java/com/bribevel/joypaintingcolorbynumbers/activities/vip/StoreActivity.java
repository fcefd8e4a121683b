/*
 * Runs a store screen that sells three hint packs and a monthly subscription, and shows the
 * player's current hint count. onCreate hides the system bars, inflates the layout and wires every
 * button in initViews. It then copies product details and price maps from BillingHelper into
 * fields, which the click handlers read later. Each purchase click logs an analytics event,
 * records the product id in SubscriptionState.lastProductId and starts a billing flow; an
 * uninitialised BillingHelper or any exception shows a purchase error instead. EventBus events on
 * the main thread refresh the hint counter, and onResume and onPause start and stop the subscribe
 * button's scanning animation.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.vip;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.SkewScanningLayout;
import com.bribevel.joypaintingcolorbynumbers.bean.StoreBean;
import com.bribevel.joypaintingcolorbynumbers.bean.SubscibeBean;
import com.bribevel.joypaintingcolorbynumbers.color.tips.TipsViewVip;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.app.util.AppUtils;
import paint.app.core.common.billing.SubscriptionState;
import paint.app.core.common.toast.ToastHelper;
import paint.app.core.common.config.AppConfig;
import paint.app.core.common.touch.PressFeedbackListener;
import paint.app.core.ui.navigation.AppNavigator;
import f.c.a.a.k_2;
import f.c.a.a.m_2;

import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreActivity extends AppCompatActivity {

    public FrameLayout exitIV;

    public TextView moreOfferTV;

    public TextView tips6TV;
    public TextView tips18TV;
    public TextView tips48TV;

    /**订阅 */
    public SkewScanningLayout monthlyMoneyLL;

    public int screenWidth;
    public int screenHeight;
    public RelativeLayout hintLayout;
    /**
     * Assigned once in onCreate from BillingHelper and passed with the monthly entry when the
     * subscription flow is launched.
     */
    public k_2 premiumProductDetails;
    /**
     * Keyed by "MONTHLY"; the subscribe handler treats a null or empty map as unavailable.
     */
    public Map<String, k_2.d_2> subsDetailsMap;
    /**
     * Keyed by "tips_6_2", "tips_18" and "tips_48", the same keys as tipsPriceMap; these differ
     * from the analytics ids "6hints", "18hints" and "48hints".
     */
    public Map<String, k_2> tipsDetailsMap;
    public List<m_2> sPurchases = null;

    public Map<String, String> tipsPriceMap;
    public Map<String, String> subsPriceMap;


    public TextView privacyTV;
    public TextView termsTV;
    public ImageView ivExit;

    public TipsViewVip tipsViewVip;

    public FrameLayout hintLeft, hintRight;

    public AppCompatTextView monthlyMoneyContent;
    public AppCompatTextView monthlyMoneyFreeTrial;
    public LinearLayout tips6LL;
    public LinearLayout tips18LL;
    public LinearLayout tips48LL;
    /**
     * Font sizes in sp, taken before any text is changed: pixel size divided by scaledDensity, so
     * 42 px at a scaledDensity of 3 gives 14.
     */
    public float originTextSize;
    public float originFreeTrialTextSize;

    @SuppressLint("RestrictedApi")
    private void initViews() {

        exitIV = findViewById(R.id.iv_exit);
        ivExit = findViewById(R.id.iv_exit1);
        termsTV = findViewById(R.id.terms);
        privacyTV = findViewById(R.id.privacy);
        moreOfferTV = findViewById(R.id.more_offer_tv);
        tips6LL = findViewById(R.id.tips_6);
        tips18LL = findViewById(R.id.tips_18);
        tips48LL = findViewById(R.id.tips_48);
        tips6TV = findViewById(R.id.tips_txt_6);
        tips18TV = findViewById(R.id.tips_txt_18);
        tips48TV = findViewById(R.id.tips_txt_48);
        monthlyMoneyLL = findViewById(R.id.monthly_ll);
        tipsViewVip = findViewById(R.id.tips_view_vip);
        hintLeft = findViewById(R.id.img_hint_left);
        hintRight = findViewById(R.id.img_hint_right);
        hintLayout = findViewById(R.id.hint_layout);
        monthlyMoneyContent = findViewById(R.id.monthly_money_content);
        monthlyMoneyFreeTrial = findViewById(R.id.monthly_money_free_trial);

        // getResources is overridden below, so the scaledDensity used here is the one
        // AutoSizeCompat has already adapted.
        originTextSize = monthlyMoneyContent.getTextSize()/ getResources().getDisplayMetrics().scaledDensity;
        originFreeTrialTextSize = monthlyMoneyFreeTrial.getTextSize()/getResources().getDisplayMetrics().scaledDensity;

        // The touch listener sits on the outer frame and gives press feedback on the inner image,
        // so the whole frame acts as the button.
        exitIV.setOnTouchListener(new PressFeedbackListener(ivExit));
        exitIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        termsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openLegalPage(StoreActivity.this, "terms");
            }
        });

        privacyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openLegalPage(StoreActivity.this, "privacy");
            }
        });

        moreOfferTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("vipc", "moreoffer click");
                //更多
                AppNavigator.openPage(StoreActivity.this, "store");
            }
        });

        tips6LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("vipc", "pay 6");
                Bundle bundle = new Bundle();
                bundle.putString("goods", "6hints");
                FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).logEvent("click_store_purchase",bundle);
                // Billing must report its details as loaded first; otherwise no flow is attempted
                // and the error dialog is shown.
                if (BillingHelper.isInitDetails) {
                    try {
                        // Set before the launch, so the id stays recorded even if the launch
                        // throws. A null tipsDetailsMap throws a NullPointerException here, which
                        // the catch turns into the error dialog.
                        SubscriptionState.lastProductId = "6hints";
                        BillingHelper.getInstance().launchTipsBillingFlow(StoreActivity.this, tipsDetailsMap.get("tips_6_2"));
                    }catch (Exception e){
                        AppUtils.showPurchaseError(StoreActivity.this);
                    }
                } else {
                    AppUtils.showPurchaseError(StoreActivity.this);
                }
            }
        });

        tips18LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("vipc", "pay 18");
                Bundle bundle = new Bundle();
                bundle.putString("goods", "18hints");
                FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).logEvent("click_store_purchase",bundle);

                if (BillingHelper.isInitDetails) {
                    try {
                        // Same sequence as the 6-hint pack, keyed by "tips_18".
                        SubscriptionState.lastProductId = "18hints";
                        BillingHelper.getInstance().launchTipsBillingFlow(StoreActivity.this, tipsDetailsMap.get("tips_18"));
                    }catch (Exception e){
                        AppUtils.showPurchaseError(StoreActivity.this);
                    }
                } else {
                    AppUtils.showPurchaseError(StoreActivity.this);
                }
            }
        });

        tips48LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("vipc", "pay 48");
                Bundle bundle = new Bundle();
                bundle.putString("goods", "48hints");
                FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).logEvent("click_store_purchase",bundle);

                if (BillingHelper.isInitDetails) {
                    try {
                        // Same sequence as the 6-hint pack, keyed by "tips_48".
                        SubscriptionState.lastProductId = "48hints";
                        BillingHelper.getInstance().launchTipsBillingFlow(StoreActivity.this, tipsDetailsMap.get("tips_48"));
                    }catch (Exception e){
                        AppUtils.showPurchaseError(StoreActivity.this);
                    }
                } else {
                    AppUtils.showPurchaseError(StoreActivity.this);
                }
            }
        });

        monthlyMoneyLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Identifies this subscribe button as number 2 in the "click_subscribe" event.
                bundle.putInt("button", 2);
                FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).logEvent("click_subscribe",bundle);

                if (BillingHelper.isInitDetails){
                    // A null or empty map skips the launch entirely, so the handler never reads a
                    // missing subscription entry.
                    if (subsDetailsMap == null || subsDetailsMap.size() <= 0) {
                        AppUtils.showPurchaseError(StoreActivity.this);
                    } else {
                        try {
                            // If the map has no "MONTHLY" key this is null, reading its field
                            // throws, and the catch shows the purchase error.
                            k_2.d_2 monthlyProductDetails = subsDetailsMap.get("MONTHLY");
                            SubscriptionState.lastProductId = "MONTHLY";
                            BillingHelper.getInstance().launchSubsBillingFlow(StoreActivity.this,
                                    premiumProductDetails, monthlyProductDetails.a);

                        }catch (Exception e){
                            AppUtils.showPurchaseError(StoreActivity.this);
                        }
                    }
                } else {
                    AppUtils.showPurchaseError(StoreActivity.this);
                }
            }
        });

        // Once the hint layout is measured, align the privacy and terms labels with its edges.
        hintLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                hintLayout.getLocationInWindow(location);
                // Runs after a 100 ms delay so the measured width is non-zero; before layout it
                // would read 0.
                int width = hintLayout.getMeasuredWidth();
                int screenWidth = AppUtils.getScreenWidth(StoreActivity.this);
                // Half the space left around the centred hint layout, for example (1080 - 900) / 2
                // = 90 px on each side.
                int margin = (screenWidth - width) / 2;
                RelativeLayout.LayoutParams privacyLayoutParam = (RelativeLayout.LayoutParams)privacyTV.getLayoutParams();
                RelativeLayout.LayoutParams termsLayoutParam = (RelativeLayout.LayoutParams)termsTV.getLayoutParams();
                // Privacy and terms share one dimension resource, so the two labels stay
                // symmetric: privacy is inset from the left and terms from the right.
                privacyLayoutParam.leftMargin = (int)(margin + AppUtils.getDimen(R.dimen.str_privacy_left_margin));
                termsLayoutParam.rightMargin = (int)(margin + AppUtils.getDimen(R.dimen.str_privacy_left_margin));
                // The labels are only shown once their margins are set, so they do not appear at
                // the wrong place first.
                privacyTV.setVisibility(View.VISIBLE);
                termsTV.setVisibility(View.VISIBLE);
            }
        }, 100);

    }

    @Override
    public Resources getResources() {
        // Runs on every call, so the density is re-adapted each time resources are fetched.
        // Orientation 0 scales it so the screen width equals 375 design units; any other value
        // bases it on a height of 667.
        if (App.orientation == 0) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 375, true);
        } else {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 667, false);
        }
        return super.getResources();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void hideNavigationBar(){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The flags are placed on both the window attributes and the decor view. With
        // IMMERSIVE_STICKY the bars can be swiped back in briefly and then hide again.
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(layoutParams);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first and unregistered in onDestroy; registering the same instance twice
        // would make EventBus throw.
        EventBus.getDefault().register(this);
        // Called before setContentView, so the layout is measured with the bars already hidden.
        hideNavigationBar();
        setContentView(R.layout.activity_store);

        screenWidth = App.getScreenWidth(this);
        screenHeight = App.getScreenHeight(this);

        // initViews must run before updateTipsView, because it assigns tipsViewVip.
        initViews();
        updateTipsView();

        // The caller's "page" extra may be absent; a null value is still put into the analytics
        // bundle.
        String page = getIntent().getStringExtra("page");
        Bundle bundle = new Bundle();
        bundle.putInt("source", 1);
        bundle.putString("page", page);
        FirebaseAnalytics.getInstance(this).logEvent("show_game_purchase",bundle);

        Log.i("vipc", "startGetProducts");
        // These fields are assigned only here, so whatever BillingHelper returns at creation is
        // what the click handlers use for the life of the screen.
        tipsDetailsMap = BillingHelper.getInstance().getTipsDetailsMap();
        subsDetailsMap = BillingHelper.getInstance().getSubsDetailsMap();
        premiumProductDetails = BillingHelper.getInstance().getPremiumProductDetails();
        sPurchases = BillingHelper.getInstance().getSubPurchases();
        tipsPriceMap  = BillingHelper.getInstance().getTipsPriceMap();
        subsPriceMap  = BillingHelper.getInstance().getSubsPriceMap();
        // Prices are written only when the map has entries; otherwise the labels keep their layout
        // text. A missing key puts null into the label.
        if (tipsPriceMap != null && tipsPriceMap.size() > 0) {
            tips6TV.setText(tipsPriceMap.get("tips_6_2"));
            tips18TV.setText(tipsPriceMap.get("tips_18"));
            tips48TV.setText(tipsPriceMap.get("tips_48"));
        }
        if (subsPriceMap != null && subsPriceMap.size() > 0) {
            // String concatenation turns a missing "MONTHLY" entry into the text "Monthly null".
            monthlyMoneyContent.setText("Monthly " + subsPriceMap.get("MONTHLY"));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onPause() {
        super.onPause();

        // Stops the animation and writes back the width and height stored on the layout, so a
        // paused screen does not stay at a mid-animation size; onResume restarts it.
        if (monthlyMoneyLL != null){
            // stop the scanning animation and restore the original size
            monthlyMoneyLL.scanAnimator.cancel();
            ViewGroup.LayoutParams layoutParams = monthlyMoneyLL.getLayoutParams();
            layoutParams.width = monthlyMoneyLL.originWidth;
            layoutParams.height = monthlyMoneyLL.originHeight;
            monthlyMoneyLL.setLayoutParams(layoutParams);
        }


    }

    /**
     * Fired after a hint purchase, and re-reads the stored hint count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResponse(StoreBean storeBean) {
        updateTipsView();
    }
    /*
订阅成功的通知
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResponse(SubscibeBean subscibeBean) {
        // Shows a confirmation and switches the counter to the subscriber display without
        // re-reading AppConfig.
        new ToastHelper(this).show("Upgrade VIP successfully");

        updateTipsViewInfinity();


    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onResume() {
        super.onResume();
        // Chooses the counter display on every return to the screen, so a subscription made
        // elsewhere shows up here too.
        if (AppConfig.isSubscribed) {
            Log.i("vipc", "已订阅，更新 tipsview 图像 StoreActivity");
            updateTipsViewInfinity();
        }else updateTipsView();

        // Restarts on each resume because onPause cancels the animator.
        monthlyMoneyLL.startScanning();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    public void updateTipsView() {
        // Reads the current count from AppUtils each time, not from a cached field.
        int tips = AppUtils.getTipsCount();
        Log.i("vipc", "current Tips:" + tips);
        tipsViewVip.setNumber(tips);
    }

    public void updateTipsViewInfinity() {
        // A fixed number replaces the real count while the player is subscribed; the log line
        // marks it as the unlimited display.
        int tips = 8888;
        Log.i("vipc", "set Tips: " + tips + " for infinity");
        tipsViewVip.setNumber(tips);

    }
}
