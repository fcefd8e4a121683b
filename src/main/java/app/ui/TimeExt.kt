package app.ui

/** The name UsageTimer uses for [normalizeTime]. */
fun toReportTime(time: Long): Long = time.normalizeTime()
