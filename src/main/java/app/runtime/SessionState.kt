package app.runtime

/**
 * Install and launch times: when the app was first launched, whether this launch is that first one,
 * and when the current session started.
 */
class SessionState(val firstLaunchTime: Long) {
    private var firstInstall = false
    private var startTime = 0L
    private var newSession = false

    fun setFirstInstall(first: Boolean) {
        firstInstall = first
    }

    fun isFirstInstall(): Boolean = firstInstall

    fun updateStartTime(time: Long, newSession: Boolean) {
        startTime = time
        this.newSession = newSession
    }

    fun getStartTime(): Long = startTime

    fun isNewSession(): Boolean = newSession

    /** Milliseconds since the first launch. */
    fun getInstallDuration(): Long = System.currentTimeMillis() - firstLaunchTime

    /** Whole days since the first launch: the `day` the content server's requests carry. */
    fun getInstallDays(): Int = (getInstallDuration() / 86_400_000L).toInt()
}
