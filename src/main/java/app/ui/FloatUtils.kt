package app.ui

/** Durations put into analytics events: never negative, and capped so a stale start time can't blow them up. */
object FloatUtils {
    private const val MAX_REPORT_MS = 120_000L

    fun clamp(ms: Long): Long = ms.coerceIn(0L, MAX_REPORT_MS)

    fun toDefaultUnits(ms: Long): Long = clamp(ms)

    fun toUnits(ms: Long, max: Long): Long = ms.coerceIn(0L, max)
}

fun Long.normalizeTime(): Long = FloatUtils.clamp(this)
