package app.base.text.builder;

public class StringConcat {
    /** Appends a and b to the builder and returns its text. */
    public static String append(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
