package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The books of each account in the table "down" of BookDbHelper2 (down_key is the account,
 * down_b the bought flag).
 */
public class BookDbHelper {
    public static BookDbHelper instance;
    public final BookDbHelper2 helper;

    public BookDbHelper(Context context) {
        helper = new BookDbHelper2(context.getApplicationContext());
    }

    public static synchronized BookDbHelper getInstance(Context context) {
        if (instance == null) instance = new BookDbHelper(context);
        return instance;
    }

    public boolean isBookSaved(String id, String key) {
        try (Cursor c = helper.getReadableDatabase().rawQuery("select _id from down where down_id=? and down_key=?", new String[]{id, key})) {
            return c.moveToFirst();
        }
    }

    public void insertBook(String id, String name, String file, String key, int p, int b, int d, String pic, int version,
                           boolean needUpdate, int packageType, String packageCount, String fileBack, int totalPages, int freePages) {
        ContentValues v = new ContentValues();
        v.put("down_id", id);
        v.put("down_name", name);
        v.put("down_file", file);
        v.put("down_key", key);
        v.put("down_p", p);
        v.put("down_b", b);
        v.put("down_d", d);
        v.put("down_pic", pic);
        v.put("version", version);
        v.put("need_update", needUpdate ? 1 : 0);
        v.put("is_package", packageType);
        v.put("packCount", packageCount);
        v.put("down_file_back", fileBack);
        v.put("total_pages", totalPages);
        v.put("free_pages", freePages);
        helper.getWritableDatabase().insert("down", null, v);
    }

    public void updateBuyState(String id, String key, int buy, int packageType) {
        ContentValues v = new ContentValues();
        v.put("down_b", buy);
        v.put("is_package", packageType);
        helper.getWritableDatabase().update("down", v, "down_id=? and down_key=?", new String[]{id, key});
    }
}
