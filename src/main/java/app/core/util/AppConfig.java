package app.core.util;

/**
 * Values that the download code appends to its trace strings; nothing reads them back.
 */
public class AppConfig {
    public static int configA, configB, configC, configE;
}
