/*
 * Stores download records in the "downloads" preferences file as JSON strings keyed by the
 * download id, through one instance built on the application context. update, and saveInfo and
 * updateProgress which call it, writes nine fields and overwrites any earlier entry under that id;
 * query parses them back, and remove deletes the entry. addDownload and hasDownload use separate
 * keys: "buy_" + user + "_" + book holds the flag, and "book_" + book holds count, name, price and
 * pic as JSON.
 */
package app.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import app.paper.model.DownloadInfo;

/**
 * Keeps each download's DownloadInfo in the preferences, by id.
 */
public class PrefStore {
    public static PrefStore instance;
    public final SharedPreferences prefs;

    public PrefStore(Context context) {
        prefs = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    public static synchronized PrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefStore(context.getApplicationContext());
        }
        return instance;
    }

    public void update(DownloadInfo info) {
        try {
            // org.json drops a key whose value is null, and query then reads that key back as "".
            JSONObject json = new JSONObject().put("id", info.id).put("questionId", info.questionId).put("name", info.name)
                    .put("state", info.state).put("fileKey", info.fileKey).put("progressText", info.progressText)
                    .put("totalSize", info.totalSize).put("fileSize", info.fileSize).put("progressPercent", info.progressPercent);
            // apply updates the in-memory map at once and writes to disk in the background.
            prefs.edit().putString(info.id, json.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveInfo(DownloadInfo info) {
        update(info);
    }

    public void updateProgress(DownloadInfo info) {
        update(info);
    }

    /** The stored download with this id, if fileKey is null or its own; else null. */
    public DownloadInfo query(String id, String fileKey) {
        try {
            // When no entry exists, getString gives null and parsing it throws, which lands in the
            // catch and returns null.
            JSONObject json = new JSONObject(prefs.getString(id, null));
            DownloadInfo info = new DownloadInfo();
            // id is required, so an entry without it also yields null. The other fields fall back
            // to "" and progressPercent to 0.
            info.id = json.getString("id");
            info.questionId = json.optString("questionId");
            info.name = json.optString("name");
            info.state = json.optString("state");
            info.fileKey = json.optString("fileKey");
            info.progressText = json.optString("progressText");
            info.totalSize = json.optString("totalSize");
            info.fileSize = json.optString("fileSize");
            info.progressPercent = json.optInt("progressPercent");
            // With a stored fileKey of "a", query(id, "b") returns null, while query(id, "a") or
            // query(id, null) returns the record.
            return fileKey == null || fileKey.equals(info.fileKey) ? info : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void remove(String id) {
        prefs.edit().remove(id).apply();
    }
    /** Whether the user's bought book has its download record (kept under "buy_" + user + "_" + book). */
    public boolean hasDownload(String bookId, String user, String flag) {
        // A missing entry reads as null, which never equals flag, so the answer is false.
        return flag.equals(prefs.getString("buy_" + user + "_" + bookId, null));
    }

    public void addDownload(DownloadInfo info) {
        try {
            // Both keys go through one editor and are applied together.
            prefs.edit().putString("buy_" + info.userId + "_" + info.bookId, info.flag).putString("book_" + info.bookId,
                    new JSONObject().put("count", info.count).put("name", info.name).put("price", info.price).put("pic", info.pic).toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
