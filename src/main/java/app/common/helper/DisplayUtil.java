package app.common.helper;

import com.tools.bean.BaseKeyValue;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;

import app.core.task.TaskExecutor;

/**
 * The app's shared background executor, its local folders and its JSON reading helpers. The JSON
 * helpers answer the default (or null) for a missing value or a null object.
 */
public class DisplayUtil {
    public static TaskExecutor executor;

    public static TaskExecutor getExecutor() {
        if (executor == null) {
            executor = new TaskExecutor(0, 1);
        }
        return executor;
    }

    /** The local folder of a named download (a question bank's unpacked papers). */
    public static String getCachePath(Context context, String name) {
        return new File(context.getFilesDir(), "tk/" + name).getPath();
    }

    public static JSONArray parseArray(String json, String key) {
        try {
            return new JSONObject(json).optJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getArrayItem(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static Integer getInteger(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static JSONObject getObject(JSONObject json, String key, JSONObject def) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        return value == null ? def : value;
    }

    public static String getString(JSONObject json, String key, String def) {
        return json == null ? def : json.optString(key, def);
    }

    /** Epoch milliseconds of the text in the pattern, 0 when it doesn't parse. */
    public static long parseTime(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return px2dip(context, px);
    }

    /** The local folder of a product (question bank). */
    public static String getProductDir(Context context, String productId) {
        return getCachePath(context, String.valueOf(productId));
    }

    /** The value at key, of the default's kind; the default when missing. */
    @SuppressWarnings("unchecked")
    public static <T> T optValue(JSONObject json, String key, T def) {
        Object value = json == null ? null : json.opt(key);
        if (value == null || value == JSONObject.NULL) return def;
        if (def instanceof String) return (T) String.valueOf(value);
        if (def instanceof Integer) return (T) Integer.valueOf(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString()));
        return (T) value;
    }

    /** A blurred copy of the bitmap: scaled down by the radius and drawn stretched back. */
    public static Drawable blurBitmap(Context context, Bitmap bitmap, int radius, float scaleX, float scaleY) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() / scaleX)),
                Math.max(1, (int) (bitmap.getHeight() / scaleY)), radius > 0);
        return new BitmapDrawable(context.getResources(), small);
    }

    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static JSONObject buildJson(BaseKeyValue... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (BaseKeyValue pair : pairs) json.put(pair.key, pair.value == null ? "" : pair.value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The array at key, an empty one when missing. */
    public static JSONArray optJsonArray(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    public static TaskExecutor getTaskExecutor(Context context) {
        return getExecutor();
    }

    /** ms as "HH:mm:ss". */
    public static String formatTime(int ms) {
        int s = ms / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The value under key, as the type of def (a number is read as def's kind of number). */
    public static <T> T getJsonValue(JSONObject json, String key, T def) {
        if (json == null || !json.has(key) || json.isNull(key)) return def;
        Object value;
        if (def instanceof Integer) value = json.optInt(key, (Integer) def);
        else if (def instanceof Double) value = json.optDouble(key, (Double) def);
        else if (def instanceof String) value = json.optString(key, (String) def);
        else value = json.opt(key);
        return (T) value;
    }

    /** Starts the app's screen com.example.stk.name; nothing when the app has no such screen. */
    public static void startActivityByName(Activity activity, String name) {
        try {
            activity.startActivity(new Intent(activity, Class.forName("com.example.stk." + name)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens the web page in the app's web screen. */
    public static void openWebPage(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, com.example.stk.BookWebActivity.class).putExtra("url", url).putExtra("title", title));
    }

    public static void openUrl(Activity activity, String url, String title) {
        openWebPage(activity, url, title);
    }
    public static DisplayUtil instance;
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** Posts work to the main thread. */
    public static DisplayUtil getInstance() {
        if (instance == null) {
            instance = new DisplayUtil();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getDataPath(Context context) {
        return new File(context.getFilesDir(), "data").getPath();
    }

    public static String getTempPath(Context context) {
        return new File(context.getCacheDir(), "temp").getPath();
    }

    public static String getCachePath(Context context, String name, boolean create) {
        String path = getCachePath(context, name);
        if (create) new File(path).mkdirs();
        return path;
    }
    /** A tablet: the smaller side is 600 dp or more. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static JSONObject toJson(BaseKeyValue... pairs) {
        return buildJson(pairs);
    }

    public static String optString(JSONObject json, String key, String def) {
        return getString(json, key, def);
    }

    public static String getUserId(Activity activity) {
        return app.common.util.PrefsUtil.getUserId(activity);
    }
    /** Opens a book's detail page. */
    public static void openDetail(Activity activity, String bookId) {
        activity.startActivity(new Intent(activity, com.example.stk.BookInfoActivity.class).putExtra("bookId", bookId));
    }

    /** Opens a medium's page in the app's web screen. */
    public static void openMedia(Activity activity, String id) {
        openWebPage(activity, app.common.util.ApiUrls.bookBaseUrl + "/media/" + id + ".html", "");
    }

    /** A text in a dialog under its title. */
    public static void showTextDialog(Context context, String text, String title) {
        new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("确定", null).show();
    }

    public static void showInfo(Activity activity, String text, String title) {
        showTextDialog(activity, text, title);
    }

    /** A preference key made of its parts ("bookBuy", user, type, book). */
    public static String buildKey(Object... parts) {
        StringBuilder key = new StringBuilder();
        for (Object part : parts) key.append(key.length() > 0 ? "_" : "").append(part);
        return key.toString();
    }
    /** A preference key of a user's state of a thing: prefix_user_type_id. */
    public static String buildKey(String prefix, String userId, Integer type, String id) {
        return prefix + "_" + userId + "_" + type + "_" + id;
    }

    /** Sets text with [start, end) in color (the span of spanType, a ForegroundColorSpan). */
    public static void highlightText(Context context, android.widget.TextView view, String text, int start, int end, Class<?> spanType, int color, int size, int style) {
        android.text.SpannableString ss = new android.text.SpannableString(text);
        ss.setSpan(new android.text.style.ForegroundColorSpan(color), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
    }
    public static JSONArray getArray(String json, String key) {
        return parseArray(json, key);
    }

    public static JSONObject getJsonObject(String json) {
        return parseJson(json);
    }

    /** Keeps an answer of url for the keys (user, category), so the last list stays at hand. */
    public static void requestApi(Activity activity, String url, String json, Object[] keys) {
        StringBuilder key = new StringBuilder(url);
        for (Object k : keys) key.append('|').append(k);
        app.common.util.PrefsUtil.putString(activity, key.toString(), json);
    }

    /** Opens the reader at a book whose epub is unpacked. */
    public static void openBook(Activity activity, String bookId) {
        activity.startActivity(new Intent(activity, com.example.stk.EpubReaderOnlineSubChapterActivity.class).putExtra("bookId", bookId)
                .putExtra("bookDir", app.common.util.PrefsUtil.getBookPath(activity, bookId)));
    }

    /** The background work started last through execute (a cover download). */
    public static java.util.concurrent.Future<?> runningTask;

    public static DisplayUtil getInstance(Context context) {
        return getInstance();
    }

    public void execute(app.core.task.Task task) {
        runningTask = getExecutor().submit(task);
    }
}
