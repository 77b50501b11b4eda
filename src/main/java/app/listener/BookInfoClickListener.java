/*
 * Retry click for the book info screen: it closes the dialog, puts the activity into its loading
 * state, then reloads the info for the activity's current book id.
 */
package app.listener;

import android.view.View;

import com.example.stk.BookInfoActivity;

public class BookInfoClickListener implements View.OnClickListener{

    public final BookInfoActivity activity;

    public BookInfoClickListener(BookInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        BookInfoActivity.setLoading(activity, true);
        BookInfoActivity.loadInfo(activity, BookInfoActivity.getBookId(activity));
    }
}
