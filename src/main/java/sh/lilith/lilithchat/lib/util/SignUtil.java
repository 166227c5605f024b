/*
 * Hashes text into a 32-character hex string for use as a signature value.
 */
package sh.lilith.lilithchat.lib.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /** Lowercase hex MD5 of the text's UTF-8 bytes. */
    public static String sign(String text) {
        try {
            // A fixed charset makes the digest the same on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255, so byte -1 prints as "ff" and byte
                // 10 as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
