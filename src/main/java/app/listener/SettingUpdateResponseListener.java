package app.listener;

import com.android.volley.Response;
import com.example.stk.SettingActivity;
import com.tools.util.ToolsUtil;

import org.json.JSONObject;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

/**
 * Handles the version-check response. It compares server and installed version names part by
 * part, then shows either the update dialog or the "already latest" dialog.
 */
public class SettingUpdateResponseListener implements Response.Listener<String> {

	public final SettingUpdateOwner owner;

	public SettingUpdateResponseListener(SettingUpdateOwner owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
		try {
			// Dismissed before parsing, so the dialog closes even when the body fails to parse.
			if (SettingActivity.getProgressDialog(owner.activity) != null && SettingActivity.getProgressDialog(owner.activity).isShowing())
				SettingActivity.getProgressDialog(owner.activity).dismiss();
			String result = ResponseParser.decode(response);

			JSONObject re = new JSONObject(result);
			String status = re.getString("Status");
			// Any status other than "1" ends here with no dialog.
			if (null != status && "1".equals(status)) {

				JSONObject data = re.getJSONObject("Data");
				String version = data.getString("Version");
				// "2.3.1" becomes 231. A non-numeric part throws NumberFormatException, which is
				// caught below.
				int ver = Integer.parseInt(version.replace(".", ""));

				String lowestVersion = data.getString("LowestVersion");
				// "path" is optional: an answer without it still shows the update.
				String lowVersion = re.optString("path");
				String url = data.getString("ApkUrl");
				// For version "2.3.1", ".../stk.apk" becomes ".../stk_yjjzs_v231.apk".
				url = url.replace("stk.apk", "stk_yjjzs_v" + ver + ".apk");
				String msg = data.getString("Memo");
				// "|" in the memo marks line breaks.
				msg = msg.replace("|", "\n");

				String localVersion = ToolsUtil.getVersionName(SettingActivity.getActivity(owner.activity));
				// Update details are stored in prefs only when the server version is strictly
				// higher, compared part by part ("2.3.10" is below "2.4").
				if (ToolsUtil.compareVersion(localVersion, version) < 0) {
					PrefsUtil.setNewVersion(SettingActivity.getActivity(owner.activity), version);
					PrefsUtil.setApkUrl(SettingActivity.getActivity(owner.activity), url);
					PrefsUtil.setUpdateMemo(SettingActivity.getActivity(owner.activity), msg);
					PrefsUtil.setLowestVersion(SettingActivity.getActivity(owner.activity), lowestVersion);
					PrefsUtil.setUpdatePath(SettingActivity.getActivity(owner.activity), lowVersion);
					SettingActivity.setDialog(owner.activity, ToastUtil.showUpdateDialog(SettingActivity.getActivity(owner.activity), msg, new UpdateConfirmListener(this), new UpdateCancelListener(this)));
				} else {
					SettingActivity.setDialog(owner.activity, ToastUtil.showConfirmDialog(SettingActivity.getActivity(owner.activity), "已经是最新版本了", "您升级的很给力，当前版本已是最新的！", "我知道了", null, new UpdateLatestListener(this), null));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
