package app.listener;

import android.view.View;

import com.example.stk.CollectNewActivity;

/** Confirmed: all of the paper's favourites are removed on the server, then the list reloads. */
public class DeletePaperConfirmListener implements View.OnClickListener {
    public final CollectPaperListener listener;
    public final String paperId;

    public DeletePaperConfirmListener(CollectPaperListener listener, String paperId) {
        this.listener = listener;
        this.paperId = paperId;
    }

    @Override
    public void onClick(View v) {
        CollectNewActivity.getDeleteDialog(listener.activity).dismiss();
        CollectNewActivity.deletePaper(listener.activity, paperId);
    }
}
