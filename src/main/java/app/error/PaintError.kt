package app.error

/**
 * What went wrong with a request or a load: the server's status code (0 when the failure never got
 * an answer, such as no network or unreadable data) and a message.
 */
class PaintError(var code: Int = 0, var message: String? = null) {
    /** The message, under the name the paint screen's view model writes it by. */
    var msg: String?
        get() = message
        set(value) {
            message = value
        }

    override fun toString(): String = "PaintError(code=$code, message=$message)"
}
