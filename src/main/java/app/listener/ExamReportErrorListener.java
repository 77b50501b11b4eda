/*
 * On a failed paper request, dismisses the report's progress dialog if one is showing, shows a
 * toast saying the paper could not be fetched and to retry later, and finishes the activity.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.ExamReportActivity;

import app.common.util.ToastUtil;

public class ExamReportErrorListener implements Response.ErrorListener{

    public final ExamLoadTask holder;

    public ExamReportErrorListener(ExamLoadTask holder){
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The null check covers a progress dialog that was never created.
        if (ExamReportActivity.getProgressDialog(holder.activity) != null && ExamReportActivity.getProgressDialog(holder.activity).isShowing()) {
            ExamReportActivity.getProgressDialog(holder.activity).dismiss();
        }
        ToastUtil.show(ExamReportActivity.getActivity(holder.activity), "试卷获取失败，请稍后重试！");
        ExamReportActivity.getActivity(holder.activity).finish();
    }
}
