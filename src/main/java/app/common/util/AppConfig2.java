package app.common.util;

/**
 * Values that the code reads into unused locals; their values don't matter.
 */
public class AppConfig2 {
    public static int primary, secondary, tertiary, logLevel, debugLevel, errorLevel;
    // Books (issue 11)
    public static int settingA, settingC, settingE;
}
