/*
 * Wraps a single billing client for hint packs and a premium subscription, covering connection,
 * queries, purchases and restores. getInstance creates the client lazily and returns the enum
 * singleton. init fills the SKU lists and runs startGetSKUs on the shared executor, which
 * connects, queries premium details and the owned in-app and subscription purchases, and blocks on
 * a latch before passing a SplashBean to l.a.a.c_2.b().f. The launch methods set
 * SubscriptionState.purchasing, so purchasesUpdatedListener routes their outcome through
 * handleResult, which consumes hint purchases or acknowledges subscriptions. Static fields such as
 * billingClient, subPurchases and isRestoreSuccess are shared with RestoreListener and
 * RestoreToastTask, and clearPurchaseData closes the client so the next getInstance builds a new
 * one.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.vip;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.bean.SplashBean;
import com.bribevel.joypaintingcolorbynumbers.bean.StoreBean;
import com.bribevel.joypaintingcolorbynumbers.bean.SubscibeBean;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.firebase.analytics.FirebaseAnalytics;

import e.a.a.AppUtils;
import f.a.a.c0.g.SubscriptionState;
import f.a.a.c0.h.b.PreferenceStore;
import f.a.a.c0.k.AppConfig;
import f.a.a.c0.k.SubscriptionDetailsListener;
import f.a.a.c0.k.TipsDetailsListener;
import f.a.a.d0.b.ThreadUtils;
import f.c.a.a.c_2;
import f.c.a.a.d_2;
import f.c.a.a.e0;
import f.c.a.a.e_2;
import f.c.a.a.f0;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import f.c.a.a.h_2;
import f.c.a.a.i_2;
import f.c.a.a.k_2;
import f.c.a.a.l0;
import f.c.a.a.m0;
import f.c.a.a.m_2;
import f.c.a.a.o;
import f.c.a.a.p;
import f.c.a.a.q;
import f.c.a.a.r;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

/**
 * The single enum constant gives one shared instance. The SKU lists, detail maps and price maps
 * live on INSTANCE, while the client, purchase lists and flags are static.
 */
public enum  BillingHelper{
    INSTANCE;

    public static final String TAG = "BillingHelper";

    /**
     * Created in getInstance and set back to null by clearPurchaseData. The query helpers, the
     * launch methods, updatePurchases and the handle and acknowledge methods use it without a null
     * check, so getInstance must have run since the last clear.
     */
    public static c_2 billingClient;

    /**
     * Last lists returned by the subscription and in-app purchase queries, each null until its
     * first query callback runs; RestoreListener also overwrites subPurchases.
     */
    public static List<m_2> subPurchases = null;
    public static List<m_2> oneTimePurchases = null;

    /**
     * Recreated on each startGetSKUs run with a count of three. The in-app and subscription query
     * callbacks each count it down once, and both skip it while it is still null.
     */
    public CountDownLatch countDownLatch;

    public static boolean isInitPurchases = false;
    public static boolean isInitDetails = false;
    /**
     * Reset to false before each subscription query and set true once any purchase passes
     * reHandlePurchase; RestoreToastTask reads it to choose its message.
     */
    public static boolean isRestoreSuccess = false;
    public static boolean isSub = false;

    public static final String PREMIUM = "premium";
    public static final String TIPS_6 = "tips_6_2";
    public static final String TIPS_18 = "tips_18";
    public static final String TIPS_48 = "tips_48";

    public static final String BILLING_PERIOD_WEEK = "P1W";
    public static final String BILLING_PERIOD_MONTH = "P1M";
    public static final String BILLING_PERIOD_YEAR = "P1Y";

    /**
     * Called by RestoreListener after the restore result is processed and the toast task has been
     * queued.
     */
    public interface RestoreCallback {
        public void onRestore();
    }

    /**
     * Receives purchase updates for the client built in getInstance. Results are forwarded only
     * while SubscriptionState.purchasing is set, so updates that arrive when no launch method
     * started a purchase are only logged.
     */
    public static p purchasesUpdatedListener = new p() {

        @Override
        public void a(g_2 billingResult, List<m_2> purchases) {

            if (billingResult == null) {
                Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
                return;
            }

            int responseCode = billingResult.a_5;
            String debugMessage = billingResult.b;

            Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));

