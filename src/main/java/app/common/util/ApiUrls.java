package app.common.util;

/**
 * Addresses of the app's server, all built from one base address. The base is the setting
 * "stk.server" (a system property), this machine by default.
 */
public class ApiUrls {
    public static final String SERVER = System.getProperty("stk.server", "http://localhost:8080");

    public static final String COURSE_LIST_URL = SERVER + "/courses";

    /** A question bank's home: its chapters and papers, and its offline zip's MD5 and size. */
    public static final String TK_HOME_URL = SERVER + "/tk/home";
    /** What of the user's answer records the cloud holds for a question bank. */
    public static final String RECORD_INFO_URL = SERVER + "/tk/records";
    public static final String RECORD_UPLOAD_URL = SERVER + "/tk/upload";
    /** The user's wrong questions of a question bank, from the uploaded records. */
    public static final String ERROR_IMPORT_URL = SERVER + "/tk/errors";
    public static final String ANSWER_FILE_URL = SERVER + "/tk/answerfile";
    public static final String GET_VERSIONS_URL = SERVER + "/tk/versions";
    /** Followed by the question bank's id and "/UpdateFiles._.zip". */
    public static final String UPDATE_FILE_URL = SERVER + "/tk/files/";

    /** Preference key of the last course list that the server sent. */
    public static final String COURSES_KEY = "courses";

    /** The app's newest version and its APK (app update); the APK's URL comes in the answer. */
    public static final String APP_VERSION_URL = SERVER + "/app/version";
    /** Key of the page-style download whose record SetPageActivity looks for. */
    public static final String pageListUrl = SERVER + "/app/pages";
}
