package app.util;

/**
 * Values that the listeners read but don't use.
 */
public class OpaqueValues {
    public static int primary, secondary;
}
