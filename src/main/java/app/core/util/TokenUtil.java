package app.core.util;

import app.util.FileVerifier;

public class TokenUtil {
    /** The request token of a string: the same digest as FileVerifier.digest. */
    public static String createToken(String text) {
        return FileVerifier.digest(text);
    }
}
