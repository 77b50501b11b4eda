package app.listener;

import android.view.View;

import com.example.stk.BaseBottomActivity;

/** Taken by the sheet itself, so that a tap on it does not reach the root, which dismisses. */
public class MoreClickListener implements View.OnClickListener {
    public final BaseBottomActivity activity;

    public MoreClickListener(BaseBottomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taking the click is all: it stops here.
    }
}
