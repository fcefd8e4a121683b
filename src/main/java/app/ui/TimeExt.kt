package app.ui

/** A duration as reported to analytics: never negative, capped at two minutes. */
fun Long.normalizeTime(): Long = coerceIn(0L, 120_000L)

fun toReportTime(time: Long): Long = time.normalizeTime()
