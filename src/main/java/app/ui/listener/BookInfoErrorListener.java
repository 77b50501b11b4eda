package app.ui.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.EpubReaderOnlineSubChapterActivity;

import app.common.net.ApiRequest;

/**
 * The book details could not be had: the reader stays with what it loaded.
 */
public class BookInfoErrorListener implements Response.ErrorListener {
    public final EpubReaderOnlineSubChapterActivity activity;

    public BookInfoErrorListener(EpubReaderOnlineSubChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiRequest.showNetworkError(activity);
    }
}
