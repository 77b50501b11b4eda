/*
 * Handles a failed comment request on a book info screen by hiding the activity's empty view, so
 * no placeholder stays on screen after the error.
 */
package app.listener;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.stk.BookInfoBaseActivity;

public class BookCommentErrorListener implements Response.ErrorListener{

    public final BookInfoBaseActivity activity;

    public BookCommentErrorListener(BookInfoBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.emptyView.setVisibility(View.GONE);
    }
}
