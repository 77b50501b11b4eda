/*
 * Close-button listener for the mode chooser: a click finishes the activity returned by
 * ChooseModeActivity.getActivity, with nothing saved first.
 */
package app.listener;

import android.view.View;

import com.example.stk.ChooseModeActivity;

public class ChooseModeCloseListener implements View.OnClickListener{

    public final ChooseModeActivity activity;

    public ChooseModeCloseListener(ChooseModeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseModeActivity.getActivity(activity).finish();
    }
}
