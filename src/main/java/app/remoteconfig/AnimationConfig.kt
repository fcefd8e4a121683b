/*
 * Keeps ad, gift, tip-hint and rating-prompt settings that arrive from remote config, and saves
 * each accepted value to a PreferenceStore so later reads and restarts see it. Most setters that
 * take a String parse it as an Int and quietly drop null or unparsable input. Accepted values
 * usually go to both an in-memory fallback field and the store. Getters read the store first and
 * use the fallback only when the key is missing. Fetching, init and load status are passed to a
 * reflectively created RemoteConfigInterface, which gets this object as its listener.
 * markRequestStart must run before reportCloudControlResult for the reported duration to mean
 * anything.
 */
package app.remoteconfig

import android.content.Context
import android.os.Bundle
import app.globals.AppGlobals
import app.runtime.AppRuntime
import app.storage.PreferenceStore
import com.alsalix.analysis.AnalysisSdk
import com.alsalix.remoteconfig.RemoteConfigInterface
import util.AppContext
import util.StringUtils
import kotlin.math.abs

/**
 * Serves as both the config facade and the listener that the loaded implementation reports to.
 * Callers cannot swap the listener, because the setListener override below does nothing.
 */
object AnimationConfig : RemoteConfigInterface, RemoteConfigListener {
    private const val KEY_ADSTRATEGY = "AdStrategy"
    private const val KEY_INTERSAFELEVEL = "InterSafeLevel"
    private const val KEY_INTERSAFETIME = "InterSafeTime"
    private const val KEY_GIFTSHOWOPEN = "giftShowOpen"
    private const val KEY_GIFTSHOWREGION = "giftShowRegion"
    private const val KEY_GIFTSHOWRATE = "giftShowRate"
    private const val KEY_GIFTSHOWFIRSTPICS = "giftShowFirstPics"
    private const val KEY_RECOMMENDNUM = "recommend_num"
    private const val KEY_EXITINTEROPEN = "ExitInterOpen"
    private const val KEY_SLEEPINTEROPEN = "SleepInterOpen"
    private const val KEY_DOUBLETIPSCOUNTDOWN = "DoubleTipsCountdown"
    private const val KEY_DOUBLETIPSCD = "DoubleTipsCD"
    private const val KEY_INTERCD = "InterCD"
    private const val KEY_FREETIPS = "freetips"
    private const val KEY_SCORINGGUIDEOPEN = "scoringGuideOpen"
    private const val KEY_SCORINGGUIDEFIRSTWAY = "scoringGuideFirstWay"
    private const val KEY_SCORINGGUIDEFIRSTTIME = "scoringGuideFirstTime"
    private const val KEY_SCORINGGUIDELESS = "scoringGuideLess"
    private const val KEY_SCORINGGUIDENEXTWAY = "scoringGuideNextWay"
    private const val KEY_SCORINGGUIDENEXTTIME = "scoringGuideNextTime"
    private const val KEY_SLEEPINTERCD = "SleepInterCD"
    private const val KEY_ADMOBCLICKLIMIT = "admobClickLimit"
    private const val KEY_ENABLEMIXADS = "enableMixAds"
    private const val KEY_TIME = "time"
    private const val EVENT_CLOUD_CONTROL_SUCCESS = "cloud_control_request_success"
    private const val EVENT_CLOUD_CONTROL_FAIL = "cloud_control_request_fail"

    /**
     * Created on first access, in the cache directory under the name "remoteConfig". Migration
     * runs inside apply, so no caller sees the store before old preferences are imported.
     */
    val dataStore: PreferenceStore by lazy {
        PreferenceStore(AppContext.getCacheDir(), "remoteConfig").apply(::migrateOldData)
    }

    // Each value below is the fallback used when the data store has no entry yet
    private var doubleTipsCountdownDefault = 15
    private var doubleTipsCDDefault = 15
    private var adStrategy = 3
    private var interSafeLevelDefault = 2
    private var interSafeTimeDefault = 180000
    private var admobClickLimit = 20
    private var freeTipsDefault = 3
    private var mixAdsEnabled = false


