/*
 * Cancel button of the favourites delete dialog: it closes the dialog and leaves the paper's
 * favourites in place.
 */
package app.listener;

import android.view.View;

import com.example.stk.CollectNewActivity;

public class DeletePaperCancelListener implements View.OnClickListener {
    public final CollectPaperListener listener;

    public DeletePaperCancelListener(CollectPaperListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The activity comes from the paper listener that opened this dialog.
        CollectNewActivity.getDeleteDialog(listener.activity).dismiss();
    }
}
