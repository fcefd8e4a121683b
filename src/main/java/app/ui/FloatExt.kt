package app.ui

import kotlin.math.abs

/** True when the value is within 1e-4 of zero. */
fun Float.isNearZero() = abs(this) < 1e-4f