    private var giftShowOpenDefault = 1
    private var giftShowRegionDefault= 500
    private var giftShowRateDefault = 80
    private var giftShowFirstPicsDefault = 3

    /**
     * Int.MIN_VALUE is the parse-failure sentinel, so a remote value of exactly Int.MIN_VALUE is
     * also dropped. For example, "abc" parses to the sentinel and returns early, leaving both the
     * field and the store unchanged. The other String-taking Int setters use the same pattern.
     */
    fun setAdStrategy(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        adStrategy = v
        dataStore.putInt(KEY_ADSTRATEGY, v)
    }
    fun setInterSafeLevel(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        interSafeLevelDefault = v
        dataStore.putInt(KEY_INTERSAFELEVEL, v)
    }
    fun setInterSafeTime(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        interSafeTimeDefault = v
        dataStore.putInt(KEY_INTERSAFETIME, v)
    }
    /**
     * The Int-taking setters do no range check, and any value is written to the store as given.
     */
    fun setGiftShowOpen(cfg: Int) {
        giftShowOpenDefault = cfg
        dataStore.putInt(KEY_GIFTSHOWOPEN, cfg)
    }
    fun setGiftShowRegion(cfg: Int) {
        giftShowRegionDefault = cfg
        dataStore.putInt(KEY_GIFTSHOWREGION, cfg)
    }
    fun setGiftShowRate(cfg: Int) {
        giftShowRateDefault = cfg
        dataStore.putInt(KEY_GIFTSHOWRATE,cfg)
    }
    fun setGiftShowFirstPics(cfg: Int) {
        giftShowFirstPicsDefault = cfg
        dataStore.putInt(KEY_GIFTSHOWFIRSTPICS, cfg)
    }

    private var recommendNumDefault = 6
    fun setRecommendNum(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        recommendNumDefault = v
        dataStore.putInt(KEY_RECOMMENDNUM, v)
    }

    /**
     * Writes a boolean entry, unlike the Int setters. The backing field is declared further down
     * in the object.
     */
    fun setExitInterOpen(cfg: Boolean) {
        exitInterOpen = cfg
        dataStore.putBoolean(KEY_EXITINTEROPEN, cfg)
    }

    fun setSleepInterOpen(cfg: Boolean) {
        sleepInterOpen = cfg
        dataStore.putBoolean(KEY_SLEEPINTEROPEN, cfg)
    }


    fun setDoubleTipsCountdown(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        doubleTipsCountdownDefault = v
        dataStore.putInt(KEY_DOUBLETIPSCOUNTDOWN, v)
    }

    fun setDoubleTipsCD(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        doubleTipsCDDefault = v
        dataStore.putInt(KEY_DOUBLETIPSCD, v)
    }


    fun setInterCd(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        interCdDefault = v
        dataStore.putInt(KEY_INTERCD, v)
    }
    
    fun setFreeTips(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        freeTipsDefault = v
        dataStore.putInt(KEY_FREETIPS, v)
    }

    //scoring guide related
    private var scoringGuideOpenDefault = 1
    private var scoringGuideFirstWayDefault = "finish"
    private var scoringGuideFirstTimeDefault = 4
    private var scoringGuideLessDefault = 2
    private var scoringGuideNextWayDefault = "day"
    private var scoringGuideNextTimeDefault = 3
    fun setScoringGuideOpen(cfg: Int) {
        scoringGuideOpenDefault = cfg
        dataStore.putInt(KEY_SCORINGGUIDEOPEN, cfg)
    }

    /**
     * Only the store is written here, and the in-memory fallback stays "finish".
     * scoringGuideFirstWay still returns the new value, because it reads the store first.
     */
    fun setScoringGuideFirstWay(cfg: String?) {
        if (cfg == null)
            return
        dataStore.putString(KEY_SCORINGGUIDEFIRSTWAY, cfg)
    }

