/*
 * Volley error callback for a book-info request: on any failure it shows the shared network-error
 * message on the activity reached through the holder.
 */
package app.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.BookInfoBaseActivity;

import app.common.net.ApiRequest;

public class BookInfoErrorListener implements Response.ErrorListener {
	public final BookInfoHolder holder;

	public BookInfoErrorListener(BookInfoHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ApiRequest.showNetworkError(BookInfoBaseActivity.getActivity(holder.activity));
	}
}
