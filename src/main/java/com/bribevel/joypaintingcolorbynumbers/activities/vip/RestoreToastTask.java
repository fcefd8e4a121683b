/*
 * Runs on the UI thread after a restore and shows a success or failure toast based on
 * BillingHelper.isRestoreSuccess. It also sets AppConfig.subscribed to the same value, overriding
 * the earlier setting.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.vip;

import f.a.a.c0.j.ToastHelper;
import f.a.a.c0.k.AppConfig;

public class RestoreToastTask implements Runnable
{
    public final RestoreListener listener;

    public RestoreToastTask(final RestoreListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        ToastHelper toast = new ToastHelper(this.listener.context);
        if (BillingHelper.isRestoreSuccess) {
            toast.show("Restore Successful");
            AppConfig.subscribed = true;
        } else {
            toast.show("Fail to Restored");
            AppConfig.subscribed = false;
        }
    }
}
