/*
 * Handles the server reply to saving a new head picture. The helper dialog is dismissed and the
 * JSON is read, with result 1 meaning success. Any other result shows errMsg, or a default failure
 * text, and closes the screen without RESULT_OK.
 */
package app.listener;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.UpdateHeadActivity;

import org.json.JSONObject;

import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.common.helper.DisplayUtil;

public class UpdateHeadResponseListener implements Response.Listener<String>{

    public final SaveHeadClickListener holder;

    public UpdateHeadResponseListener(SaveHeadClickListener holder){
        this.holder = holder;
    }

    @Override
    public void onResponse(String s) {
        try {
            if (UpdateHeadActivity.getHelper(holder.activity) != null) {
                UpdateHeadActivity.getHelper(holder.activity).dismiss();
            }
            JSONObject json = DisplayUtil.parseJson(s);
            // A missing result key defaults to 0, so it takes the failure branch.
            int result = DisplayUtil.getJsonValue(json, "result", Integer.valueOf(0)).intValue();
            // On success it stores the head URL, returns RESULT_OK and closes.
            if (result == 1) {
                ToastUtil.show(holder.activity.activity, "保存成功");
                PrefsUtil.setHeadPic(holder.activity.activity, UpdateHeadActivity.getHeadUrl(holder.activity));
                holder.activity.activity.setResult(Activity.RESULT_OK);
                holder.activity.activity.finish();
            } else {
                String error = DisplayUtil.getJsonValue(json, "errMsg", "头像保存失败");
                ToastUtil.show(holder.activity.activity, error);
                holder.activity.activity.finish();
            }
        }catch (Exception e){
            // Parsing or UI exceptions are wrapped in a VolleyError and sent to
            // HeadUpdateErrorListener, so they take the same path as a network error.
            new HeadUpdateErrorListener(holder).onErrorResponse(new VolleyError(e));
        }
    }
}
