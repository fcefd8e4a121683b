/*
 * Digests a string's UTF-8 bytes with MessageDigest and returns the result as hex in lower or
 * upper case; null input or any exception gives null.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public abstract class HashUtils {

    public static String digestString(String value, boolean toLowerCase) {

        if (value == null) {
            return null;
        }

        try {
            byte[] original = value.getBytes(StandardCharsets.UTF_8);

            MessageDigest messageDigest = MessageDigest.getInstance("");

            messageDigest.update(original);

            return ByteCodec.toHexString(messageDigest.digest(), toLowerCase);

        } catch (Exception ignored) {
        }

        return null;
    }

}
