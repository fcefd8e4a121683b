package app.resources

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import util.AppContext

/** This colour resource id as a colour int. */
@ColorInt
fun Int.resolveColor(): Int = ContextCompat.getColor(AppContext.get(), this)
