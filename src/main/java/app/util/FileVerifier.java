package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests: of a downloaded file, to check it, and of a string, as a request token.
 */
public class FileVerifier {
    /** True when the file exists and its MD5 equals md5 (hex, any case). */
    public static boolean verify(File file, String md5) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest()).equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    public static String digest(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        return String.format("%032x", new BigInteger(1, bytes));
    }

    public static String md5(String text) {
        return digest(text);
    }

    public static String makeToken(String text) {
        return digest(text);
    }
    public static String encode(String text) {
        return digest(text);
    }
}
