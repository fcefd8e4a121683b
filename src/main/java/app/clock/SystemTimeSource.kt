/*
 * Reads Android's clocks, giving time since boot as a Duration and wall-clock time in microseconds
 * built from milliseconds.
 */
package app.clock

import android.os.SystemClock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class SystemTimeSource : TimeSource {
    override fun elapsedMicros(): Duration {
        return SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
    }

    override fun currentMicros(): Long {
        return System.currentTimeMillis() * 1_000
    }

    companion object
}
