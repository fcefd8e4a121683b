/*
 * Handles the subscription query started by BillingHelper.updatePurchases. It stores the list in
 * BillingHelper.subPurchases and marks a restore when any purchase passes reHandlePurchase. It
 * then casts context to Activity to run a RestoreToastTask on the UI thread, and calls the
 * callback if one was given.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.vip;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import f.c.a.a.g_2;
import f.c.a.a.m_2;
import f.c.a.a.o;

import java.util.List;

public class RestoreListener implements o {
    public final Context context;
    public final BillingHelper.RestoreCallback callback;

    public RestoreListener(BillingHelper helper, final Context context, final BillingHelper.RestoreCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void a(@NonNull g_2 billingResult, @NonNull List<m_2> purchases) {

        BillingHelper.subPurchases = purchases;

        // Stops at the first restored purchase. isRestoreSuccess was reset by updatePurchases and
        // is not cleared here.
        for (m_2 purchase : BillingHelper.subPurchases) {
            if(BillingHelper.reHandlePurchase(purchase)){
                BillingHelper.isRestoreSuccess = true;
                break;
            }
        }
        ((Activity)context).runOnUiThread(new RestoreToastTask(this));
        if (this.callback != null) {
            this.callback.onRestore();
        }
    }
}
