package app.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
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
            return null;
        }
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

    /** Opens the web page in the device's browser (the app's own web screen comes with the books issue). */
    public static void openWebPage(Activity activity, String url, String title) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
