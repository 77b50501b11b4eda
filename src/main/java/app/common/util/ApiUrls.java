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
    /** Whether a phone number is registered ("mobile"): result 1 new, 2 with a password, 6 without one. */
    public static final String CHECK_REGISTER_URL = SERVER + "/user/check";
    /** Sends an SMS code to "mobile"; a second one asks for the picture check first (result 3). */
    public static final String SEND_MESSAGE_URL = SERVER + "/user/sms";
    /** The picture of the check for "mobile", and where its answer is sent to get the SMS code. */
    public static final String CAPTCHA_IMAGE_URL = SERVER + "/user/captcha";
    public static final String CAPTCHA_SEND_CODE_URL = SERVER + "/user/captchaSend";
    public static final String REGISTER_URL = SERVER + "/user/register";
    /** Logs in "account" with "password"; answers the user (run_number 1) or errMsg. */
    public static final String LOGIN_URL = SERVER + "/user/login";
    /** Sets the password of "mobile" with its SMS code. */
    public static final String RESET_PASSWORD_URL = SERVER + "/user/reset";
    public static final String CANCEL_ACCOUNT_URL = SERVER + "/user/cancel";

    /** The user's feedback with the replies ("userID"). */
    public static final String FEEDBACK_LIST_URL = SERVER + "/feedback/list";
    /** Sends a feedback: "userID", "content", "images" (image URLs joined by ","). */
    public static final String FEEDBACK_SUBMIT_URL = SERVER + "/feedback/submit";
    /** The help page: its questions and answers. */
    public static final String HELP_URL = SERVER + "/help";

    /** Draws a random paper of a bank (questionID, count); answers its paperID. */
    public static final String RANDOM_URL = SERVER + "/tk/random";
    /** The user's favourites of a bank by paper: method list, or remove (paperID). */
    public static final String FAVORITE_PAPERS_URL = SERVER + "/tk/favorites";
    /** The user's answered papers from the uploaded records: method list (questionID), or delete (paperID). */
    public static final String HISTORY_URL = SERVER + "/tk/history";
    /** Questions of a bank whose text holds a keyword (questionID, keyword, page): data.totalPage, totalRecord, list. */
    public static final String SEARCH_URL = SERVER + "/tk/search";
    /** A bank's product detail (questionID, userID): name, price, tkBuy, print {type, intro}, introUrl, faqUrl. */
    public static final String TK_DETAIL_URL = SERVER + "/tk/detail";
    /** A page of the product detail by name (and questionID). */
    public static final String TK_PAGE_URL = SERVER + "/tk/page";
    /** Where the user is: proCode, pro, city. */
    public static final String LOCATION_URL = SERVER + "/location";

    /** The books' web pages ("/view/book/{id}.html", "/book/detail/SkuDetail.aspx?id=") and light pages. */
    public static final String bookBaseUrl = SERVER + "/book";
    public static final String pageBaseUrl = SERVER + "/page";
    /** A book (id) with the user's (userId) bought state. */
    public static final String BOOK_DETAIL_URL = SERVER + "/books/info";
    /** The VIP membership, sold as the book of this id. */
    public static final String VIP_ID = "vip";
    /** A book's comments (bookId). */
    public static final String BOOK_COMMENT_URL = SERVER + "/books/comments";
    /** A book's download and read counters, by "method". */
    public static final String countApiUrl = SERVER + "/books/count";
    /** A question bank's download info (id), or that (name, MD5, size) of a book the user may download (userId, bookId). */
    public static final String DOWNLOAD_INFO_URL = SERVER + "/books/download";
    /** The user's reading (type 1) and browsing (type 2) history, by page. */
    public static final String READING_URL = SERVER + "/user/reading";
    /** A book or package (id) with its price and rows: its books and question banks. */
    public static final String BOOK_PACKAGE_URL = SERVER + "/books/package";
    /** Whether the user (userId) bought the book (id). */
    public static final String BUY_STATE_URL = SERVER + "/books/buystate";
    /** Adds a book (bookId) to the user's (userId) collection. */
    public static final String COLLECT_URL = SERVER + "/books/collect";
    public static final String EXCHANGE_URL = SERVER + "/books/exchange";
    public static final String BOOK_FAQ_URL = SERVER + "/books/faq";
    /** The user's balance ("userID"). */
    public static final String QUERY_BALANCE = SERVER + "/pay/balance";
    /** Makes the order of a book ("bookId", "price"), or of a recharge ("money"). */
    public static final String CREATE_ORDER = SERVER + "/pay/order";
    public static final String CREATE_RECHARGE = SERVER + "/pay/recharge";
    /** Pays an order ("orderNo") from the balance when it covers the price; answers the order's state. */
    public static final String BALANCE_PAY = SERVER + "/pay/balancePay";
    /** The state of an order ("orderNo"): "1" paid. */
    public static final String ORDER_STATE_URL = SERVER + "/pay/state";
    public static final String WEIXIN_PAY = SERVER + "/pay/weixin";
    /** The web cashier of an order: WEB_PAY takes the order number at its end, the others "&order_no=". */
    public static final String WEB_PAY = SERVER + "/pay/web?order_no=";
    public static final String BALANCE_WEB_PAY = SERVER + "/pay/web?balance=1";
    public static final String ENNING_WEB_PAY = SERVER + "/pay/web?enning=1";
    public static final String UPDATE_ORDER_CLERK = SERVER + "/pay/clerk";
    public static final String UPDATE_TK_ORDER_CLERK = SERVER + "/pay/clerk?tk=1";
    /** A question bank's product check ("productId"): on sale, and the user's purchase state. */
    public static final String TK_PRODUCT_URL = SERVER + "/pay/tkProduct";
    /** Makes a question bank's order and pays it from the balance when that covers the price. */
    public static final String TK_BALANCE_BUY_URL = SERVER + "/pay/tkBuy";
    /** The fee of choosing a question bank ("questionID"): "chooseFee". */
    public static final String CHOOSE_FEE_URL = SERVER + "/pay/chooseFee";
    /** Answers "accountremain", the address of the account's details page. */
    public static final String ACCOUNT_DETAIL_URL = SERVER + "/pay/account";
    /** Base of the app's web pages (the book orders). */
    public static final String baseUrl = SERVER;
    /** A page of the user's bought books, gifts or videos (userId, category, page). */
    public static final String DOWNLOAD_LIST_URL = SERVER + "/book/downloads";
    /** A book's epub file: BOOK_FILE_URL + id + ".epub". */
    public static final String BOOK_FILE_URL = SERVER + "/book/files/";
    /** A book's details for the user (JSON body bookId, userId). */
    public static final String BOOK_INFO_URL = SERVER + "/book/info";
    /** The reader's settings from the server (netPlat). */
    public static final String CONFIG_URL = SERVER + "/book/config";
    /** A book's chapters (bookId) and one chapter's text (bookId, index, userId). */
    public static final String BOOK_CHAPTERS_URL = SERVER + "/book/chapters";
    public static final String BOOK_CONTENT_URL = SERVER + "/book/content";
    /** A book's cover: BOOK_COVER_URL + id + ".png". */
    public static final String BOOK_COVER_URL = SERVER + "/book/covers/";
}
