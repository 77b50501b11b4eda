package app.common.util;

/**
 * Addresses of the app's server, all built from one base address. The base is the setting
 * "stk.server" (a system property), this machine by default.
 */
public class ApiUrls {
    public static final String SERVER = System.getProperty("stk.server", "http://localhost:8080");

    public static final String COURSE_LIST_URL = SERVER + "/courses";

    /** Preference key of the last course list that the server sent. */
    public static final String COURSES_KEY = "courses";
}