            // Code 0 is success, and with a null list there is nothing to consume or acknowledge.
            // Any other code, such as a cancelled flow, still reaches handleResult while a
            // purchase is pending, so the purchasing flag is cleared without anything being
            // granted.
            switch (responseCode) {
                case 0: // OK
                    if (purchases == null) {
                        Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    } else
                    {
                        if (SubscriptionState.purchasing){
                            handleResult(billingResult, purchases);
                        }
                    }
                    break;
                default:
                    if (SubscriptionState.purchasing){
                        handleResult(billingResult, purchases);
                    }
                    break;
            }
        }
    };

    /**
     * Refilled by init, which clears them first so repeated calls do not duplicate entries.
     */
    public List<String> tipsSkuList = new ArrayList<>();
    public List<String> subsSkuList = new ArrayList<>();

    /**
     * Exposed as the same live objects through the getters below; the maps start empty and
     * premiumProductDetails starts null.
     */
    public Map<String, k_2.d_2> subsDetailsMap = new HashMap<>();
    public Map<String, k_2> tipsDetailsMap = new HashMap<>();

    public k_2 premiumProductDetails = null;

    public Map<String, String> tipsPriceMap = new HashMap<>();
    public Map<String, String> subsPriceMap = new HashMap<>();

    /**
     * Builds the client once from App.instance and purchasesUpdatedListener, then reuses it until
     * clearPurchaseData nulls it. The null checks throw IllegalArgumentException before
     * construction, so App.instance must already be set when this is first called.
     */
    public static BillingHelper getInstance(){
        if (billingClient == null){
            App context = App.instance;
            p listener = purchasesUpdatedListener;
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            billingClient = listener != null ? new d_2(true, context, listener) : new d_2(null, true, context);
        }
        return INSTANCE;
    }

    /**
     * Resets the SKU lists and price maps, then hands startGetSKUs to ThreadUtils.executor because
     * that method blocks until its latch reaches zero.
     */
    public void init(){

        tipsSkuList.clear();
        subsSkuList.clear();

        tipsSkuList.add(TIPS_6);
        tipsSkuList.add(TIPS_18);
        tipsSkuList.add(TIPS_48);

        subsSkuList.add(PREMIUM);

        tipsPriceMap.clear();
        subsPriceMap.clear();
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                startGetSKUs();
            }
        });
    }

    /**
     * Connects the client and, once the connection reports code 0, runs the premium details query
     * and both purchase queries. It then waits on the latch, and its finally block passes a
     * SplashBean to l.a.a.c_2.b().f even after an interrupt.
     */
    public void startGetSKUs(){

            countDownLatch = new CountDownLatch(3);

            // Only code 0 starts the queries, and it starts them on the executor so this callback
            // returns at once. Any other code leaves the latch untouched, and startGetSKUs keeps
            // waiting.
            e_2 stateListener = new e_2() {
                @Override
                public void a(g_2 billingResult) {
                    if (billingResult.a_5 == 0) {
                        ThreadUtils.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                queryPremiumDetails(BillingHelper.this);

                                doSearchInAppPurchase();

                                doSearchSubPurchase();

                            }
                        });

                    }
                }
            };

            // Connect to the Play billing service
            d_2 client = (d_2) billingClient;
            // The client state in client.a, as these branches and their log messages show, is 1
            // while connecting, 3 once closed and 0 after a failed setup. A ready, connecting or
            // closed client reports straight to stateListener instead of binding again.
            if (client.c()) {
                zzb.zzn("BillingClient", "Service connection is valid. No need to re-initialize.");
                stateListener.a(f0.i);
            } else if (client.a == 1) {
                zzb.zzo("BillingClient", "Client is already in the process of connecting to billing service.");
                stateListener.a(f0.d);
            } else if (client.a == 3) {
                zzb.zzo("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                stateListener.a(f0.j);
            } else {
                // Marks the client as connecting before any other work, so a second startGetSKUs
                // call takes the already-connecting branch.
                client.a = 1;
                m0 broadcastManager = client.d;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                l0 receiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                // receiver.d ensures the receiver for the two Play Store actions is registered at
                // most once.
                if (!receiver.d) {
                    receiverContext.registerReceiver(receiver.e.b, filter);
                    receiver.d = true;
                }
                zzb.zzn("BillingClient", "Starting in-app billing setup.");
                // The e0 connection is given stateListener. On a successful bind nothing in this
                // method calls stateListener.
                client.g = new e0(client, stateListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Resolves the bind intent limited to the Play Store package. Only the first match
                // is used, and it must belong to that package and have a class name, or setup
                // fails.
                List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b);
                            // Each failure path resets the state to 0 so a later startGetSKUs can
                            // try again, and it reports f0.c to stateListener.
                            if (client.e.bindService(bindIntent, client.g, 1)) {
                                zzb.zzn("BillingClient", "Service was bonded successfully.");
                            } else {
                                zzb.zzo("BillingClient", "Connection to Billing service is blocked.");
                                client.a = 0;
                                zzb.zzn("BillingClient", "Billing service unavailable on device.");
                                stateListener.a(f0.c);
                            }
                        } else {
                            zzb.zzo("BillingClient", "The device doesn't have valid Play Store.");
                            client.a = 0;
                            zzb.zzn("BillingClient", "Billing service unavailable on device.");
                            stateListener.a(f0.c);
                        }
                    } else {
                        client.a = 0;
                        zzb.zzn("BillingClient", "Billing service unavailable on device.");
                        stateListener.a(f0.c);
                    }
                } else {
                    client.a = 0;
                    zzb.zzn("BillingClient", "Billing service unavailable on device.");
                    stateListener.a(f0.c);
                }
            }

            // Blocks the executor thread until countDown has been called three times. An
            // InterruptedException is only printed.
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }finally {
                l.a.a.c_2.b().f(new SplashBean());
            }
    }

    /**
     * Builds a one-product query for the premium SKU with type subs and passes it to the client
     * together with a SubscriptionDetailsListener bound to helper.
     */
    public static void queryPremiumDetails(BillingHelper helper){
        ArrayList<q.b> productList = new ArrayList<>();
        q.b.a product = new q.b.a();
        product.a = PREMIUM;
        product.b = "subs";
        productList.add(product.a());

        q.a paramsBuilder = new q.a();
        paramsBuilder.a(productList);
        q queryProductDetailsParams = new q(paramsBuilder);

        billingClient.e(queryProductDetailsParams, new SubscriptionDetailsListener(helper));
    }

    /**
     * Same query shape as queryPremiumDetails, for the three hint SKUs with type inapp, answered
     * by a TipsDetailsListener.
     */
    public static void queryTipsDetails(BillingHelper helper){
        ArrayList<q.b> productList = new ArrayList<>();
        q.b.a tips6 = new q.b.a();
        tips6.a = TIPS_6;
        tips6.b = "inapp";
        productList.add(tips6.a());
        q.b.a tips18 = new q.b.a();
        tips18.a = TIPS_18;
        tips18.b = "inapp";
        productList.add(tips18.a());
        q.b.a tips48 = new q.b.a();
        tips48.a = TIPS_48;
        tips48.b = "inapp";
        productList.add(tips48.a());

        q.a paramsBuilder = new q.a();
        paramsBuilder.a(productList);
        q queryProductDetailsParams = new q(paramsBuilder);

        billingClient.e(queryProductDetailsParams, new TipsDetailsListener(helper));
    }

    /**
     * Fetches owned in-app purchases, stores them in oneTimePurchases, sends each one that
     * qualifies for consumption, then counts down the latch. If the client is gone it returns
     * without counting down.
     */
    public void doSearchInAppPurchase(){
        Log.d(TAG,"doSearchInAppPurchase init");
        if(billingClient == null ){
            return;
        }
        Log.d(TAG,"doSearchInAppPurchase start");
        r.a paramsBuilder = new r.a();
        paramsBuilder.a = "inapp";
        billingClient.f(paramsBuilder.a(), new o() {
            @Override
            public void a(@NonNull g_2 billingResult, @NonNull List<m_2> purchaseList) {
                oneTimePurchases = purchaseList;
                for (m_2 purchase : oneTimePurchases) {
                        // State 1 is consumed only when the JSON has acknowledged set to false,
                        // because a missing key defaults to true and is skipped. States 0 and 2
                        // are always sent. For example, a purchased tips_18 with acknowledged
                        // false is consumed, and its callback adds 18 hints.
                        switch (purchase.a()) {
                            case 1: // Purchased
                                if (!purchase.c.optBoolean("acknowledged", true)){
                                    acknowledgeOneTimePurchase(purchase);
                                }
                                break;
                            case 0:
                            case 2:
                                acknowledgeOneTimePurchase(purchase);
                                break;
                        }
                }
                if(countDownLatch != null){
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * Restores subscription status by stopping at the first purchase that reHandlePurchase
     * accepts, then setting AppConfig.subscribed to match. A null list clears subscribed and
     * returns before the latch is counted down.
     */
    public void doSearchSubPurchase(){
        Log.d(TAG,"doSearchSubPurchase init");
        if(billingClient == null  ){
            return;
        }
        Log.d(TAG,"doSearchSubPurchase start");
        // Reset first so that a result from an earlier query cannot mark this one as restored.
        isRestoreSuccess = false;
        r.a paramsBuilder = new r.a();
        paramsBuilder.a = "subs";
        billingClient.f(paramsBuilder.a(),  new o() {
            @Override
            public void a(@NonNull g_2 billingResult, @NonNull List<m_2> purchases) {

                subPurchases = purchases;

                if(subPurchases == null){
                    AppConfig.subscribed = false;
                    return;
                }

                for (m_2 purchase : subPurchases) {
                    if(reHandlePurchase(purchase)){
                        isRestoreSuccess = true;
                        break;
                    }
                }

                AppConfig.subscribed = isRestoreSuccess;

                if(countDownLatch != null){
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * Returns true only for a purchased subscription (state 1) whose JSON acknowledged flag is
     * true or absent. An unacknowledged state 1, or state 0 or 2, is sent to
     * acknowledgeSubPurchase and still returns false, so that subscription counts only on a later
     * query. Null and every other state also return false.
     */
    public static boolean reHandlePurchase(m_2 purchase) {

        int purchaseState;

        if (purchase == null) {
            return false;
        }

        purchaseState = purchase.a();

        if (purchaseState == 1) {
            if (purchase.c.optBoolean("acknowledged", true)) {
                return true;
            }
            else{
                acknowledgeSubPurchase(purchase);
            }
        }
        else if(purchaseState == 0
                || purchaseState == 2){
            acknowledgeSubPurchase(purchase);
        }

        return false;
    }

    /**
     * Handles the result of a launched purchase. On code 0 a subscription id goes to
     * acknowledgement and anything else to consumption, and every code clears
     * SubscriptionState.purchasing. SubscriptionState.productId must be non-null, since a switch
     * on a null String throws NullPointerException.
     */
    public static void handleResult(final g_2 billingResult, List<m_2> purchases){
        Context context = App.instance.getApplicationContext();
        String mes = billingResult.b;
        int result = billingResult.a_5;
        String productId = SubscriptionState.productId;

        Bundle bundle = new Bundle();
        boolean flag = initResultWithKey(bundle, productId);
        if(result == 0){
            if(flag){
                // subs
                handleSubPurchases(purchases);
            }
            else{
                handleOneTimePurchases(purchases);
            }
        }
        SubscriptionState.purchasing = false;
    }

    /**
     * Tags the bundle and reports whether productId is a subscription. WEEKLY, MONTHLY and YEARLY
     * set type 1 to 3 and return true; the three hint ids set goods and return false. Any other id
     * also returns false and leaves the bundle unchanged.
     */
    public static boolean initResultWithKey(Bundle result, String productId){
        switch (productId) {
            case "WEEKLY":
                result.putInt("type", 1);
                return true;
            case "MONTHLY":
                result.putInt("type", 2);
                return true;
            case "YEARLY":
                result.putInt("type", 3);
                return true;
            case "6hints":
                result.putString("goods", "6hints");
                return false;
            case "18hints":
                result.putString("goods", "18hints");
                return false;
            case "48hints":
                result.putString("goods", "48hints");
                return false;
        }
        return false;
    }

    /**
     * Consumes only the first purchase in the list, and a null or empty list does nothing. The
     * hint count comes from SubscriptionState.productId when the consume callback runs, not from
     * the purchase, so "18hints" adds 18. Any other id grants nothing but still logs the AppsFlyer
     * event and passes a StoreBean to l.a.a.c_2.b().f.
     */
    public static void handleOneTimePurchases(List<m_2> purchases){
        m_2 purchase = null;
        if(purchases != null && purchases.size() > 0 ){
            purchase = purchases.get(0);
        }
        if (purchase == null) {
            return;
        }

        String purchaseToken = purchase.b();
        // A null token throws IllegalArgumentException on the caller's thread before any request
        // is made.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        h_2 consumeParams = new h_2();
        consumeParams.a = purchaseToken;
        i_2 listener = new i_2() {
            @Override
            public void a(g_2 billingResult, String s) {
                if (billingResult.a_5 == 0) {
                    String productId = SubscriptionState.productId;
                    HashMap<String, Object> parmas = new HashMap<>();
                    switch (productId){
                        case "6hints":
                            AppUtils.addHints(6);
                            break;
                        case "18hints":
                            AppUtils.addHints(18);
                            break;
                        case "48hints":
                            AppUtils.addHints(48);
                            break;
                        default:
                    }
                    AppsFlyerLib.getInstance().logEvent(App.instance.getApplicationContext(), "purchase_successfully", parmas);
                    l.a.a.c_2.b().f(new StoreBean());
                }
            }
        };
        billingClient.b(consumeParams, listener);
    }
    /**
     * Acknowledges the first purchase in the list. On code 0 it passes subscribe_success, the plan
     * type and the stored view count to the FirebaseAnalytics instance, sets AppConfig.subscribed,
     * logs the AppsFlyer event and passes a SubscibeBean on. A non-zero code changes nothing.
     */
    public static void handleSubPurchases(List<m_2> purchases){
        f.c.a.a.b acknowledgePurchaseResponseListener;
        m_2 purchase = null;
        if(purchases != null && purchases.size() > 0 ){
            purchase = purchases.get(0);
        }
        if (purchase == null) {
            return;
        }

        String purchaseToken = purchase.b();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        f.c.a.a.a acknowledgePurchaseParams = new f.c.a.a.a();
        acknowledgePurchaseParams.a = purchaseToken;
        acknowledgePurchaseResponseListener = new f.c.a.a.b() {
            @Override
            public void a(@NonNull g_2 billingResult) {
                Bundle bundle = new Bundle();
                if (billingResult.a_5 == 0){
                    String productId = SubscriptionState.productId;
                    switch (productId){
                        case "WEEKLY":
                            bundle.putInt("type", 1);
                            break;
                        case "MONTHLY":
                            bundle.putInt("type", 2);
                            break;
                        case "YEARLY":
                            bundle.putInt("type", 3);
                            break;
                        default:
                    }
                    // The count is 0 when subscribe_view_count has never been stored.
                    bundle.putInt("viewcount", PreferenceStore.getInt("subscribe_view_count", 0));
                    FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).a.zzx("subscribe_success", bundle);
                    AppConfig.subscribed = true;
                    HashMap<String, Object> parmas = new HashMap<>();
                    AppsFlyerLib.getInstance().logEvent(App.instance.getApplicationContext(), "subscribe_successfully", parmas);

                    l.a.a.c_2.b().f(new SubscibeBean());
                }
            }
        };
        billingClient.a(
                acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * Consumes a purchase found by doSearchInAppPurchase. Unlike handleOneTimePurchases, it picks
     * the hints from the purchase JSON: the productIds array, or the single productId when there
     * is no array. For example, productIds [tips_6_2, tips_48] adds 6 and then 48. Unknown ids add
     * nothing, and a non-zero code does nothing.
     */
    public static void acknowledgeOneTimePurchase(final m_2 purchase){
        String purchaseToken = purchase.b();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        h_2 consumeParams = new h_2();
        consumeParams.a = purchaseToken;
        i_2 listener = new i_2() {
            @Override
            public void a(g_2 billingResult, String s) {
                Log.d(TAG, "Consume start " + billingResult.a_5);
                if (billingResult.a_5 == 0) {
                    // Product ids from the purchase JSON
                    ArrayList<String> productids = new ArrayList<>();
                    if (purchase.c.has("productIds")) {
                        JSONArray array = purchase.c.optJSONArray("productIds");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                productids.add(array.optString(i));
                            }
                        }
                    } else if (purchase.c.has("productId")) {
                        productids.add(purchase.c.optString("productId"));
                    }

                    for (String productId:productids) {
                        switch (productId){
                            case TIPS_6:
                                AppUtils.addHints(6);
                                break;
                            case TIPS_18:
                                AppUtils.addHints(18);
                                break;
                            case TIPS_48:
                                AppUtils.addHints(48);
                                break;
                            default:
                        }
                    }
                }
            }
        };
        billingClient.b(consumeParams, listener);

    }

    /**
     * Performs the same acknowledgement as handleSubPurchases, without the AppsFlyer event, for a
     * purchase found by a query. The plan type is read from SubscriptionState.productId rather
     * than from the purchase.
     */
    public static void acknowledgeSubPurchase(final m_2 purchase){
        f.c.a.a.b acknowledgePurchaseResponseListener;

        String purchaseToken = purchase.b();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        f.c.a.a.a acknowledgePurchaseParams = new f.c.a.a.a();
        acknowledgePurchaseParams.a = purchaseToken;
        acknowledgePurchaseResponseListener = new f.c.a.a.b() {
            @Override
            public void a(@NonNull g_2 billingResult) {
                Bundle bundle = new Bundle();
                if (billingResult.a_5 == 0){
                    String productId = SubscriptionState.productId;
                    switch (productId){
                        case "WEEKLY":
                            bundle.putInt("type", 1);
                            break;
                        case "MONTHLY":
                            bundle.putInt("type", 2);
                            break;
                        case "YEARLY":
                            bundle.putInt("type", 3);
                            break;
                        default:
                    }
                    bundle.putInt("viewcount", PreferenceStore.getInt("subscribe_view_count", 0));
                    FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).a.zzx("subscribe_success", bundle);
                    AppConfig.subscribed = true;
                    l.a.a.c_2.b().f(new SubscibeBean());
                }
            }
        };
        billingClient.a(
                acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }


    /**
     * Starts a hint-pack purchase. Setting SubscriptionState.purchasing first lets
     * purchasesUpdatedListener pass the outcome to handleResult. Unlike launchBillingFlow, the
     * response from billingClient.d is not checked.
     */
    public void launchTipsBillingFlow(Activity activity, k_2 productDetails){

        SubscriptionState.purchasing = true;

        isSub = false;

        ArrayList<f_2.b> productDetailsParamsList = new ArrayList<>();
        f_2.b.a productParamsBuilder = new f_2.b.a();
        productParamsBuilder.a(productDetails);
        zzm.zzc(productParamsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
        zzm.zzc(productParamsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
        productDetailsParamsList.add(new f_2.b(productParamsBuilder));

        f_2.a flowParamsBuilder = new f_2.a();
        flowParamsBuilder.a = new ArrayList<>(productDetailsParamsList);
        f_2 billingFlowParams = flowParamsBuilder.a();

        // Launch the billing flow
        billingClient.d(activity, billingFlowParams);
    }

    /**
     * Subscription variant of launchTipsBillingFlow, where the caller supplies the offer token for
     * the chosen plan. Only this launch method sets flowParamsBuilder.b to true.
     */
    public void launchSubsBillingFlow(Activity activity, k_2 productDetails, String offerToken){

        SubscriptionState.purchasing = true;

        isSub = true;

        ArrayList<f_2.b> productDetailsParamsList = new ArrayList<>();
        f_2.b.a productParamsBuilder = new f_2.b.a();
        productParamsBuilder.a(productDetails);
        productParamsBuilder.b = offerToken;
        zzm.zzc(productParamsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
        zzm.zzc(productParamsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
        productDetailsParamsList.add(new f_2.b(productParamsBuilder));

        f_2.a flowParamsBuilder = new f_2.a();
        flowParamsBuilder.b = true;
        flowParamsBuilder.a = new ArrayList<>(productDetailsParamsList);
        f_2 billingFlowParams = flowParamsBuilder.a();

        // Launch the billing flow
        billingClient.d(activity, billingFlowParams);
    }

    /**
     * Tears down the client in order: d.a(), then connection.d is cleared and connection.c set
     * under lock b, then the service is unbound, then the executor is shut down. The finally block
     * marks the client closed (state 3) even if a step throws. Nulling billingClient afterwards
     * makes the next getInstance build a new client, since a closed one only reports that it can't
     * be reused.
     */
    public void clearPurchaseData(){
        d_2 localBillingClient = (d_2) billingClient;
        // Close the billing service connection
        try {
            localBillingClient.d.a();
            if (localBillingClient.g != null) {
                e0 connection = localBillingClient.g;
                synchronized (connection.b) {
                    connection.d = null;
                    connection.c = true;
                }
            }
            if (localBillingClient.g != null && localBillingClient.f_3 != null) {
                zzb.zzn("BillingClient", "Unbinding from service.");
                localBillingClient.e.unbindService(localBillingClient.g);
                localBillingClient.g = null;
            }
            localBillingClient.f_3 = null;
            ExecutorService executor = localBillingClient.s;
            if (executor != null) {
                executor.shutdownNow();
                localBillingClient.s = null;
            }
        } catch (final Exception e) {
            zzb.zzp("BillingClient", "There was an exception while ending connection!", e);
        } finally {
            localBillingClient.a = 3;
        }
        billingClient = null;
    }

    /**
     * Launches with params built by the caller and returns the response code. A client that is not
     * ready is only logged, and the launch is still attempted. This method does not set
     * SubscriptionState.purchasing, so purchasesUpdatedListener does not forward its updates.
     */
    public int launchBillingFlow(final Activity activity, final f_2 flowParams) {
        if (!billingClient.c()) {
            Log.i("vipc", "launchBillingFlow: BillingClient is not ready");
        }
        g_2 billingResult = billingClient.d(activity, flowParams);
        int responseCode = billingResult.a_5;
        String debugMessage = billingResult.b;
        Log.i("vipc", "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        return responseCode;
    }

    /**
     * Manual restore that resets isRestoreSuccess and queries subscriptions. RestoreListener then
     * updates subPurchases, shows a toast and calls callback. context must be an Activity because
     * RestoreListener casts it.
     */
    public void updatePurchases(Context context, final RestoreCallback callback) {
        isRestoreSuccess = false;
        r.a paramsBuilder = new r.a();
        paramsBuilder.a = "subs";
        billingClient.f(paramsBuilder.a(), new RestoreListener(this, context, callback));
    }

    /**
     * These getters return the live objects, so callers see later updates and can change the
     * contents.
     */
    public Map<String, String> getTipsPriceMap() {
        return tipsPriceMap;
    }

    public List<m_2> getSubPurchases() {
        return subPurchases;
    }

    public Map<String, k_2.d_2> getSubsDetailsMap() {
        return subsDetailsMap;
    }

    public k_2 getPremiumProductDetails() {
        return premiumProductDetails;
    }

    public List<String> getTipsSkuList() {
        return tipsSkuList;
    }

    public List<String> getSubsSkuList() {
        return subsSkuList;
    }

    public Map<String, String> getSubsPriceMap() {
        return subsPriceMap;
    }

    public Map<String, k_2> getTipsDetailsMap() {
        return tipsDetailsMap;
    }
}
