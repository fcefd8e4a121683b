package app.util

import android.graphics.Typeface
import util.AppContext

/**
 * The app's Rubik typefaces, read once from assets/fonts and kept.
 */
object RubikFontHelper {

    /** A weight of the font; `rubikTypeface` in layouts holds its value. */
    enum class RubikWeight(private val code: Int, val assetPath: String) {
        Regular(0, "fonts/rubik_regular.ttf"),
        Medium(1, "fonts/rubik_medium.ttf");

        fun value(): Int = code
    }

    private val typefaces = HashMap<RubikWeight, Typeface>()

    /** The typeface of the weight whose value is given; null for an unknown value. */
    fun loadTypeface(value: Int): Typeface? =
        RubikWeight.values().firstOrNull { it.value() == value }?.let { loadTypeface(it) }

    /** The typeface of the weight; null when the font can't be read. */
    fun loadTypeface(weight: RubikWeight): Typeface? = synchronized(typefaces) {
        typefaces[weight] ?: runCatching {
            Typeface.createFromAsset(AppContext.get().assets, weight.assetPath)
        }.getOrNull()?.also { typefaces[weight] = it }
    }
}
