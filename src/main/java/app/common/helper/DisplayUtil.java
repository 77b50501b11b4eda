package app.common.helper;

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

    // Settings and app update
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

    /** Starts one of the app's screens, com.example.stk.{simpleName}. */
    public static void startActivityByName(android.app.Activity activity, String simpleName) {
        try {
            activity.startActivity(new android.content.Intent(activity, Class.forName("com.example.stk." + simpleName)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
