/*
 * Click listener whose only action is to dismiss the book info activity's dialog, with no reload
 * or other state change.
 */
package app.listener;

import android.view.View;

import com.example.stk.BookInfoActivity;

public class BookInfoDismissListener implements View.OnClickListener{

    public final BookInfoActivity activity;

    public BookInfoDismissListener(BookInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