    fun setScoringGuideFirstTime(cfg: Int) {
        scoringGuideFirstTimeDefault = cfg
        dataStore.putInt(KEY_SCORINGGUIDEFIRSTTIME, cfg)
    }

    fun setScoringGuideLess(cfg: Int) {
        scoringGuideLessDefault = cfg
        dataStore.putInt(KEY_SCORINGGUIDELESS, cfg)
    }

    fun setScoringGuideNextWay(cfg: String?) {
        if (cfg == null)
            return
        scoringGuideNextWayDefault = cfg
        dataStore.putString(KEY_SCORINGGUIDENEXTWAY, cfg)
    }

    fun setScoringGuideNextTime(cfg: Int) {
        scoringGuideNextTimeDefault = cfg
        dataStore.putInt(KEY_SCORINGGUIDENEXTTIME, cfg)
    }


    /**
     * The comparison uses the sleepInterCd getter, which reads the store, so a value equal to the
     * current effective one causes no write. For example, with nothing stored the getter gives
     * 60000; "60000" is skipped, while "90000" updates the fallback and stores 90000.
     */
    fun setSleepInterCd(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        if (v != sleepInterCd) {
            sleepInterCdDefault = v
            dataStore.putInt(KEY_SLEEPINTERCD, v)
        }
    }

    private var exitInterOpen = true
    private var sleepInterOpen = true

    private var interCdDefault = 30000
    

    fun setAdmobClickLimit(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        admobClickLimit = v
        dataStore.putInt(KEY_ADMOBCLICKLIMIT, v)
    }

    private var lastRequestTime = 0L

    /**
     * Stores the wall-clock start that reportCloudControlResult measures against.
     */
    override fun markRequestStart() {
        lastRequestTime = System.currentTimeMillis()
    }

    /**
     * Sends the elapsed time under "time" in a success or failure analytics event. abs keeps the
     * value non-negative if the clock moved backward between the two calls.
     */
    override fun reportCloudControlResult(success: Boolean) {
        val cost = abs(System.currentTimeMillis() - lastRequestTime)
        val bundle = Bundle().apply {
            // Caps the reported duration at 120000. If markRequestStart never ran, lastRequestTime
            // is 0, so the difference is the full epoch time and is reported as 120000.
            putLong(KEY_TIME, cost.coerceAtMost(120000L))
        }
        if (success)
            AnalysisSdk.instance.analyzeAllWithBundle(EVENT_CLOUD_CONTROL_SUCCESS, bundle)
        else
            AnalysisSdk.instance.analyzeAllWithBundle(EVENT_CLOUD_CONTROL_FAIL, bundle)
    }

    /**
     * Any positive number turns mixing on, while "0" or "-5" turn it off. The result is stored as
     * a boolean, not the raw integer.
     */
    fun setEnableMixAds(cfg: String?) {
        if (cfg == null)
            return
        val v = StringUtils.parseIntOrDefault(cfg, Int.MIN_VALUE)
        if (v == Int.MIN_VALUE)
            return
        mixAdsEnabled = v > 0
        dataStore.putBoolean(KEY_ENABLEMIXADS, mixAdsEnabled)
    }

    /**
     * Two guards work together here. configMigrated stops a repeat within the same process, and
     * the persisted "old_data_loaded" key stops a repeat on later launches. The flag is written
     * before the import, so the import is not retried on a later launch even if it fails.
     */
    private fun migrateOldData(dataStore: PreferenceStore) {
        if (configMigrated) return
        configMigrated = true

        val oldDataLoaded = dataStore.contains("old_data_loaded")
        if (oldDataLoaded) return

        dataStore.putBoolean("old_data_loaded", true)
        // 迁移旧版本偏好设置
        dataStore.importFrom(AppGlobals.getPreferences("remoteConfigFirebase"))
    }

    private var configMigrated = false

    private var sleepInterCdDefault = 60000

