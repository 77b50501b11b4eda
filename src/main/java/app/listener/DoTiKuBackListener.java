/*
 * Back button of the practice screen: the screen closes only when the shared back-press helper
 * does not take the press itself.
 */
package app.listener;

import android.view.View;

import com.example.stk.DoTiKuActivity;
import com.tools.util.ToolsUtil;

public class DoTiKuBackListener implements View.OnClickListener {
    public final DoTiKuActivity activity;

    public DoTiKuBackListener(DoTiKuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The helper gets the activity and its start time; a true result means the press was
        // handled, so the screen stays open.
        if (!ToolsUtil.handleBackPress(DoTiKuActivity.getActivity(activity), DoTiKuActivity.getStartTime(activity))) {
            DoTiKuActivity.getActivity(activity).finish();
        }
    }
}
