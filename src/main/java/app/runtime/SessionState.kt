package app.runtime

/**
 * Install and launch times: when the app was first launched, whether this launch is that first one,
 * and when the current session started.
 */
class SessionState(val firstLaunchTime: Long) {
    var isFirstInstall = false
        private set
    var startTime = 0L
        private set
    var isNewSession = false
        private set

    fun setFirstInstall(first: Boolean) {
        isFirstInstall = first
    }

    fun updateStartTime(time: Long, newSession: Boolean) {
        startTime = time
        isNewSession = newSession
    }

    /** Milliseconds since the first launch. */
    fun getInstallDuration(): Long = System.currentTimeMillis() - firstLaunchTime

    /** Whole days since the first launch: the `day` the content server's requests carry. */
    fun getInstallDays(): Int = (getInstallDuration() / 86_400_000L).toInt()
}
