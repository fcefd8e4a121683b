/*
 * Checks that Remote Config values reach AnimationConfig and SettingsPrefs under the keys the app
 * reads. The test installs the values as defaults, waits on the main looper for that task to
 * finish, then calls the private handleFetchConfigComplete with a finished successful task, so the
 * handler reads them as if they had been fetched. The finally block writes back fixed values, so
 * later tests in the same process don't inherit these.
 */
package com.alsalix.remoteconfig

import android.os.Looper
import app.remoteconfig.AnimationConfig
import app.storage.SettingsPrefs
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(DeviceTestRunner::class)
class RemoteConfigOverseasTest {

    @Test
    fun fetchedValuesLandUnderTheNamesTheAppReads() {
        // let the app's own start-up send its fetch first (it fails here: no network); test code
        // feeds remote config with set values instead
        Thread.getAllStackTraces().keys.filter { it.name.startsWith("startup-") }.forEach { it.join(5000) }
        try {
            // With nothing fetched, defaults are what the config getters return, so they stand in
            // for a server reply here.
            val set = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
                "InterCD" to "45000", "FreeTips" to "5", "InterSafeLevel" to "4",
                "gift_show" to """{"open":1,"region":500,"rate":60,"first_pics":3}""",
                "scoring_guide" to """{"open":1,"first_way":"day","first_time":4,"next_way":"day","less":2,"next_time":5}""",
                "DefaultSettingSound" to "true", "DefaultSettingFillAnimation" to "false",
                "DefaultSettingFillAnimationRipple" to "true", "DefaultSettingAutoSelectColor" to "false",
                "DefaultSettingHighlightAreas" to "3"))
            // The defaults task only completes as main-looper work runs. Idling until it is
            // complete makes sure the handler reads the new values.
            while (!set.isComplete) shadowOf(Looper.getMainLooper()).idle()
            // The handler is private, so reflection opens it. It is invoked on
            // AnimationConfig.remoteConfig, the instance the app itself uses.
            RemoteConfigOverseas::class.java.getDeclaredMethod("handleFetchConfigComplete", Task::class.java)
                .apply { isAccessible = true }.invoke(AnimationConfig.remoteConfig, Tasks.forResult(true))

            assertEquals(45000, AnimationConfig.interCd)
            assertEquals(5, AnimationConfig.freeTips)
            assertEquals(4, AnimationConfig.interSafeLevel)
            // The rate comes out of the gift_show JSON string, 60, not from a key of its own.
            assertEquals(60, AnimationConfig.giftShowRate)
            assertEquals("day", AnimationConfig.scoringGuideFirstWay)
            assertEquals(5, AnimationConfig.scoringGuideNextTime)
            // Boolean strings are stored as 1 or 0: sound true gives 1, fill animation false gives
            // 0, ripple true gives 1, auto select false gives 0. Highlight areas keeps its number,
            // 3.
            assertEquals(listOf(1, 0, 1, 0, 3), with(SettingsPrefs) { listOf(sounds, fillAnim, ripple, asColor, highlightAreas) })
        } finally {
            AnimationConfig.setInterCd("30000"); AnimationConfig.setFreeTips("3"); AnimationConfig.setInterSafeLevel("2")
            AnimationConfig.setGiftShowRate(80); AnimationConfig.setScoringGuideFirstWay("finish"); AnimationConfig.setScoringGuideNextTime(3)
            with(SettingsPrefs) { sounds = 1; fillAnim = 1; ripple = 1; asColor = 1; highlightAreas = 1 }
        }
    }
}
