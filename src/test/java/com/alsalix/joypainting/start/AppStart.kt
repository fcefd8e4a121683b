package com.alsalix.joypainting.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.runtime.AppRuntime
import com.alsalix.joypainting.main.MainActivity
import com.alsalix.joypainting.main.splash.SplashWindow
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.alsalix.joypainting.DeviceTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The README's start command: starts the stand-in content server, then Robolectric hosts the app as
 * a device would (the Application from the manifest, then the launcher activity), runs the main
 * looper until the splash is gone, prints the texts on screen and writes target/start/main.png.
 * Not a test: surefire does not pick it up.
 */
@RunWith(DeviceTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name} (${app.packageName} ${AppRuntime.appInfo.versionName})")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val splash = activity.findViewById<SplashWindow>(com.bribevel.joypaintingcolorbynumbers.R.id.splashWindow)
        // The splash ends after its animation or a 3.5 s fallback, then fades; the config loads
        // from the stand-in on a background thread meanwhile.
        val end = System.currentTimeMillis() + 30_000
        while (splash.visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val root = activity.window.decorView.rootView
        println("splash shown: ${splash.visibility == View.VISIBLE}")
        println("texts on screen:")
        visibleTexts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start/main.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window image: ${out.path} (${bitmap.width}x${bitmap.height})")
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // The base URL is set before the app first reads ApiConfig.
            val server = StubServer.start(0, Paths.get("stubs/server-data"))
            System.setProperty("paint.api.base", server.baseUrl())
            println("stand-in server: ${server.baseUrl()}")
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            server.stop()
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
