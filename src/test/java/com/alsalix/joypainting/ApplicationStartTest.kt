/*
 * Boots the manifest's Application under DeviceTestRunner and checks what its start-up leaves
 * behind. That covers the global context, the start time and the Google Play channel, a working
 * preference store, the remote config defaults, the hint count and the works database.
 */
package com.alsalix.joypainting

import org.robolectric.RuntimeEnvironment
import app.globals.AppGlobals
import app.remoteconfig.AnimationConfig
import app.runtime.AppRuntime
import app.storage.AppPrefs
import app.storage.TipCounter
import com.alsalix.joypainting.model.db.MyWorks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import works.storage.WorksDatabase

@RunWith(DeviceTestRunner::class)
class ApplicationStartTest {

    @Test
    fun applicationBootsFromTheManifestAndRunsItsStartUpTasks() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is Application)
        assertTrue(AppGlobals.appContext === app)
        assertTrue(AppRuntime.startTime > 0)
        assertTrue(AppRuntime.marketChannel.isGooglePlay)

        // the preference store is ready
        AppPrefs.putInt("start_test", 7)
        assertEquals(7, AppPrefs.getInt("start_test", 0))

        // remote config keeps its defaults here, and the hint count follows them
        assertEquals(3, AnimationConfig.freeTips)
        assertEquals(30000, AnimationConfig.interCd)
        // The total must equal freeTips here, so no paid tips are counted at start.
        assertEquals(3, TipCounter.totalTipCount)

        // the works database opens and keeps a work
        assertNotNull(WorksDatabase.getDatabaseOrNull())
        // Saving a work and then finding it by id "w1" checks a full round trip through the
        // database.
        WorksDatabase.saveWork(MyWorks("w1", "c1", 1, 1, 1000L))
        assertEquals(1, WorksDatabase.findWork("w1")?.state)
    }
}
