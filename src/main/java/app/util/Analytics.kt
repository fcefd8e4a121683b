/*
 * Timing helper that builds a text giving the milliseconds elapsed since a start time.
 */
package app.util

abstract class Analytics {
    companion object EventTracker {
        fun logCost(start: Long, tag: String? = null, desc: String? = null) {
            val message = "${desc ?: "cost time"} : ${System.currentTimeMillis() - start}"
        }
    }
}
