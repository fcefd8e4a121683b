package com.alsalix.remoteconfig

import android.content.Context
import androidx.annotation.Keep
import app.remoteconfig.AnimationConfig
import app.remoteconfig.RemoteConfigListener
import app.storage.SettingsPrefs
import app.ui.HighlightAreasUtils
import com.google.android.gms.tasks.Task
import app.runtime.AppInfo
import org.json.JSONObject
import app.config.RemoteConfigSource
import util.StringUtils

@Keep
class RemoteConfigOverseas:RemoteConfigInterface {
    private var context: Context?=null
    private var listener: RemoteConfigListener?=null
    private var isRemoteConfigFetched=false
    /**
     * A failed fetch reports false and changes nothing. With a null context, nothing is applied,
     * but the fetch still reports true.
     */
    private fun handleFetchConfigComplete(task:Task<Boolean>) {
        if (!task.isSuccessful) {
            listener?.reportCloudControlResult(false)
            return
        }
        context?.let {
            val remoteConfig = RemoteConfigSource.getInstance()

            // Default user settings are written only when isForeground is set. The values from
            // InterCD onward are applied in every case.
            if (AppInfo.getInstallState().isForeground) {
                //根据配置项设置设置
                if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("DefaultSettingVibration"))) {
                    SettingsPrefs.setVibrate(if (remoteConfig.getBoolean("DefaultSettingVibration")) 1 else 0)
                }
                if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("DefaultSettingSound"))) {
                    SettingsPrefs.setSounds(if (remoteConfig.getBoolean("DefaultSettingSound")) 1 else 0)
                }
                if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("DefaultSettingFillAnimation"))) {
                    SettingsPrefs.setSounds(if (remoteConfig.getBoolean("DefaultSettingFillAnimation")) 1 else 0)
                }
                if (StringUtils.isNotNullOrEmpty(
                        remoteConfig.getString(
                            "DefaultSettingFillAnimationRipple"
                        )
                    )
                ) {
                    SettingsPrefs.setRipple(if (remoteConfig.getBoolean("DefaultSettingFillAnimationRipple")) 1 else 0)
                }
                if (StringUtils.isNotNullOrEmpty(
                        remoteConfig.getString(
                            "DefaultSettingAutoSelectColor"
                        )
                    )
                ) {
                    SettingsPrefs.setRipple(if (remoteConfig.getBoolean("DefaultSettingAutoSelectColor")) 1 else 0)
                }
                if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("DefaultSettingHighlightAreas"))) {
                    // The remote value is merged into the stored highlight areas instead of
                    // replacing them.
                    var highlightAreas = SettingsPrefs.getHighlightAreas()
                    highlightAreas = HighlightAreasUtils.merge(
                        highlightAreas,
                        remoteConfig.getString("DefaultSettingHighlightAreas")
                    )
                    SettingsPrefs.setHighlightAreas(highlightAreas)
                }
            }

            // These are copied with no emptiness check, so an empty remote value replaces the
            // previous one.
            AnimationConfig.interCd = remoteConfig.getString("InterCD")
            AnimationConfig.sleepInterCd = remoteConfig.getString("SleepInterCD")

            if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("SleepInterOpen"))) {
                AnimationConfig.sleepInterOpen = remoteConfig.getBoolean("SleepInterOpen")
            }
            if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("ExitInterOpen"))) {
                AnimationConfig.exitInterOpen = remoteConfig.getBoolean("ExitInterOpen")
            }
            AnimationConfig.admobClickLimit = remoteConfig.getString("admob_click_limit")

            //礼品推送弹窗形式
            if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("gift_show"))) {
                // getInt throws on a missing or non-integer field. Fields read before the failure
                // stay set, and later fields keep their old values.
                try {
                    val jsonObject = JSONObject(remoteConfig.getString("gift_show"))
                    AnimationConfig.giftShowOpen = jsonObject.getInt("open")
                    AnimationConfig.giftShowRegion = jsonObject.getInt("region")
                    AnimationConfig.giftShowRate = jsonObject.getInt("rate")
                    AnimationConfig.giftShowFirstPics = jsonObject.getInt("first_pics")
                } catch (e: Throwable) {
                    //异常不处理
                }
            }
            //好评引导设置
            if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("scoring_guide"))) {
                // Same partial-update behaviour as gift_show. Only Exception is caught here, not
                // Throwable.
                try {
                    val scoreGuideJson = JSONObject(remoteConfig.getString("scoring_guide"))

                    AnimationConfig.scoringGuideOpen = scoreGuideJson.getInt("open")
                    AnimationConfig.scoringGuideFirstWay = scoreGuideJson.getString("first_way")
                    AnimationConfig.scoringGuideFirstTime = scoreGuideJson.getInt("first_time")
                    AnimationConfig.scoringGuideNextWay = scoreGuideJson.getString("next_way")
                    AnimationConfig.scoringGuideLess = scoreGuideJson.getInt("less")
                    AnimationConfig.scoringGuideNextTime = scoreGuideJson.getInt("next_time")

                } catch (e: java.lang.Exception) {
                    // 异常不处理
                }
            }

            AnimationConfig.interSafeTime = remoteConfig.getString("InterSafeTime")
            AnimationConfig.interSafeLevel = remoteConfig.getString("InterSafeLevel")
            AnimationConfig.doubleTipsCd = remoteConfig.getString("Double_Tips_CD")
            AnimationConfig.doubleTipsCountdown = remoteConfig.getString("Double_Tips_Countdown")
            AnimationConfig.adStrategy = remoteConfig.getString("AdStrategy")
            AnimationConfig.freeTips = remoteConfig.getString("FreeTips")

            AnimationConfig.recommendNum = remoteConfig.getString("recommend_num")
            AnimationConfig.enableMixAds = remoteConfig.getString("enableMixAds")
        }

        listener?.reportCloudControlResult(true)
    }
    /**
     * Returns true at once, and the result arrives later through the listener. The flag is set
     * after the handler, even on failure, so isLoaded means the attempt finished.
     */
    override fun fetchConfig(): Boolean {
        listener?.markRequestStart()
        RemoteConfigSource.getInstance().fetchAndActivate()
            .addOnCompleteListener { task ->
                handleFetchConfigComplete(task)
                isRemoteConfigFetched=true
            }
        return true
    }

    /**
     * Must be called before a fetch completes, or the fetched values are not applied.
     */
    override fun init(context: Context) {
        this.context=context
    }

    override fun isLoaded(): Boolean=isRemoteConfigFetched

    override fun setListener(listener: RemoteConfigListener?) {
        this.listener=listener
    }

}
