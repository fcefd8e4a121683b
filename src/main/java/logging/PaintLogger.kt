package logging

/**
 * Helpers for a picture's type as the server names it.
 */
object PaintLogger {
    /**
     * The paint type the renderer draws with: 2 for a "colored" picture, whose fills show its
     * coloured image, and 1 for a plain one, filled with flat colours.
     */
    fun parsePaintType(type: String): Int = if (type == "colored") 2 else 1

    fun typeCode(type: String?): Int = parsePaintType(type ?: "")
}
