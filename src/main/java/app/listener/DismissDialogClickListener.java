package app.listener;

import android.view.View;

import com.example.stk.QTBookActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final QTBookActivity.CacheAdapter holder;
    public DismissDialogClickListener(QTBookActivity.CacheAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses the clear-cache dialog, leaving every cache untouched.
        QTBookActivity.getClearDialog(holder.activity).dismiss();
    }
}
