/*
 * Volley error callback for the book screen: it cancels the screen's pending ApiRequest calls,
 * then hides the loading dialog if one exists and is showing.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.QTBookActivity;

import app.common.net.ApiRequest;

public class BookErrorListener implements Response.ErrorListener {

    public final QTBookActivity activity;

    public BookErrorListener(QTBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // QTBookResponseListener also sends its own parse failures through this method.
        ApiRequest.cancel(QTBookActivity.getActivity(activity));
        /* 隐藏数据加载框 */
        if (QTBookActivity.getLoadingDialog(activity) != null
                && QTBookActivity.getLoadingDialog(activity).isShowing())
            QTBookActivity.getLoadingDialog(activity).dismiss();
    }
}
