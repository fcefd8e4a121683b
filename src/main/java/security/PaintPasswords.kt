package security

/**
 * Password of a picture's zip archive, handed to zip4j by PaintManager.unpackPaint.
 *
 * The rule is the plainest one: the password is the picture id itself. A blank id has no
 * password (null), and zip4j then opens the archive as unencrypted.
 *
 * The stand-in content server (stubs/java/stubserver/Passwords.java) packs its zips with the same
 * rule; keep the two in sync.
 */
object PaintPasswords {
    fun passwordFor(id: String): String? = id.ifBlank { null }
}
