/*
 * Click handler that hands the mode screen's bundle back under the bundle extra with result code
 * 35 and finishes. Unlike the code-36 handler, it saves no position.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.example.stk.ChooseModeActivity;

public class SetResultClickListener implements View.OnClickListener {
    public final ChooseModeActivity activity;
    public SetResultClickListener(ChooseModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.putExtra("bundle", ChooseModeActivity.getBundle(activity));
        ChooseModeActivity.getActivity(activity).setResult(35, i);
        ChooseModeActivity.getActivity(activity).finish();
    }
}