    /**
     * Picks the overseas or domestic implementation from the market channel and builds it through
     * its no-arg constructor, forcing access even if that constructor is private. Any exception
     * gives null, and then fetchConfig and isLoaded return false and init does nothing.
     */
    val remoteConfig: RemoteConfigInterface? by lazy {
        val cls = if (AppRuntime.marketChannel.isOverseas())
            "com.alsalix.remoteconfig.RemoteConfigOverseas"
        else
            "com.alsalix.remoteconfig.RemoteConfigDomestic"

        try {
            Class.forName(cls)
                .getDeclaredConstructor()
                .apply {
                    isAccessible = true
                }
                .newInstance() as RemoteConfigInterface?
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Prefers the stored flag and uses the in-memory field only when nothing has been stored.
     */
    val isMixAdsEnabled
        get() = dataStore.getBoolean(KEY_ENABLEMIXADS, mixAdsEnabled)

    /**
     * Returns false when no implementation could be loaded.
     */
    override fun fetchConfig() = remoteConfig?.fetchConfig() ?: false

    /**
     * Each getter reads the store on every access, so a value a setter has just written is visible
     * right away, with no caching.
     */
    val freeTips get() = dataStore.getInt(KEY_FREETIPS, freeTipsDefault)
    val giftShowFirstPics get() = dataStore.getInt(KEY_GIFTSHOWFIRSTPICS, giftShowFirstPicsDefault)
    val interCd get() = dataStore.getInt(KEY_INTERCD, interCdDefault)
    val sleepInterCd get() = dataStore.getInt(KEY_SLEEPINTERCD, sleepInterCdDefault)

    val doubleTipsCountdown get() = dataStore.getInt(KEY_DOUBLETIPSCOUNTDOWN, doubleTipsCountdownDefault)
    val doubleTipsCD get() = dataStore.getInt(KEY_DOUBLETIPSCD, doubleTipsCDDefault)
    val recommendNum get() = dataStore.getInt(KEY_RECOMMENDNUM, recommendNumDefault)

    val scoringGuideOpen get() = dataStore.getInt(KEY_SCORINGGUIDEOPEN, scoringGuideOpenDefault)
    val scoringGuideFirstWay: String get() = dataStore.getString(KEY_SCORINGGUIDEFIRSTWAY, scoringGuideFirstWayDefault)
    val scoringGuideFirstTime get() = dataStore.getInt(KEY_SCORINGGUIDEFIRSTTIME, scoringGuideFirstTimeDefault)
    val scoringGuideLess get() = dataStore.getInt(KEY_SCORINGGUIDELESS, scoringGuideLessDefault)
    val scoringGuideNextWay: String get() = dataStore.getString(KEY_SCORINGGUIDENEXTWAY, scoringGuideNextWayDefault)
    val scoringGuideNextTime get() = dataStore.getInt(KEY_SCORINGGUIDENEXTTIME, scoringGuideNextTimeDefault)
    /**
     * The implementation is initialized before this object registers as its listener. Both calls
     * are skipped when remoteConfig is null.
     */
    override fun init(context: Context) {
        remoteConfig?.init(context)
        remoteConfig?.setListener(this)
    }

    /**
     * Reports not loaded when the implementation is missing.
     */
    override fun isLoaded() = remoteConfig?.isLoaded() ?: false

    val giftShowOpen get() = dataStore.getInt(KEY_GIFTSHOWOPEN, giftShowOpenDefault)
    val giftShowRate get() = dataStore.getInt(KEY_GIFTSHOWRATE, giftShowRateDefault)
    val giftShowRegion get() = dataStore.getInt(KEY_GIFTSHOWREGION, giftShowRegionDefault)

    /**
     * When nothing is stored these return the fallbacks, 2 and 180000 unless a setter has changed
     * them.
     */
    val interSafeLevel get() = dataStore.getInt(KEY_INTERSAFELEVEL, interSafeLevelDefault)
    val interSafeTime get() = dataStore.getInt(KEY_INTERSAFETIME, interSafeTimeDefault)

    /**
     * Left empty on purpose, because init always registers this object itself as the listener.
     */
    override fun setListener(listener: RemoteConfigListener?) {}


}
