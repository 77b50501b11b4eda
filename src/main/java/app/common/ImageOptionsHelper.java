package app.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageOptionsHelper {
    public static DisplayImageOptions build(DisplayImageOptions.Builder builder) {
        return builder.build();
    }

    public static DisplayImageOptions buildOptions(DisplayImageOptions.Builder builder) {
        return build(builder);
    }

    /** The scale type, and whether to keep the image on disk and to follow its EXIF orientation. */
    public static DisplayImageOptions.Builder configure(DisplayImageOptions.Builder builder, ImageScaleType scale, boolean cacheOnDisk, boolean exif) {
        return builder.imageScaleType(scale).cacheOnDisk(cacheOnDisk).considerExifParams(exif);
    }

    public static DisplayImageOptions.Builder applyScale(DisplayImageOptions.Builder builder, ImageScaleType scale, boolean cacheOnDisk, boolean exif) {
        return configure(builder, scale, cacheOnDisk, exif);
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }
    // Registration, password and account
    public static StringBuilder newBuilder(String text) {
        return newStringBuilder(text);
    }

    public static StringBuilder appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) builder.append(part);
        return builder;
    }

    /** A map that takes more entries. */
    public static java.util.Map<String, String> mapOf(String key, String value) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        map.put(key, value);
        return map;
    }

    // Feedback, help and media preview (issue 14)
    public static StringBuilder startBuilder(String text) {
        return newStringBuilder(text);
    }

    // Paper lists (issue 7)
    public static StringBuilder builderFor(String text) {
        return newStringBuilder(text);
    }

    // Books (issue 11)
    public static void logMessage(String message, String detail) {
        android.util.Log.d("stk", message + " " + detail);
    }
}
