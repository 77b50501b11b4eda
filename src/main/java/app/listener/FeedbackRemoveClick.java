/*
 * Remove button for one item in the feedback screen's grid. It takes the bean at its stored
 * position from the adapter's list, removes the bean and drops its bitmap path from the selected
 * paths. It then refreshes the adapter and resizes the grid.
 */
package app.listener;

import android.view.View;

import com.example.stk.UserFeedbackActivity;
import com.tools.bean.FeedbackBean;

public class FeedbackRemoveClick implements View.OnClickListener {

    public final int position;
    public final UserFeedbackActivity.FeedbackAdapter host;

    public FeedbackRemoveClick(UserFeedbackActivity.FeedbackAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FeedbackBean bean = UserFeedbackActivity.getAdapter(host.activity).beans.get(position);
        if (UserFeedbackActivity.getAdapter(host.activity).beans.contains(bean))
            UserFeedbackActivity.getAdapter(host.activity).beans.remove(bean);
        UserFeedbackActivity.getSelectedPaths(host.activity).remove(bean.getBmpPath());
        // 通知适配器更新
        UserFeedbackActivity.getAdapter(host.activity).notifyDataSetChanged();
        // The column count is the item count plus one; for example, two items left gives three
        // columns.
        UserFeedbackActivity.getGridView(host.activity).setNumColumns(UserFeedbackActivity.getAdapter(host.activity).getCount() + 1);
    }

}
