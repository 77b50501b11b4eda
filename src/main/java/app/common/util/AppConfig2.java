package app.common.util;

/**
 * Values that the code reads into unused locals; their values don't matter.
 */
public class AppConfig2 {
    public static int primary, secondary, tertiary, logLevel, debugLevel, errorLevel;
    public static int LOG_DEBUG, LOG_ERROR;

    public static int screenWidth, usableHeight, screenHeight;
    public static int settingA, settingC, settingE;
    public static int trackerId, bookEventId, payEventId;
}
