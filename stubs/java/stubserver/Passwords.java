package stubserver;

/**
 * Stand-in for the app's content server: the password each picture zip is packed with.
 *
 * <p>Same rule as the app's security.PaintPasswords.passwordFor (src/main/java/security/
 * PaintPasswords.kt): the password is the picture id, and a blank id has none. The server does
 * not call the Kotlin class so that it compiles on its own; keep the two in sync.
 */
final class Passwords {

    private Passwords() {
    }

    static String passwordFor(String id) {
        return id == null || id.isBlank() ? null : id;
    }
}
