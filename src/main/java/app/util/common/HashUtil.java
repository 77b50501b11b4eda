package app.util.common;

import app.util.FileVerifier;

public class HashUtil {
    /** MD5 hex of the text's UTF-8 bytes. */
    public static String hash(String text) {
        return FileVerifier.digest(text);
    }
}
