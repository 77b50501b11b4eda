/*
 * Error callback for book info requests. Every Volley error shows the same network-failure toast,
 * and the error object is not examined. The loading dialog is also closed if it exists and is
 * showing.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.BookInfoActivity;

import app.common.util.ToastUtil;

public class NetworkErrorListener implements Response.ErrorListener {
    public final BookInfoActivity activity;
    public NetworkErrorListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.showToast(BookInfoActivity.getActivity(activity), "网络不给力哦，请稍后重试");
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }
}
