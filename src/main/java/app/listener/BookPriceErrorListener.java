/*
 * Volley error callback for the book price request; on any failure it shows a toast on the host's
 * activity saying the price information failed to load.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.QTBookActivity;

import app.common.util.ToastUtil;

/**
 * 书籍价格加载错误
 */
public class BookPriceErrorListener implements Response.ErrorListener {
    public final QTBookActivity.QTBookHost host;

    public BookPriceErrorListener(QTBookActivity.QTBookHost host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(QTBookActivity.getActivity(host.activity), "价格信息加载失败！");
    }
}
