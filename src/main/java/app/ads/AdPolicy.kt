/*
 * Decides whether ads, and interstitials in particular, may be shown. It combines the billing
 * state, remote config values, the stored time of the last interstitial, the count of opened
 * pictures and the state of the rewarded session. canShowInterstitial runs its checks in a fixed
 * order and returns false at the first one that blocks.
 */
package app.ads

import billing4.BillingController
import app.remoteconfig.AnimationConfig
import app.gift.GalleryState
import app.runtime.AppRuntime

/**
 * 说明: 广告业务域的策略实现
 */
abstract class AdPolicy {

    companion object {
        /**
         * 广告策略
         */
        @JvmField
        val checker = PolicyChecker()
    }

    class PolicyChecker {

        /**
         * 检测广告是否可用.
         */
        fun isAdsEnabled(): Boolean {
            // Ads are off as soon as billing reports that they have been removed.
            return !BillingController.isAdsRemoved()
        }

        /**
         * 插屏广告策略,判断是否可以展示插屏广告.
         */
        fun canShowInterstitial(): Boolean {
            // 是否会广告屏蔽
            if (!isAdsEnabled()) {
                return false
            }
            // 插屏广告频次设置
            if (isWithinFrequencyCap()) {
                // Being inside the frequency cap means a new user is still protected from
                // interstitials.
                return false
            }
            // 是否在插屏广告展示间隔内
            var time = System.currentTimeMillis()
            var lastInterTime = AdPrefs.getLastInterTime()
            var interval = AnimationConfig.interCd
            // Because of abs, a stored time in the future also blocks the show. With the default
            // of -1, meaning never shown, the difference is huge and the check passes.
            if (kotlin.math.abs(time - lastInterTime) < interval) {
                return false
            }
            // 是否正在播放激励(播放过程中不能展示插屏广告)
            if (RewardAdController.isRewardSessionActive()) {
                return false
            }
            return true
        }

        /**
         * 插屏广告频次设置: 浏览图片次数未达到配置次数, 且安装后时长未超过配置时长时, 不展示插屏
         */
        fun isWithinFrequencyCap(): Boolean {
            var viewTimes = GalleryState.getPicOpenedCount()
            var elapsed = AppRuntime.installState.getInstallDuration()
            // 是否在配置中设置的浏览图片次数内
            var cap = AnimationConfig.interSafeLevel
            // Returns true only while both limits are still unmet. For example, with a cap of 3, 2
            // opened pictures and an install time below the window, it returns true and no
            // interstitial is shown. Reaching either limit ends the protection.
            if (viewTimes >= cap) {
                return false
            }
            // 是否在配置中设置的安装后时长内
            var window = AnimationConfig.interSafeTime
            if (elapsed >= window) {
                return false
            }
            return true
        }
    }

}
