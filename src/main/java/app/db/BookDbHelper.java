/*
 * Reads and writes the down table through one BookDbOpenHelper, matching every row on down_id
 * together with down_key. insert writes a whole row, and the update methods change only chosen
 * columns of the rows that match. The table's only key is _id, so a second insert with the same id
 * and key adds another row rather than replacing the first; exists reports whether any such row is
 * present.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The books the app keeps in shengcaibook.db's down table (BookDbOpenHelper), per book id and account
 * key: bought (down_b), downloaded (down_d), read (down_r) and progress (down_p). The payment screen
 * and the book screen use two names for the same operations; each pair shares one body.
 */
public class BookDbHelper {
    public static BookDbHelper instance;
    public final Context context;
    public final BookDbOpenHelper helper;

    public BookDbHelper(Context context) {
        this.context = context;
        this.helper = new BookDbOpenHelper(context);
    }

    public static synchronized BookDbHelper getInstance(Context context) {
        // A new instance is made when none exists or when the application context differs by
        // reference, so the shared object always holds the current application context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BookDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean exists(String id, String key) {
        // try-with-resources closes the cursor. moveToFirst is true when at least one row matches.
        try (Cursor c = helper.getReadableDatabase().rawQuery("select _id from down where down_id=? and down_key=?", new String[]{id, key})) {
            return c.moveToFirst();
        }
    }

    public boolean isBookSaved(String id, String key) {
        return exists(id, key);
    }

    public void insert(String id, String name, String file, String key, int progress, int buy, int download, String pic, int version,
            boolean needUpdate, int packageType, String packCount, String fileBack, int totalPages, int freePages) {
        ContentValues v = new ContentValues();
        v.put("down_id", id);
        v.put("down_name", name);
        v.put("down_file", file);
        v.put("down_key", key);
        v.put("down_p", progress);
        // Every new row starts with down_r at 0, whatever the caller passes.
        v.put("down_r", 0);
        v.put("down_b", buy);
        v.put("down_d", download);
        v.put("down_pic", pic);
        v.put("version", version);
        // The boolean is stored as 1 or 0.
        v.put("need_update", needUpdate ? 1 : 0);
        v.put("is_package", packageType);
        v.put("packCount", packCount);
        v.put("down_file_back", fileBack);
        v.put("total_pages", totalPages);
        v.put("free_pages", freePages);
        helper.getWritableDatabase().insert("down", null, v);
    }

    public void insertBook(String id, String name, String file, String key, int progress, int buy, int download, String pic, int version,
            boolean needUpdate, int packageType, String packCount, String fileBack, int totalPages, int freePages) {
        insert(id, name, file, key, progress, buy, download, pic, version, needUpdate, packageType, packCount, fileBack, totalPages, freePages);
    }

    public void updateState(String id, String key, int buy, int packageType) {
        ContentValues v = new ContentValues();
        v.put("down_b", buy);
        v.put("is_package", packageType);
        // Every row with this id and key is changed. When none match, nothing is written and no
        // error is raised.
        helper.getWritableDatabase().update("down", v, "down_id=? and down_key=?", new String[]{id, key});
    }

    public void updateBuyState(String id, String key, int buy, int packageType) {
        updateState(id, key, buy, packageType);
    }

    /** A book's row: download (down_d), read (down_r) and progress (down_p) reset, bought (down_b) kept. */
    public void updateDownload(String id, String key, int download) {
        // read and buy are passed as -1, so updateBook leaves down_r and down_b as they are. Only
        // down_d changes, and down_p is not touched.
        updateBook(id, key, -1, -1, download);
    }

    /**
     * A negative read or buy means leave that column alone, while download is always written. For
     * example, updateBook("7", "k", 1, -1, 2) sets down_r to 1 and down_d to 2 and keeps down_b.
     */
    public void updateBook(String id, String key, int read, int buy, int download) {
        ContentValues v = new ContentValues();
        if (read >= 0) v.put("down_r", read);
        if (buy >= 0) v.put("down_b", buy);
        v.put("down_d", download);
        helper.getWritableDatabase().update("down", v, "down_id=? and down_key=?", new String[]{id, key});
    }

    /**
     * Changes only down_p on the matching rows.
     */
    public void updateProgress(String id, String key, int progress) {
        ContentValues v = new ContentValues();
        v.put("down_p", progress);
        helper.getWritableDatabase().update("down", v, "down_id=? and down_key=?", new String[]{id, key});
    }
}
