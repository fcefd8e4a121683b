/*
 * Hex-encodes byte arrays and unpacks XOR-masked payloads that end with two check bytes. Keys come
 * from SecurityNative as comma-separated integers and are parsed and cached by getLocalKeys.
 * decodeWithLocalKey chains getLocalKeys, then decodePayload, then a UTF-8 string build.
 * decodePayload returns null instead of throwing whenever the input, the key count or the check
 * bytes do not match.
 */
package util;

import com.alsalix.security.SecurityNative;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class ByteCodec {

    public static final char[] HEX_DIGITS =
            new char[]{
                    '0', '1', '2', '3', '4',
                    '5', '6', '7', '8', '9',
                    'a', 'b', 'c', 'd', 'e', 'f'
            };

    public static final char[] HEX_DIGITS_UPPER = "0123456789ABCDEF".toCharArray();

    public static int[] cachedLocalKeys = null;
    public static int[] cachedCommonKeys = null;

    /**
     * Each byte yields two chars, high nibble first, looked up in the given 16-entry table; with
     * the lower-case table, 0x3A gives '3','a'. The masks keep indices in 0..15 even though
     * negative bytes are sign-extended to int.
     */
    public static char[] encodeHex(byte[] bytes, char[] table) {
        final int length = bytes.length;
        final char[] out =
                new char[length << 1];

        int index = 0;

        for (byte b : bytes) {
            final int value = b;

            out[index++] =
                    table[(0xF0 & value) >>> 4];

            out[index++] =
                    table[0x0F & value];
        }

        return out;
    }

    public static String decodeWithLocalKey(
            byte[] bytes
    ) {
        return decodeString(
                bytes,
                getLocalKeys(),
                StandardCharsets.UTF_8,
                0
        );
    }

    /**
     * Decode and validate data:
     * [ payload ... ][checksum0][checksum1]
     *
     * validation uses payload bytes only
     */
    public static byte[] decodePayload(
            byte[] value,
            int offset,
            int[] keys
    ) {
        // Needs exactly eight keys and at least two bytes after offset for the check pair. An
        // empty payload is accepted; its check bytes are then keys[0] and keys[1] alone.
        if (offset < 0
                || value == null
                || value.length - offset < 2
                || keys == null
                || keys.length != 8) {
            return null;
        }

        final int payloadLength =
                value.length - 2 - offset;

        try {

            final byte[] payload =
                    new byte[payloadLength];

            byte checksum = 0;

            for (int i = 0;
                 i < payloadLength;
                 i++) {
                final int encrypted =
                        value[offset + i] & 0xFF;

                // The key index cycles through the eight keys counting from the payload start, not
                // from index 0 of the array.
                final byte decryptedByte =
                        (byte) (encrypted
                                ^ keys[i % keys.length]);

                payload[i] =
                        decryptedByte;

                // The running XOR of the decrypted bytes is the check value; payload bytes 0x01,
                // 0x02 give 0x03, which is then XORed with keys[0] and keys[1] for the two stored
                // bytes.
                checksum ^= decryptedByte;
            }

            final byte c0 =
                    (byte)
                            ((checksum ^ keys[0])
                                    & 0xFF);

            final byte c1 =
                    (byte)
                            ((checksum ^ keys[1])
                                    & 0xFF);

            if (value[offset + payloadLength]
                    != c0
                    || value[offset + payloadLength + 1]
                    != c1) {
                return null;
            }

            return payload;

        } catch (Exception ignored) {
        }

        return null;
    }

    public static String decodeString(byte[] value, int[] keys, Charset charset, int offset) {
        byte[] payload = decodePayload(value, offset, keys);
        if (payload == null) {
            return null;
        }
        return new String(payload, charset);
    }

    public static int[] loadKeys(boolean local) {
        String keyValue = local
                ? SecurityNative.localKey()
                : SecurityNative.commonKey();

        // A null from native code is passed on, and entries that are not integers become 0 instead
        // of failing.
        if (keyValue == null) {
            return null;
        }

        String[] parts = keyValue.split(",");
        int[] values = new int[parts.length];

        for (int i = 0; i < parts.length; i++) {
            int encoded = StringUtils.parseIntOrDefault(parts[i], 0);
            values[i] = encoded;
        }

        return values;
    }

    public static int[] getLocalKeys() {
        // Only a non-null result is cached, so a failed load is retried on the next call.
        if (cachedLocalKeys == null) {
            cachedLocalKeys = loadKeys(true);
        }
        return cachedLocalKeys;
    }

    /**
     * toLowerCase selects the a-f table, otherwise A-F.
     */
    public static String toHexString(byte[] bytes, boolean toLowerCase) {
        return new String(toHexChars(bytes, toLowerCase));
    }

    public static char[] toHexChars(byte[] bytes, boolean toLowerCase) {
        return encodeHex(bytes, toLowerCase ? HEX_DIGITS : HEX_DIGITS_UPPER);
    }

}
