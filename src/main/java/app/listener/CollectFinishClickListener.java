/*
 * A click finishes the CollectNewActivity returned by its static getActivity accessor.
 */
package app.listener;

import android.view.View;

import com.example.stk.CollectNewActivity;

public class CollectFinishClickListener implements View.OnClickListener {
    public final CollectNewActivity activity;

    public CollectFinishClickListener(CollectNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CollectNewActivity.getActivity(activity).finish();
    }
}
