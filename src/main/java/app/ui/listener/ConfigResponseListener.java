package app.ui.listener;

import android.app.Activity;

import com.android.volley.Response;
import com.example.stk.EpubReaderOnlineSubChapterActivity;

import org.json.JSONObject;

import java.util.Iterator;

import app.common.util.PrefsUtil;

/**
 * The server's settings: each switch is kept in the preferences under its name (the pay screen
 * reads isCanWeiXinPay and isCanAliPay); in the reader the book's platform is also kept (pref
 * bookId + "netPlat") and given to the reader.
 */
public class ConfigResponseListener implements Response.Listener<String> {
    public final Activity activity;

    public ConfigResponseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject config = new JSONObject(response);
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                PrefsUtil.putString(activity, key, config.optString(key));
            }
            if (!(activity instanceof EpubReaderOnlineSubChapterActivity)) return;
            EpubReaderOnlineSubChapterActivity reader = (EpubReaderOnlineSubChapterActivity) activity;
            String plat = config.optString("netPlat");
            PrefsUtil.putString(activity, EpubReaderOnlineSubChapterActivity.getBookId(reader) + "netPlat", plat);
            if (EpubReaderOnlineSubChapterActivity.getReaderView(reader) != null) {
                EpubReaderOnlineSubChapterActivity.getReaderView(reader).loadNetPlat(plat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
