package app.common.util;

/**
 * Values that the code reads into unused locals; their values don't matter.
 */
public class AppConfig2 {
    public static int primary, secondary, tertiary, logLevel, debugLevel, errorLevel;
    // Registration, password and account
    public static int LOG_DEBUG, LOG_ERROR;

    // Feedback, help and media preview (issue 14)
    public static int screenWidth, usableHeight, screenHeight;
    // Books (issue 11)
    public static int settingA, settingC, settingE;
    // Payment and recharge
    public static int trackerId, bookEventId, payEventId;
}
