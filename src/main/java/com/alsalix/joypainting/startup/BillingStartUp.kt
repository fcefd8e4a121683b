/*
 * Startup task that initializes the billing controller with a product sync callback off the main
 * thread, without making the main thread wait.
 */
package com.alsalix.joypainting.startup

import android.content.Context
import billing4.BillingController
import com.rousetime.android_startup.AndroidStartup
import shop.purchase.ProductSyncCallback

class BillingStartUp : AndroidStartup<Boolean>() {
    override fun callCreateOnMainThread(): Boolean = false

    override fun create(context: Context): Boolean {
        BillingController.init(context, ProductSyncCallback())
        return true
    }

    override fun waitOnMainThread(): Boolean = false
}
