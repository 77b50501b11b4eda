/*
 * Volley error callback for the edit-data screen: any request failure shows the shared
 * network-error message on the activity, whatever the error.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.EditDataActivity;

import app.common.net.ApiRequest;

public class EditDataErrorListener implements Response.ErrorListener {

	public final EditDataActivity activity;

	public EditDataErrorListener(EditDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ApiRequest.showNetworkError(EditDataActivity.getActivity(activity));
	}
}
