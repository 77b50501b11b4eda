/*
 * Handles the save-record reply: when the decoded text contains result and the first parsed value
 * is 1, it stores dataKey in prefs, and any other code shows a save-failed toast.
 */
package app.listener;

import com.android.volley.Response;
import com.example.stk.EditDataActivity;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

public class SaveRecordResponseListener implements Response.Listener<String> {

	public final EditDataActivity activity;
	public final String dataKey;

	public SaveRecordResponseListener(EditDataActivity activity, String dataKey) {
		this.activity = activity;
		this.dataKey = dataKey;
	}

	@Override
	public void onResponse(String response) {
		String result = ResponseParser.decode(response);
		// indexOf > 0 also rejects text where result sits at index 0; a null or non-matching reply
		// is dropped silently, with no toast.
		if (result != null && result.indexOf("result") > 0) {
			String code = ResponseParser.getValues(result)[0];
			if (code.equals("1")) {
				PrefsUtil.putDataKey(EditDataActivity.getActivity(activity), dataKey);
			} else {
				ToastUtil.show(EditDataActivity.getActivity(activity), "保存失败,请稍后重试");
			}
		}
	}
}
