package network

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.nio.file.Paths

/**
 * The stand-in content server for the tests: started once per run on a free port of 127.0.0.1, with
 * the app's base URL pointed at it; stop() and start() keep that port, since the app builds its
 * Retrofit client once.
 */
object StandIn {
    private var port = 0
    private var server: StubServer? = null

    fun start() {
        if (server != null) return
        server = StubServer.start(port, Paths.get("stubs/server-data")).also { port = it.port() }
        System.setProperty("paint.api.base", server!!.baseUrl())
    }

    fun stop() {
        server?.stop()
        server = null
    }
}

/** Runs the main looper until [value] gives non-null (the view models post their results there). */
fun <T : Any> await(value: () -> T?): T {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Runs the main looper, advancing its clock, until [done] holds (splash timers, delayed posts). */
fun runUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
