/*
 * Shows a subscription offer with three plans (weekly, monthly, yearly), lets the user pick one,
 * and starts the purchase for the chosen plan. onCreate inflates the layout, wires the click
 * handlers in initViews, logs a view event, increments a stored view counter and fills the price
 * labels from the shared BillingHelper. Tapping a plan box restyles all three boxes through
 * switchChoices and records the choice in subsType. The subscribe button then reads subsType to
 * pick the plan detail and launch billing. Between onCreate and onDestroy the activity is
 * registered with EventBus, so a posted SubscibeBean shows a success toast on the main thread.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.vip;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.SkewScanningLayout;
import com.bribevel.joypaintingcolorbynumbers.bean.SubscibeBean;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import base.app.util.AppUtils;
import core.app.main.common.billing.SubscriptionState;
import core.app.main.common.data.prefs.PreferenceStore;
import core.app.main.common.toast.ToastHelper;
import core.app.main.common.touch.PressFeedbackListener;
import f.c.a.a.k_2;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.jessyan.autosize.AutoSizeCompat;

public class SubscriptionActivity extends AppCompatActivity {

    /**
     * Currently chosen plan key: "WEEKLY", "MONTHLY" or "YEARLY". It picks the analytics button
     * code and is the lookup key into subsDetailsMap. It stays "MONTHLY" until a plan box is
     * tapped.
     */
    public String subsType = "MONTHLY";

    public BillingHelper billingHelper;

    /**
     * Plan details keyed by the same strings as subsType, taken from BillingHelper in onCreate. It
     * may be null or empty when details were not loaded, which the subscribe handler checks before
     * using it.
     */
    public Map<String, k_2.d_2> subsDetailsMap;
    /**
     * Passed unchanged, together with the selected plan's detail, into launchSubsBillingFlow.
     */
    public k_2 premiumProductDetails;
    /**
     * Display prices keyed by plan name. They are read only in onCreate to fill the three price
     * labels.
     */
    public Map<String, String> subsPriceMap;


    public FrameLayout exitIV;
    public ImageView ivExit;

    public SkewScanningLayout subscriptionBtnLL;

    public RubikTextView monthlyMoneyContent;
    public RubikTextView monthlyMoneyFreeTrial;

    public RelativeLayout subChoicesLL;
    public RelativeLayout weeklySubRL;
    public RelativeLayout monthlySubRL;
    public RelativeLayout yearlySubRL;

    public ImageView weeklyCheckIV;
    public ImageView monthlyCheckIV;
    public ImageView yearlyCheckIV;

    public TextView weeklyPriceTV;
    public TextView monthlyPriceTV;
    public TextView yearlyPriceTV;

    public TextView monthlyPriceDelTV;
    public TextView yearlyPriceDelTV;

    public TextView monthlyHeaderTV;
    public TextView yearlyHeaderTV;

    public TextView weeklyFooterTV;
    public TextView monthlyFooterTV;
    public TextView yearlyFooterTV;

    public LinearLayout weeklyContentLL;
    public LinearLayout monthlyContentLL;
    public LinearLayout yearlyContentLL;

    /**
     * Box sizes captured lazily on the first switchChoices call. A selectedBoxHeight of 0 means
     * they have not been captured yet.
     */
    public int selectedBoxWidth = 0;
    public int selectedBoxHeight = 0;
    public int unSelectedBoxWidth = 0;
    public int unSelectedBoxHeight = 0;

    /**
     * Finds every view in activity_subscription and attaches the exit, subscribe and plan-box
     * listeners. It must run after setContentView, or the lookups return null and the listener
     * calls fail.
     */
    private void initViews() {
        exitIV = (FrameLayout) findViewById(R.id.exit_fl);
        ivExit = (ImageView) findViewById(R.id.iv_exit);
        subscriptionBtnLL = (SkewScanningLayout) findViewById(R.id.subscription_btn_ll);
        monthlyMoneyContent = (RubikTextView) findViewById(R.id.monthly_money_content);
        monthlyMoneyFreeTrial = (RubikTextView) findViewById(R.id.monthly_money_free_trial);

        subChoicesLL = (RelativeLayout) findViewById(R.id.sub_choices_ll);

        weeklySubRL = (RelativeLayout) findViewById(R.id.weekly_sub_rl);
        monthlySubRL = (RelativeLayout) findViewById(R.id.monthly_sub_rl);
        yearlySubRL = (RelativeLayout) findViewById(R.id.yearly_sub_rl);

        weeklyCheckIV = findViewById(R.id.weekly_check_iv);
        monthlyCheckIV = findViewById(R.id.monthly_check_iv);
        yearlyCheckIV = findViewById(R.id.yearly_check_iv);

        weeklyPriceTV = findViewById(R.id.weekly_price_tv);
        monthlyPriceTV = findViewById(R.id.monthly_price_tv);
        yearlyPriceTV = findViewById(R.id.yearly_price_tv);

        monthlyPriceDelTV = findViewById(R.id.monthly_price_del_tv);
        yearlyPriceDelTV = findViewById(R.id.yearly_price_del_tv);

        monthlyHeaderTV = findViewById(R.id.monthly_header_tv);
        yearlyHeaderTV = findViewById(R.id.yearly_header_tv);

        weeklyFooterTV = findViewById(R.id.weekly_footer_tv);
        monthlyFooterTV = findViewById(R.id.monthly_footer_tv);
        yearlyFooterTV = findViewById(R.id.yearly_footer_tv);

        weeklyContentLL = findViewById(R.id.weekly_content_ll);
        monthlyContentLL = findViewById(R.id.monthly_content_ll);
        yearlyContentLL = findViewById(R.id.yearly_content_ll);

        // The touch listener receives the inner icon, so pressing the larger frame gives feedback
        // on the image while the click listener below does the work.
        exitIV.setOnTouchListener(new PressFeedbackListener(ivExit));
        exitIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Code 0 marks the exit tap inside the same click_subscribe event that the
                // subscribe button logs with codes 1 to 3.
                bundle.putInt("button", 0);
                FirebaseAnalytics.getInstance(SubscriptionActivity.this).logEvent("click_subscribe", bundle);
                SubscriptionActivity.this.onBackPressed();
            }
        });

        subscriptionBtnLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Maps the plan to a button code: WEEKLY gives 1, MONTHLY 2, YEARLY 3. Any other
                // value leaves the bundle empty, but the event is still logged.
                switch (subsType) {
                    case "WEEKLY":
                        bundle.putInt("button", 1);
                        break;
                    case "MONTHLY":
                        bundle.putInt("button", 2);
                        break;
                    case "YEARLY":
                        bundle.putInt("button", 3);
                        break;
                }
                FirebaseAnalytics.getInstance(SubscriptionActivity.this).logEvent("click_subscribe", bundle);

                // Billing starts only when BillingHelper reports its details as initialised and
                // the details map is non-empty. Either failure shows the billing-unavailable
                // message instead.
                if (BillingHelper.isInitDetails) {
                    if (subsDetailsMap != null && subsDetailsMap.size() > 0) {
                        k_2.d_2 subsDetail = subsDetailsMap.get(subsType);
                        // Stores the plan in the static SubscriptionState before the flow starts,
                        // so the choice can be read outside this activity once billing is under
                        // way.
                        SubscriptionState.subsType = subsType;
                        BillingHelper.getInstance()
                                .launchSubsBillingFlow(SubscriptionActivity.this, premiumProductDetails, subsDetail.a);

                    } else {
                        AppUtils.showBillingUnavailable(SubscriptionActivity.this);
                    }
                } else {
                    AppUtils.showBillingUnavailable(SubscriptionActivity.this);
                }
            }
        });

        weeklySubRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 selects the weekly box. The indices 1, 2 and 3 line up with the
                // analytics codes used by the subscribe button.
                switchChoices(1);
                subsType = "WEEKLY";
            }
        });

        monthlySubRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchChoices(2);
                subsType = "MONTHLY";
            }
        });

        yearlySubRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchChoices(3);
                subsType = "YEARLY";
            }
        });
    }


    /**
     * Restyles the three plan boxes so the one named by checkedId (1 weekly, 2 monthly, 3 yearly)
     * is enlarged and highlighted and the other two are shrunk and dimmed. It then rewrites the
     * summary line on the subscribe button. Any other checkedId only captures sizes and builds the
     * params, with no visible change.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void switchChoices(int checkedId) {
        // Takes the measured monthly box as the selected size and the weekly box as the unselected
        // size. For example, monthly 120x150 and weekly 100x120 make the chosen box 120x150 and
        // the others 100x120 from then on. If this runs before layout, the heights read 0 and the
        // capture is retried on the next call.
        if (selectedBoxHeight == 0) {
            selectedBoxHeight = monthlySubRL.getHeight();
            selectedBoxWidth = monthlySubRL.getWidth();
            unSelectedBoxWidth = weeklySubRL.getWidth();
            unSelectedBoxHeight = weeklySubRL.getHeight();
            Log.i("vipc", "sle width:" + selectedBoxWidth + " sle height:" + selectedBoxHeight);
            Log.i("vipc", "unsle width:" + unSelectedBoxWidth + " unsle height:" + unSelectedBoxHeight);
        }


        // These values go through the overridden getResources, so they follow the AutoSize density
        // set there. getDimensionPixelSize rounds, while the font sizes use
        // getDimensionPixelOffset, which truncates.
        int boxMargin = getResources().getDimensionPixelSize(R.dimen.sub_box_margin);
        int unSelectedFooterMarginTop = getResources().getDimensionPixelSize(R.dimen.sub_unselected_footer_margin_top);
        int selectedFooterMarginTop = getResources().getDimensionPixelSize(R.dimen.sub_selected_footer_margin_top);
        int unSelectedFontSize = getResources().getDimensionPixelOffset(R.dimen.sub_unselected_font_size);
        int selectedFontSize = getResources().getDimensionPixelOffset(R.dimen.sub_selected_font_size);
        int unselectedColor = getResources().getColor(R.color.white_50);
        int selectedColor = getResources().getColor(R.color.white);

        Log.i("vipc", "boxMargin:" + boxMargin + " unselectedFMT:" + unSelectedFooterMarginTop + " selectedFMT:" + selectedFooterMarginTop);

        // Fresh params are built on every call, so rules added in the switch never pile up from
        // earlier selections. Every unselected box gets the same size.
        RelativeLayout.LayoutParams weeklyLP = new RelativeLayout.LayoutParams(unSelectedBoxWidth, unSelectedBoxHeight);
        RelativeLayout.LayoutParams monthlyLP = new RelativeLayout.LayoutParams(unSelectedBoxWidth, unSelectedBoxHeight);
        RelativeLayout.LayoutParams yearlyLP = new RelativeLayout.LayoutParams(unSelectedBoxWidth, unSelectedBoxHeight);


        // The selected footer sits at selectedFooterMarginTop and unselected ones at
        // unSelectedFooterMarginTop, both centred horizontally. Each footer instance is shared by
        // every box in that state.
        RelativeLayout.LayoutParams selectedFooterLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedFooterLP.topMargin = selectedFooterMarginTop;
        selectedFooterLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams unSelectedFooterLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unSelectedFooterLP.topMargin = unSelectedFooterMarginTop;
        unSelectedFooterLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int i = checkedId;
        switch (i) {
            // Every case places the boxes the same way: weekly against the parent's left edge,
            // yearly against the right edge, and monthly between them with boxMargin on both
            // sides. Only size, background, check mark and text style change between cases.
            case 1:
                weeklyCheckIV.setVisibility(View.VISIBLE);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel sizes read above are applied
                // unchanged.
                weeklyFooterTV.setTextSize(0, selectedFontSize);
                weeklyFooterTV.setTextColor(selectedColor);
                weeklyFooterTV.setLayoutParams(selectedFooterLP);
                weeklyContentLL.setGravity(Gravity.CENTER);
                // The weekly box has its own selected and unselected drawables, while monthly and
                // yearly share the sub_choice ones.
                weeklySubRL.setBackgroundResource(R.drawable.sub_weekly_selected);
                RelativeLayout.LayoutParams selWeeklyLP = new RelativeLayout.LayoutParams(selectedBoxWidth, selectedBoxHeight);
                selWeeklyLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                selWeeklyLP.addRule(RelativeLayout.CENTER_VERTICAL);
                subChoicesLL.updateViewLayout(weeklySubRL, selWeeklyLP);


                monthlyCheckIV.setVisibility(View.GONE);
                monthlyFooterTV.setTextColor(unselectedColor);
                monthlyFooterTV.setTextSize(0, unSelectedFontSize);
                monthlyFooterTV.setLayoutParams(unSelectedFooterLP);
                monthlyContentLL.setGravity(Gravity.CENTER);
                // Only the monthly and yearly boxes have a header label to resize. The weekly box
                // has no header.
                monthlyHeaderTV.setTextSize(0, unSelectedFontSize);
                monthlySubRL.setBackgroundResource(R.drawable.sub_choice_unselected);
                monthlyLP.addRule(RelativeLayout.CENTER_VERTICAL);
                monthlyLP.addRule(RelativeLayout.LEFT_OF, yearlySubRL.getId());
                monthlyLP.addRule(RelativeLayout.RIGHT_OF, weeklySubRL.getId());
                monthlyLP.leftMargin = boxMargin;
                monthlyLP.rightMargin = boxMargin;
                subChoicesLL.updateViewLayout(monthlySubRL, monthlyLP);


                yearlyCheckIV.setVisibility(View.GONE);
                yearlyFooterTV.setTextColor(unselectedColor);
                yearlyFooterTV.setTextSize(0, unSelectedFontSize);
                yearlyFooterTV.setLayoutParams(unSelectedFooterLP);
                yearlyContentLL.setGravity(Gravity.CENTER);
                yearlyHeaderTV.setTextSize(0, unSelectedFontSize);
                yearlySubRL.setBackgroundResource(R.drawable.sub_choice_unselected);
                yearlyLP.addRule(RelativeLayout.CENTER_VERTICAL);
                yearlyLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                subChoicesLL.updateViewLayout(yearlySubRL, yearlyLP);


                // Copies the trimmed price text shown in the box. For example, a label reading "
                // $1.99 " gives "Weekly $1.99". The free-trial line is hidden for every plan
                // except monthly.
                monthlyMoneyContent.setText("Weekly " + weeklyPriceTV.getText().toString().trim());
                monthlyMoneyFreeTrial.setVisibility(View.GONE);
                break;
            case 2:
                weeklyCheckIV.setVisibility(View.GONE);
                weeklyFooterTV.setTextColor(unselectedColor);
                weeklyFooterTV.setTextSize(0, unSelectedFontSize);
                weeklyFooterTV.setLayoutParams(unSelectedFooterLP);
                weeklyContentLL.setGravity(Gravity.CENTER);
                weeklySubRL.setBackgroundResource(R.drawable.sub_weekly_unselected);
                weeklyLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                weeklyLP.addRule(RelativeLayout.CENTER_VERTICAL);
                subChoicesLL.updateViewLayout(weeklySubRL, weeklyLP);

                monthlyCheckIV.setVisibility(View.VISIBLE);
                monthlyFooterTV.setTextColor(selectedColor);
                monthlyFooterTV.setTextSize(0, selectedFontSize);
                monthlyFooterTV.setLayoutParams(selectedFooterLP);
                monthlyContentLL.setGravity(Gravity.CENTER);
                monthlyHeaderTV.setTextSize(0, selectedFontSize);
                monthlySubRL.setBackgroundResource(R.drawable.sub_choice_selected);
                RelativeLayout.LayoutParams selMonthlyLP = new RelativeLayout.LayoutParams(selectedBoxWidth, selectedBoxHeight);
                selMonthlyLP.addRule(RelativeLayout.CENTER_VERTICAL);
                selMonthlyLP.addRule(RelativeLayout.LEFT_OF, yearlySubRL.getId());
                selMonthlyLP.addRule(RelativeLayout.RIGHT_OF, weeklySubRL.getId());
                selMonthlyLP.leftMargin = boxMargin;
                selMonthlyLP.rightMargin = boxMargin;
                subChoicesLL.updateViewLayout(monthlySubRL, selMonthlyLP);


                yearlyCheckIV.setVisibility(View.GONE);
                yearlyFooterTV.setTextColor(unselectedColor);
                yearlyFooterTV.setTextSize(0, unSelectedFontSize);
                yearlyFooterTV.setLayoutParams(unSelectedFooterLP);
                yearlyContentLL.setGravity(Gravity.CENTER);
                yearlyHeaderTV.setTextSize(0, unSelectedFontSize);
                yearlySubRL.setBackgroundResource(R.drawable.sub_choice_unselected);
                yearlyLP.addRule(RelativeLayout.CENTER_VERTICAL);
                yearlyLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                subChoicesLL.updateViewLayout(yearlySubRL, yearlyLP);


                monthlyMoneyContent.setText("Monthly " + monthlyPriceTV.getText().toString().trim());
                // Monthly is the only plan whose selection shows the free-trial line.
                monthlyMoneyFreeTrial.setVisibility(View.VISIBLE);
                break;
            case 3:
                weeklyCheckIV.setVisibility(View.GONE);
                weeklyFooterTV.setTextColor(unselectedColor);
                weeklyFooterTV.setTextSize(0, unSelectedFontSize);
                weeklyFooterTV.setLayoutParams(unSelectedFooterLP);
                weeklyContentLL.setGravity(Gravity.CENTER);
                weeklySubRL.setBackgroundResource(R.drawable.sub_weekly_unselected);
                weeklyLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                weeklyLP.addRule(RelativeLayout.CENTER_VERTICAL);
                subChoicesLL.updateViewLayout(weeklySubRL, weeklyLP);

                monthlyCheckIV.setVisibility(View.GONE);
                monthlyFooterTV.setTextColor(unselectedColor);
                monthlyFooterTV.setTextSize(0, unSelectedFontSize);
                monthlyFooterTV.setLayoutParams(unSelectedFooterLP);
                monthlyContentLL.setGravity(Gravity.CENTER);
                monthlyHeaderTV.setTextSize(0, unSelectedFontSize);
                monthlySubRL.setBackgroundResource(R.drawable.sub_choice_unselected);
                monthlyLP.addRule(RelativeLayout.CENTER_VERTICAL);
                monthlyLP.addRule(RelativeLayout.LEFT_OF, yearlySubRL.getId());
                monthlyLP.addRule(RelativeLayout.RIGHT_OF, weeklySubRL.getId());
                monthlyLP.leftMargin = boxMargin;
                monthlyLP.rightMargin = boxMargin;
                subChoicesLL.updateViewLayout(monthlySubRL, monthlyLP);

                yearlyCheckIV.setVisibility(View.VISIBLE);
                yearlyFooterTV.setTextColor(selectedColor);
                yearlyFooterTV.setTextSize(0, selectedFontSize);
                yearlyFooterTV.setLayoutParams(selectedFooterLP);
                yearlyContentLL.setGravity(Gravity.CENTER);
                yearlyHeaderTV.setTextSize(0, selectedFontSize);
                yearlySubRL.setBackgroundResource(R.drawable.sub_choice_selected);
                RelativeLayout.LayoutParams selYearlyLP = new RelativeLayout.LayoutParams(selectedBoxWidth, selectedBoxHeight);
                selYearlyLP.addRule(RelativeLayout.CENTER_VERTICAL);
                selYearlyLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                subChoicesLL.updateViewLayout(yearlySubRL, selYearlyLP);

                // Uses the yearly label's text as-is, so it shows whatever onCreate placed there,
                // or the layout's own text if no prices were loaded.
                monthlyMoneyContent.setText("Yearly " + yearlyPriceTV.getText().toString().trim());
                monthlyMoneyFreeTrial.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Registers with EventBus, hides the system bars, inflates the layout, wires the views and
     * only then reads the billing data. The price labels must exist before they can be filled.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so payment events reach this activity only
        // while it exists.
        EventBus.getDefault().register(this);

        // The window flags are applied before the content is inflated, so the first layout already
        // runs full screen.
        hideNavigationBar();
        setContentView(R.layout.activity_subscription);

        initViews();

        // The extra may be absent, in which case a null page value is put into the analytics
        // bundle.
        String page = getIntent().getStringExtra("page");

        Bundle bundle = new Bundle();
        bundle.putInt("source", 2);
        bundle.putString("page", page);
        FirebaseAnalytics.getInstance(this).logEvent("show_game_purchase", bundle);

        // Read-increment-write of a persistent counter. A stored 4 becomes 5, and a missing entry
        // defaults to 0 and becomes 1.
        int i = PreferenceStore.getInt("subscribe_view_count", 0);
        PreferenceStore.putInt("subscribe_view_count", i + 1);
        subsDetailsMap = BillingHelper.getInstance().getSubsDetailsMap();
        premiumProductDetails = BillingHelper.getInstance().getPremiumProductDetails();

        subsPriceMap = BillingHelper.getInstance().getSubsPriceMap();
        // Prices are set only when the map is non-null and non-empty. Otherwise the labels keep
        // their layout text, which switchChoices later copies into the summary line.
        if (subsPriceMap != null && subsPriceMap.size() > 0) {
            yearlyPriceTV.setText(subsPriceMap.get("YEARLY"));
            monthlyPriceTV.setText(subsPriceMap.get("MONTHLY"));
            weeklyPriceTV.setText(subsPriceMap.get("WEEKLY"));
        }
    }


    /**
     * Hides the bars in two ways. It sets systemUiVisibility on the window attributes, then sets
     * decor-view flags that include the LAYOUT_ ones. Those make content lay out as if the bars
     * were hidden, so it does not jump when a swipe reveals them.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void hideNavigationBar() {
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Hide the navigation bar and the status bar.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(lp);

        // Keep the bars hidden in sticky immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Density is re-adapted on every call before the Resources are returned, including each
     * dimension lookup in switchChoices. When screenType is 0, the design width is taken as 375
     * dp. Otherwise the design height is taken as 667 dp (the false flag).
     */
    @Override
    public Resources getResources() {
        if (App.screenType == 0) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, true);
        } else {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 667f, false);
        }
        return super.getResources();
    }

    /**
     * Starts the scanning effect each time the screen becomes visible. onPause cancels it, so
     * every resume starts it afresh.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onResume() {
        super.onResume();
        subscriptionBtnLL.startScanning();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onPause() {
        super.onPause();
        // Stop the scanning animation and restore the button's original size.
        subscriptionBtnLL.scanAnimator.cancel();
        // Writes the stored original size back into the button's existing layout params and
        // reapplies them, so the next layout pass uses that size.
        ViewGroup.LayoutParams layoutParams = subscriptionBtnLL.getLayoutParams();
        layoutParams.width = subscriptionBtnLL.originalWidth;
        layoutParams.height = subscriptionBtnLL.originalHeight;
        subscriptionBtnLL.setLayoutParams(layoutParams);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which the toast needs. Any SubscibeBean
     * posted while the activity is registered triggers the same message, and its contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResponse(SubscibeBean subscibeBean) {
        new ToastHelper(SubscriptionActivity.this).show("Upgrade VIP successfully");
    }

}
