package app.common;

public class ImageOptionsHelper {
    /** Appends a and b to the builder and returns its text. */
    public static String join(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static com.nostra13.universalimageloader.core.DisplayImageOptions build(com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder) {
        return builder.build();
    }
}
