package app.listener;

import android.view.View;

import com.example.stk.BaseBottomActivity;

/** Cancel, or a tap beside the sheet: slides the sheet out. */
public class CancelClickListener implements View.OnClickListener {
    public final BaseBottomActivity activity;

    public CancelClickListener(BaseBottomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismiss();
    }
}
