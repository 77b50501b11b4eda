package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import app.db.PrefStore;
import app.paper.model.DownloadInfo;

/**
 * The app's preferences. String getters answer "" for a key that was never set.
 */
public class PrefsUtil {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("stk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The logged-in user's id, "" for none. */
    public static String getUserId(Context context) {
        return getString(context, "userId");
    }

    public static void setDownloadedSize(Context context, String key, int size) {
        prefs(context).edit().putInt("downloadedSize_" + key, size).apply();
    }

    public static void setTotalSize(Context context, String key, int size) {
        prefs(context).edit().putInt("totalSize_" + key, size).apply();
    }

    /** "1" while a question bank's download runs. */
    public static void setDownloadingFlag(Context context, String key, String flag) {
        putString(context, "downloading_" + key, flag);
    }

    public static String getDownloadingFlag(Context context, String key) {
        return getString(context, "downloading_" + key);
    }

    /** When the local copy of a question bank was last unpacked (epoch ms, 0 for never). */
    public static long getLastUpdateTime(Context context, String key) {
        return prefs(context).getLong("lastUpdate_" + key, 0);
    }

    public static void setLastUpdateTime(Context context, String key, long time) {
        prefs(context).edit().putLong("lastUpdate_" + key, time).apply();
    }

    /** The stored download of a question bank (kind 3, the only kind kept here), or def. */
    public static Object findDownloadInfo(Context context, int kind, int id, Object def) {
        DownloadInfo info = PrefStore.getInstance(context).query(String.valueOf(id), null);
        return info == null ? def : info;
    }

    public static void setDownloadState(Context context, String key, int state) {
        PrefStore store = PrefStore.getInstance(context);
        DownloadInfo info = store.query(key, null);
        if (info != null) {
            info.state = String.valueOf(state);
            store.update(info);
        }
    }

    /**
     * Answer records of a paper that wait for the upload to the cloud, per user and question bank:
     * paper id to [record info, start, end].
     */
    static JSONObject pendingSyncs(Context context, String userId, String courseId) {
        try {
            return new JSONObject(getString(context, "sync_" + userId + "_" + courseId));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static void savePendingSync(Context context, String userId, String courseId, String paperId, String recordInfo, long start, long end) {
        try {
            JSONObject syncs = pendingSyncs(context, userId, courseId);
            syncs.put(paperId, new JSONArray().put(recordInfo).put(String.valueOf(start)).put(String.valueOf(end)));
            putString(context, "sync_" + userId + "_" + courseId, syncs.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removePendingSync(Context context, String userId, String courseId, String paperId) {
        JSONObject syncs = pendingSyncs(context, userId, courseId);
        syncs.remove(paperId);
        putString(context, "sync_" + userId + "_" + courseId, syncs.toString());
    }

    public static ArrayList<String> getPendingSyncs(Context context, String userId, String courseId) {
        ArrayList<String> papers = new ArrayList<>();
        for (Iterator<String> keys = pendingSyncs(context, userId, courseId).keys(); keys.hasNext(); ) {
            papers.add(keys.next());
        }
        return papers;
    }

    public static void markUploaded(Context context, String courseId, String userId, String paperId) {
        removePendingSync(context, userId, courseId, paperId);
    }

    /** [record info, start, end] of a paper waiting for the upload; start and end are "0" for none. */
    public static ArrayList getUploadInfo(Context context, String courseId, String userId, String paperId) {
        JSONArray info = pendingSyncs(context, userId, courseId).optJSONArray(paperId);
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            values.add(info == null ? (i == 0 ? "" : "0") : info.optString(i));
        }
        return values;
    }

    public static long getSyncTime(Activity activity, String courseId) {
        return prefs(activity).getLong("syncTime_" + courseId, 0);
    }

    public static void setSyncTime(Activity activity, String courseId, long time) {
        prefs(activity).edit().putLong("syncTime_" + courseId, time).apply();
    }

    /** Reading settings: font size index, text colour index, background index (1..6). */
    public static int[] getSettings(Context context) {
        String[] parts = (getString(context, "tk_settings") + ",,").split(",", -1);
        int[] settings = new int[3];
        for (int i = 0; i < 3; i++) {
            try {
                settings[i] = Integer.parseInt(parts[i]);
            } catch (Exception e) {
                settings[i] = 1;
            }
        }
        return settings;
    }

    public static void saveSettings(Context context, int[] settings) {
        putString(context, "tk_settings", settings[0] + "," + settings[1] + "," + settings[2]);
    }

    /** The address of a paper's page on the server. */
    public static String getPaperUrl(Context context, String productId, String paperId) {
        return ApiUrls.serviceUrl + "method=GetQustionsForClient&questionID=" + productId + "&paperID=" + paperId;
    }

    /** The time spent on a paper (seconds), kept once a minute. */
    public static void saveRecord(Context context, String paperId, String bankId, String subjectId, String seconds) {
        putString(context, "paper_time_" + bankId + "_" + paperId, seconds);
    }

    /** How a paper is done: "exam", "remember" (answers shown) or "" (practice). */
    public static String getQuizMode(Context context, String paperId, String courseId) {
        return getString(context, "quiz_mode_" + courseId + "_" + paperId);
    }

    /** Favourite changes of a user's questions that the server did not take, to send again. */
    public static void recordFavoriteFailure(Context context, String courseId, String userId, String answerId) {
        putString(context, "favorite_failed_" + courseId + "_" + userId, addTo(getString(context, "favorite_failed_" + courseId + "_" + userId), answerId));
    }

    /** A favourite the server removed: no longer failed. */
    public static void recordFavoriteRemoved(Context context, String courseId, String userId, String answerId) {
        String key = "favorite_failed_" + courseId + "_" + userId;
        putString(context, key, ("," + getString(context, key) + ",").replace("," + answerId + ",", ",").replaceAll("^,|,$", ""));
    }

    static String addTo(String list, String item) {
        return ("," + list + ",").contains("," + item + ",") ? list : list.isEmpty() ? item : list + "," + item;
    }

    // The account that the user centre and the profile show; login writes the same keys.
    public static String getHeadUrl(Context context) {
        return getString(context, "headPic");
    }

    public static String getHeadImage(Context context) {
        return getHeadUrl(context);
    }

    public static void setHeadPic(Context context, String url) {
        putString(context, "headPic", url);
    }

    public static String getNickName(Context context) {
        return getString(context, "nickName");
    }

    public static void setNickName(Context context, String name) {
        putString(context, "nickName", name);
    }

    /** The nickname that the server saved. */
    public static void putDataKey(Context context, String nickName) {
        setNickName(context, nickName);
    }

    public static String getRealName(Context context) {
        return getString(context, "realName");
    }

    public static String getPhone(Context context) {
        return getString(context, "phone");
    }

    /** A guest (tourist) account: "isTourist" is "1". */
    public static boolean isGuest(Context context) {
        return "1".equals(getString(context, "isTourist"));
    }

    public static boolean isTourist(Context context) {
        return isGuest(context);
    }

    public static String getVipExpireDate(Context context) {
        return getString(context, "vipExpireDate");
    }

    public static boolean isVipExpired(Context context) {
        return "1".equals(getString(context, "vipExpired"));
    }

    public static String getVipTitle(Context context) {
        return getString(context, "vipTitle");
    }
    /** The APK of the newer version that the update check found; setApkUrl and getUpdateUrl share it. */
    public static void setApkUrl(Context context, String url) {
        putString(context, "updateUrl", url);
    }

    public static String getUpdateUrl(Context context) {
        return getString(context, "updateUrl");
    }

    /** "0" none, "1" downloading, "2" downloaded and verified. */
    public static String getUpdateState(Context context) {
        String state = getString(context, "updateState");
        return state.isEmpty() ? "0" : state;
    }

    public static void setUpdateState(Context context, String state) {
        putString(context, "updateState", state);
    }

    public static void setNewVersion(Context context, String version) {
        putString(context, "newVersion", version);
    }

    public static void setUpdateMemo(Context context, String memo) {
        putString(context, "updateMemo", memo);
    }

    public static void setLowestVersion(Context context, String version) {
        putString(context, "lowestVersion", version);
    }

    public static String getLowestVersion(Context context) {
        return getString(context, "lowestVersion");
    }

    public static void setUpdatePath(Context context, String path) {
        putString(context, "updatePath", path);
    }

    /** 0 Wi-Fi only (the default), 1 Wi-Fi and 4G, 2 never. */
    public static int getAutoDownloadMode(Context context) {
        return prefs(context).getInt("autoDownloadMode", 0);
    }

    public static void setAutoDownloadMode(Context context, int mode) {
        prefs(context).edit().putInt("autoDownloadMode", mode).apply();
    }

    /** The remembered question of a paper in a mode, -1 for none. */
    public static int getPosition(Context context, String questionId, String paperId, String mode) {
        return prefs(context).getInt("position_" + questionId + "_" + paperId + "_" + mode, -1);
    }

    public static void savePosition(Context context, String questionId, String paperId, int position, String mode) {
        prefs(context).edit().putInt("position_" + questionId + "_" + paperId + "_" + mode, position).apply();
    }

    /** The paper screen's page colour ("#f5f5f5" by default), chosen in SetPageActivity. */
    public static String getPageColor(Context context) {
        String color = getString(context, "pageColor");
        return color.isEmpty() ? "#f5f5f5" : color;
    }

    public static void setPageColor(Context context, String color) {
        putString(context, "pageColor", color);
    }
    // The user that login stores
    public static void setUserId(Context context, String userId) {
        putString(context, "userId", userId);
    }

    public static void setAccount(Context context, String account) {
        putString(context, "account", account);
    }

    public static void setPassword(Context context, String password) {
        putString(context, "password", password);
    }

    public static void setRememberPassword(Context context, boolean remember) {
        putString(context, "rememberPassword", remember ? "1" : "0");
    }

    public static void setLoginType(Context context, String type) {
        putString(context, "loginType", type);
    }

    public static void setUserKey(Context context, String key) {
        putString(context, "userKey", key);
    }

    public static void setTkUserId(Context context, String id) {
        putString(context, "tkUserId", id);
    }

    public static void setFriendId(Context context, String id) {
        putString(context, "friendId", id);
    }

    /** When an SMS code for the action went to the mobile. */
    public static void setSendTime(Context context, String action, String mobile) {
        prefs(context).edit().putLong("sendTime_" + action + "_" + mobile, System.currentTimeMillis()).apply();
    }

    /** Seconds since then; a long time when none was sent. */
    public static int getSecondsSinceSend(Context context, String action, String mobile) {
        long sent = prefs(context).getLong("sendTime_" + action + "_" + mobile, 0);
        return (int) Math.min(Integer.MAX_VALUE, (System.currentTimeMillis() - sent) / 1000);
    }

    /** The answer database holds every question bank's answers; its key names none of them. */
    public static String getDbKey(Context context) {
        return "";
    }
    /** Whether the user has commented on the book (type 1 a book, type 3 a question bank). */
    public static boolean isRecorded1(Context context, String bookId) {
        return !android.text.TextUtils.isEmpty(getString(context, "recorded1_" + bookId));
    }

    public static boolean isRecorded3(Context context, String bookId) {
        return !android.text.TextUtils.isEmpty(getString(context, "recorded3_" + bookId));
    }

    /** Whether this user bought the book here (the payment screen keeps it). */
    public static boolean isBookBought(Context context, String bookId) {
        return "1".equals(getString(context, app.common.helper.DisplayUtil.buildKey("bookBuy", getUserId(context), 1, bookId)));
    }
    /** A question bank's purchase state for the user: 1 (the default) not bought, 0 or -1 bought, above 1 bought for a term. */
    public static int getPurchaseState(Context context, String userId, String productId) {
        return prefs(context).getInt("purchase_" + userId + "_" + productId, 1);
    }

    public static void setPurchaseState(Context context, String userId, String productId, int state) {
        prefs(context).edit().putInt("purchase_" + userId + "_" + productId, state).apply();
    }

    /** The product is free for the VIP user (the server's last product check said so). */
    public static boolean isVipFree(Context context, String productId) {
        return "1".equals(getString(context, "vipFree_" + productId));
    }

    /** The account a book's rows are kept under: the user's id. */
    public static String getAccount(Context context) {
        return getUserId(context);
    }

    public static String getAccountId(Context context) {
        return getAccount(context);
    }

    public static String getDownloadUser(Context context) {
        return getUserId(context);
    }

    /** The user's buy state of a book (1 bought). */
    public static void saveBuyState(Context context, String userId, String bookId, int state, int type, String extra) {
        putString(context, "buyState_" + userId + "_" + bookId, String.valueOf(state));
    }

    public static void saveDownloadState(Context context, String userId, String bookId, String state, int type, String extra) {
        putString(context, "downloadState_" + userId + "_" + bookId, state);
    }

    /** The user's id as the query of an account page. */
    public static String getUserParams(Context context) {
        return "userID=" + getUserId(context);
    }
    /** The folder of a book's unpacked epub, "" before it is unpacked. */
    public static String getBookPath(Context context, String bookId) {
        return getString(context, "bookPath_" + bookId);
    }

    public static void setBookPath(Context context, String bookId, String path) {
        putString(context, "bookPath_" + bookId, path);
    }

    /** The logged-in user bought the book on this device. */
    public static boolean hasBought(Context context, String bookId) {
        return isBookBought(context, bookId);
    }

    /** A book's purchase state for the user as saveBuyState keeps it: 0 none, 1 bought. */
    public static int getBuyState(Context context, String userId, String bookId) {
        String state = getString(context, "buyState_" + userId + "_" + bookId);
        return state.isEmpty() ? 0 : Integer.parseInt(state);
    }

    /** The key of the reader's settings; one for all books. */
    public static String getReaderSettingKey(Activity activity) {
        return "readerTextSize";
    }

    /** The reader's text size in sp (18 unless set). */
    public static int getReaderSetting(Activity activity, String key) {
        return prefs(activity).getInt(key, 18);
    }

    /** A book's exam-paper info, "" for none. */
    public static String getZhentiInfo(Context context, String bookId) {
        return getString(context, "zhenti_" + bookId);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }
}
