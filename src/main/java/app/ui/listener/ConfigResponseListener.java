package app.ui.listener;

import com.android.volley.Response;
import com.example.stk.EpubReaderOnlineSubChapterActivity;

import org.json.JSONObject;

import app.common.util.PrefsUtil;

/**
 * The reader's server settings: the book's platform is kept (pref bookId + "netPlat") and given to
 * the reader.
 */
public class ConfigResponseListener implements Response.Listener<String> {
    public final EpubReaderOnlineSubChapterActivity activity;

    public ConfigResponseListener(EpubReaderOnlineSubChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            String plat = new JSONObject(response).optString("netPlat");
            PrefsUtil.putString(activity, EpubReaderOnlineSubChapterActivity.getBookId(activity) + "netPlat", plat);
            if (EpubReaderOnlineSubChapterActivity.getReaderView(activity) != null) {
                EpubReaderOnlineSubChapterActivity.getReaderView(activity).loadNetPlat(plat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
