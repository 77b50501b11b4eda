package app.common.util;

/**
 * Values that the code reads into unused locals; their values don't matter.
 */
public class AppConfig2 {
    public static int primary, secondary, tertiary, logLevel, debugLevel, errorLevel;
    // Registration, password and account
    public static int LOG_DEBUG, LOG_ERROR;
    // Download list and e-book reader
    public static int screenWidth, screenHeight;
}
