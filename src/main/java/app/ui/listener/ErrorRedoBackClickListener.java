/*
 * Back button handler: closes the wrong-question screen by finishing the activity that
 * ErrorRedoNewActivity.getActivity returns.
 */
package app.ui.listener;

import android.view.View;

import com.example.stk.ErrorRedoNewActivity;

public class ErrorRedoBackClickListener implements View.OnClickListener {
    public final ErrorRedoNewActivity activity;

    public ErrorRedoBackClickListener(ErrorRedoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ErrorRedoNewActivity.getActivity(activity).finish();
    }
}
