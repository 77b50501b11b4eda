/*
 * Static helpers for Universal Image Loader's DisplayImageOptions builder, a one-entry map and a
 * debug log line. configure and its alias applyScale set the options and return the same builder,
 * so callers can chain more settings before build or buildOptions makes the options.
 */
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

    /** A map that takes more entries. */
    public static java.util.Map<String, String> mapOf(String key, String value) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void logMessage(String message, String detail) {
        // Logs at debug level under the tag "stk", with message and detail joined by one space.
        android.util.Log.d("stk", message + " " + detail);
    }
}
