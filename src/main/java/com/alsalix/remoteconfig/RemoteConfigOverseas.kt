/*
 * Fetches and activates Firebase Remote Config, then copies chosen keys into local stores: setting
 * defaults go to SettingsPrefs, and ad, gift and rating values go to AnimationConfig. init and
 * setListener should come before fetchConfig. Without a context the handler applies nothing, and
 * it reports only to a listener that is already set. The listener gets markRequestStart when a
 * fetch begins and reportCloudControlResult when it ends.
 */
package com.alsalix.remoteconfig

import android.content.Context
import androidx.annotation.Keep
import app.remoteconfig.AnimationConfig
import app.remoteconfig.RemoteConfigListener
import app.storage.SettingsPrefs
import app.ui.HighlightAreasUtils
import com.google.android.gms.tasks.Task
import app.runtime.AppRuntime
import org.json.JSONObject
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigSource
import util.StringUtils

@Keep
class RemoteConfigOverseas:RemoteConfigInterface {
    private var context: Context?=null
    private var listener: RemoteConfigListener?=null
    /**
     * Set to true in the completion callback after the values are applied, whether the fetch
     * succeeded or failed, and never set back to false.
     */
    private var isRemoteConfigFetched=false
    /**
     * A failed task reports false and applies nothing, so earlier stored values stay in effect. A
     * successful task reports true even when context is null and nothing was copied.
     */
    private fun handleFetchConfigComplete(task:Task<Boolean>) {
        if (!task.isSuccessful) {
            listener?.reportCloudControlResult(false)
            return
        }
        context?.let {
            val remoteConfig = RemoteConfigSource.getInstance()

            // Default user settings are written only while the app is in the foreground. The values
            // from InterCD onward are applied in every case.
            if (AppRuntime.foregroundLive.value == true) {
                //根据配置项设置设置
                if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("DefaultSettingVibration"))) {
                    // Each boolean key is applied only when its string value passes the non-empty
                    // check, so an absent key leaves the stored choice unchanged. true is stored
                    // as 1 and false as 0.
                    SettingsPrefs.vibrate = if (remoteConfig.getBoolean("DefaultSettingVibration")) 1 else 0
                }
                if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("DefaultSettingSound"))) {
                    SettingsPrefs.sounds = if (remoteConfig.getBoolean("DefaultSettingSound")) 1 else 0
                }
                if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("DefaultSettingFillAnimation"))) {
                    SettingsPrefs.fillAnim = if (remoteConfig.getBoolean("DefaultSettingFillAnimation")) 1 else 0
                }
                if (StringUtils.isNotNullOrEmpty(
                        remoteConfig.getString(
                            "DefaultSettingFillAnimationRipple"
                        )
                    )
                ) {
                    SettingsPrefs.ripple = if (remoteConfig.getBoolean("DefaultSettingFillAnimationRipple")) 1 else 0
                }
                if (StringUtils.isNotNullOrEmpty(
                        remoteConfig.getString(
                            "DefaultSettingAutoSelectColor"
                        )
                    )
                ) {
                    SettingsPrefs.asColor = if (remoteConfig.getBoolean("DefaultSettingAutoSelectColor")) 1 else 0
                }
                if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("DefaultSettingHighlightAreas"))) {
                    // The stored value and the remote string are both passed to
                    // HighlightAreasUtils.merge, and the result is written back, so the outcome
                    // depends on both.
                    var highlightAreas = SettingsPrefs.highlightAreas
                    highlightAreas = HighlightAreasUtils.merge(
                        highlightAreas,
                        remoteConfig.getString("DefaultSettingHighlightAreas")
                    )
                    SettingsPrefs.highlightAreas = highlightAreas
                }
            }

            // These values are passed on without a presence check, so AnimationConfig receives
            // whatever the fetch returned and interprets it itself.
            AnimationConfig.setInterCd(remoteConfig.getString("InterCD"))
            AnimationConfig.setSleepInterCd(remoteConfig.getString("SleepInterCD"))

            if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("SleepInterOpen"))) {
                AnimationConfig.setSleepInterOpen(remoteConfig.getBoolean("SleepInterOpen"))
            }
            if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("ExitInterOpen"))) {
                AnimationConfig.setExitInterOpen(remoteConfig.getBoolean("ExitInterOpen"))
            }
            AnimationConfig.setAdmobClickLimit(remoteConfig.getString("admob_click_limit"))

            //礼品推送弹窗形式
            if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("gift_show"))) {
                // The setters run in order inside the try, so an error part way keeps the earlier
                // results. For example, if "rate" is missing, open and region are already set
                // while rate and first_pics are not.
                try {
                    val jsonObject = JSONObject(remoteConfig.getString("gift_show"))
                    AnimationConfig.setGiftShowOpen(jsonObject.getInt("open"))
                    AnimationConfig.setGiftShowRegion(jsonObject.getInt("region"))
                    AnimationConfig.setGiftShowRate(jsonObject.getInt("rate"))
                    AnimationConfig.setGiftShowFirstPics(jsonObject.getInt("first_pics"))
                } catch (e: Throwable) {
                    //异常不处理
                }
            }
            //好评引导设置
            if (StringUtils.isNotNullOrEmpty(remoteConfig.getString("scoring_guide"))) {
                // This block fails part way in the same manner as gift_show, but here only
                // Exception is caught, not every Throwable.
                try {
                    val scoreGuideJson = JSONObject(remoteConfig.getString("scoring_guide"))

                    AnimationConfig.setScoringGuideOpen(scoreGuideJson.getInt("open"))
                    AnimationConfig.setScoringGuideFirstWay(scoreGuideJson.getString("first_way"))
                    AnimationConfig.setScoringGuideFirstTime(scoreGuideJson.getInt("first_time"))
                    AnimationConfig.setScoringGuideNextWay(scoreGuideJson.getString("next_way"))
                    AnimationConfig.setScoringGuideLess(scoreGuideJson.getInt("less"))
                    AnimationConfig.setScoringGuideNextTime(scoreGuideJson.getInt("next_time"))

                } catch (e: java.lang.Exception) {
                    // 异常不处理
                }
            }

            AnimationConfig.setInterSafeTime(remoteConfig.getString("InterSafeTime"))
            AnimationConfig.setInterSafeLevel(remoteConfig.getString("InterSafeLevel"))
            AnimationConfig.setDoubleTipsCD(remoteConfig.getString("Double_Tips_CD"))
            AnimationConfig.setDoubleTipsCountdown(remoteConfig.getString("Double_Tips_Countdown"))
            AnimationConfig.setAdStrategy(remoteConfig.getString("AdStrategy"))
            AnimationConfig.setFreeTips(remoteConfig.getString("FreeTips"))

            AnimationConfig.setRecommendNum(remoteConfig.getString("recommend_num"))
            AnimationConfig.setEnableMixAds(remoteConfig.getString("enableMixAds"))
        }

        listener?.reportCloudControlResult(true)
    }
    /**
     * Returns true at once; the outcome arrives later in the task's completion listener.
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
     * Only stores the context; the completion handler uses it solely as a null check.
     */
    override fun init(context: Context) {
        this.context=context
    }

    override fun isLoaded(): Boolean=isRemoteConfigFetched

    override fun setListener(listener: RemoteConfigListener?) {
        this.listener=listener
    }

}
