package app.core.util;

/**
 * Values that no code reads.
 */
public class AppConfig {
    public static int configA, configB, configC, configE;
}
