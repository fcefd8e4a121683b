package com.alsalix.joypainting.start

import app.remoteconfig.AnimationConfig
import app.runtime.AppRuntime
import app.storage.TipCounter
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import works.storage.WorksDatabase
import kotlin.system.exitProcess

/**
 * The README's start command: Robolectric hosts the app as a device would (the Application from the
 * manifest), and this prints what its start-up tasks did. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name} (${app.packageName} ${AppRuntime.appInfo.versionName})")
        println("market channel: ${AppRuntime.marketChannel.channel}")
        println("works database open: ${WorksDatabase.getDatabaseOrNull()?.isOpen == true}, works: ${WorksDatabase.listWorks().size}")
        println("remote config loaded: ${AnimationConfig.isLoaded()}, free tips: ${AnimationConfig.freeTips}, hints: ${TipCounter.totalTipCount}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
