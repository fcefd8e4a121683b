/*
 * App entry point that installs MultiDex, runs the base helper setup, and schedules the works
 * database to open. It then runs three startup tasks through StartupManager and blocks on them
 * before initializing ads. CostTimeListener is handed the timing summary once the tasks complete.
 */
package com.alsalix.joypainting

import android.content.Context
import android.support.multidex.MultiDex
import app.ads3.AdManager
import com.alsalix.framework.ApplicationBase
import com.alsalix.joypainting.startup.AnalysisStartUp
import com.alsalix.joypainting.startup.BillingStartUp
import com.alsalix.joypainting.startup.RemoteConfigStartUp
import com.rousetime.android_startup.StartupListener
import com.rousetime.android_startup.StartupManager
import com.rousetime.android_startup.model.CostTimesModel
import com.rousetime.android_startup.model.LoggerLevel
import com.rousetime.android_startup.model.StartupConfig
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import works.storage.WorksDatabase

class Application : ApplicationBase() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installing here, before onCreate, lets classes from secondary dex files load during the
        // rest of startup.
        MultiDex.install(this)
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/alsalix/joypainting/Application;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        WorksDatabase.scheduleOpen()
        val config = StartupConfig.Builder()
            .setLoggerLevel(LoggerLevel.NONE)
            .setAwaitTimeout(3000)
            .setListener(CostTimeListener())
            .build()
        // await() blocks the main thread in onCreate until the tasks it waits on finish or the
        // 3000 ms limit from the config passes.
        StartupManager.Builder()
            .setConfig(config)
            .addStartup(AnalysisStartUp())
            .addStartup(BillingStartUp())
            .addStartup(RemoteConfigStartUp())
            .build(this)
            .start()
            .await()
        // Ads start with the app, before the first activity's AdManager.onCreate.
        AdManager.init(this)
    }

    class CostTimeListener : StartupListener {
        /**
         * Receives the total main-thread startup cost and a per-task timing list.
         */
        override fun onCompleted(
            totalMainThreadCostTime: Long,
            costTimesModels: List<CostTimesModel>
        ) {
            StringBuilder().apply {
                append("start total cost:").append(totalMainThreadCostTime)
            }
        }
    }
}
