package colors

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * Colours of a palette item, derived from its paint colour: light colours get dark text and a
 * darker ring, dark colours white text and a lighter ring.
 */
object ColorHelper {
    private const val DARK = 0xFF333333.toInt()

    private fun isLight(color: Int) = ColorUtils.calculateLuminance(color) > 0.6

    fun textColorOf(color: Int) = if (isLight(color)) DARK else Color.WHITE

    /** The progress arc of an unselected item. */
    fun normalColorOf(color: Int) = ColorUtils.setAlphaComponent(textColorOf(color), 0x66)

    /** The ring behind the progress arc of the selected item. */
    fun ringColorOf(color: Int) = ColorUtils.blendARGB(color, textColorOf(color), 0.3f)

    /** The progress arc of the selected item. */
    fun selectedColorOf(color: Int) = textColorOf(color)
}
