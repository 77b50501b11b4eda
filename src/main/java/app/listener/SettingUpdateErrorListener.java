/*
 * When the version check fails, it dismisses the settings progress dialog if it exists and is
 * showing, then shows the network-error message. The null and showing checks let it run even when
 * no dialog was opened.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.SettingActivity;

import app.common.net.ApiRequest;

public class SettingUpdateErrorListener implements Response.ErrorListener {
	public final SettingUpdateOwner owner;

	public SettingUpdateErrorListener(SettingUpdateOwner owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (SettingActivity.getProgressDialog(owner.activity) != null && SettingActivity.getProgressDialog(owner.activity).isShowing())
			SettingActivity.getProgressDialog(owner.activity).dismiss();
		ApiRequest.showNetworkError(SettingActivity.getActivity(owner.activity));
	}

}
