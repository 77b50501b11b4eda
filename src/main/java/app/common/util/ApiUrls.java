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

    /** The question service; "method=..." is appended (GetQustionsForClient takes a JSON body). */
    public static final String serviceUrl = SERVER + "/tk/service?";
    public static final String BASE_URL = serviceUrl;
    public static final String host = SERVER;
    /** A question's statistics (userId, id). */
    public static final String questionStatistics = SERVER + "/tk/statistics";
    /** A question's note: method GetQuestionNote reads it, AddNotes saves it. */
    public static final String questionNote = SERVER + "/tk/note";
    public static final String noteUrl = questionNote;
    /** Note images are uploaded here. */
    public static final String IMAGE_UPLOAD_URL = SERVER + "/tk/image";
    /** A user's favourite questions: method add, remove or query. */
    public static final String FAVORITE_URL = SERVER + "/tk/favorite";
    public static final String videoHost = SERVER + "/tk/video";
    public static final String mediaServer = SERVER + "/tk/media";

    /** Preference key of the last course list that the server sent. */
    public static final String COURSES_KEY = "courses";

    /** The user's profile, and its update. */
    public static final String GET_DETAILS = SERVER + "/user/details";
    public static final String UPDATE_INFO = SERVER + "/user/update";
    /** Account services by "method": GetAccountInfo answers name, head, balance, guest and VIP state. */
    public static final String USER_API_URL = SERVER + "/user/api";
    /** Sets the user's head to a preset head ("index"). */
    public static final String UPDATE_HEAD_URL = SERVER + "/user/head";
    /** A preset head picture, by its number 1 to 300. */
    public static final String HEAD_URL_FORMAT = SERVER + "/heads/%d.png";
    /** Provinces with their cities; the answer is kept under the preference key AREA_LIST. */
    public static final String AREA_URL = SERVER + "/areas";
    public static final String AREA_LIST = "areaList";
    public static final String RECHARGE_ICON_URL = SERVER + "/icons/recharge.png";
    public static final String MESSAGE_ICON_URL = SERVER + "/icons/message.png";
    public static final String SETTING_ICON_URL = SERVER + "/icons/setting.png";
    public static final String MORE_APP_ICON_URL = SERVER + "/icons/more.png";
    public static final String MORE_QUESTION_BANK = SERVER + "/more";
    /** The app's newest version and its APK (app update); the APK's URL comes in the answer. */
    public static final String APP_VERSION_URL = SERVER + "/app/version";
    /** Key of the page-style download whose record SetPageActivity looks for. */
    public static final String pageListUrl = SERVER + "/app/pages";

    // Books (issue 11)
    /** The books' web pages ("/view/book/{id}.html", "/book/detail/SkuDetail.aspx?id=") and light pages. */
    public static final String bookBaseUrl = SERVER + "/book";
    public static final String pageBaseUrl = SERVER + "/page";
    /** A book (id) with the user's (userId) bought state. */
    public static final String BOOK_DETAIL_URL = SERVER + "/books/info";
    /** A book's comments (bookId). */
    public static final String BOOK_COMMENT_URL = SERVER + "/books/comments";
    /** A book's download and read counters, by "method". */
    public static final String countApiUrl = SERVER + "/books/count";
    /** A question bank's download info (id). */
    public static final String DOWNLOAD_INFO_URL = SERVER + "/books/download";
    /** The user's reading (type 1) and browsing (type 2) history, by page. */
    public static final String READING_URL = SERVER + "/user/reading";
    /** A book or package (id) with its price and rows: its books and question banks. */
    public static final String BOOK_PACKAGE_URL = SERVER + "/books/package";
    /** Whether the user (userId) bought the book (id). */
    public static final String BUY_STATE_URL = SERVER + "/books/buystate";
    /** Adds a book (bookId) to the user's (userId) collection. */
    public static final String COLLECT_URL = SERVER + "/books/collect";
}
