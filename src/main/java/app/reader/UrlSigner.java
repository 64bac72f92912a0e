/*
 * Hex-encodes a string's bytes and decodes hex back into a string, through a single instance that
 * getInstance creates on first use.
 */
package app.reader;

import java.math.BigInteger;

class UrlSigner {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    private static UrlSigner instance = null;

    private UrlSigner() {
    }

    public static UrlSigner getInstance() {
        if (instance == null)
            instance = new UrlSigner();
        return instance;
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first; the masks keep negative bytes
     * from sign-extending. Example: byte -1 gives "ff".
     */
    private String toHex(byte[] bytes) {
        char[] value = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            value[j * 2] = HEX_DIGITS[(bytes[j] & 0xF0) >>> 4];
            value[j * 2 + 1] = HEX_DIGITS[bytes[j] & 0xF];
        }
        return new String(value);
    }

    /**
     * getBytes uses the platform default charset, and a null key throws NullPointerException.
     */
    public String encode(String key) {
        if (key == null)
            throw new NullPointerException();
        return toHex(key.getBytes());
    }

    /**
     * A null, empty or non-hex key returns null. BigInteger drops leading zero bytes and can add a
     * zero sign byte, so the result need not equal the encoded input. Example: "0041" gives "A",
     * and "ff" gives a NUL followed by the character for 0xff in the default charset.
     */
    public String decode(String key) {
        byte[] data = null;
        try {
            BigInteger number = new BigInteger(key, 16);
            data = number.toByteArray();
            final String string = new String(data);

            byte[] utf8 = string.getBytes("UTF-8");
            key = new String(utf8, "UTF-8");

        } catch (Exception ex) {
            return null;
        }

        return key;
    }
}
