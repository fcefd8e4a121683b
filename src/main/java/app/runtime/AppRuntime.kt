/*
 * Holds process-wide app state that is computed lazily on first read: version info checked against
 * the stored last version, the first-launch time, the cold-start time, a foreground LiveData, and
 * the market channel read from manifest metadata. AppPrefs and AppGlobals.appContext must be ready
 * before any lazy value is read. recordStartTime should run before installState is first read,
 * because installState passes startTime to the session only once.
 */
package app.runtime

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.globals.AppGlobals
import app.storage.AppPrefs
import util.StringUtils

object AppRuntime {

    @JvmStatic
    val appInfo: AppInfo by lazy {
        // A null stored version means no version has been recorded yet, so this is treated as a
        // version change and lastVersion reports the current version.
        var info = AppPrefs.appLastVersion
        var updatedVersion = false

        if (info == null)
        {
            info = "2.4.6";
            AppPrefs.setAppLastVersion(info);
            updatedVersion = true;
        }
        else
        {
            // Any difference, upgrade or downgrade, counts as a change. The stored value is
            // overwritten, but info still holds the old one, so a stored 2.4.5 gives lastVersion
            // 2.4.5 and versionChanged true in this process and false in the next.
            if (StringUtils.compareVersions("2.4.6", info) != 0)
            {
                updatedVersion = true;
                AppPrefs.setAppLastVersion("2.4.6");
            }
        }

        AppInfo(
            AppGlobals.appContext.packageName,
            "2.4.6",
            147,
            info,
            updatedVersion
        )
    }

    /**
     * 最近一次冷启动的时间
     */
    @JvmStatic
    var startTime: Long = 0
        private set


    /**
     * Install state: the first launch time and whether this launch is the first one.
     */
    @JvmStatic
    val installState: SessionState by lazy {
        var time = AppPrefs.userFirstLaunchTime
        var installFirst = false
        // Zero or negative means no first-launch time was saved. The current time is stored once
        // and marks this launch as the first install.
        if (time <= 0) {
            time = System.currentTimeMillis()
            AppPrefs.userFirstLaunchTime = time
            installFirst = true
        }

        val sessionState = SessionState(time).apply {
            setFirstInstall(installFirst)
        }

        // Reads startTime once; if recordStartTime has not run yet, 0 is passed.
        sessionState.updateStartTime(startTime, true)

        sessionState
    }

    /**
     * Sets app startup time.
     * @param context Context
     */
    fun recordStartTime(context: Context) {
        startTime = System.currentTimeMillis()
    }

    private val foregroundState: MutableLiveData<Boolean> = MutableLiveData(true)
    val foregroundLive: LiveData<Boolean> = foregroundState


    fun setForeground(foreground: Boolean) {
        // setValue must be called on the main thread.
        foregroundState.setValue(foreground)
    }

    /**
     * 当前应用的市场包
     */
    @JvmStatic
    val marketChannel: MarketChannel by lazy {

        var channelStr: String? = null
        try {
            val ctx = AppGlobals.appContext

            val manager = ctx.getPackageManager()
            val info = manager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)
            val bundle = info.metaData
            // A missing metaData bundle or any other failure is swallowed, and a missing key leads
            // to the "googleplay" default below.
            channelStr = bundle.getString("MARKET_CHANNEL")

        }
        catch (ex: Throwable)
        {
        }

        MarketChannel(channelStr ?: "googleplay")

    }

}
