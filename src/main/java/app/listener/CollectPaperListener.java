/*
 * Handles the collected-paper list's delete and open actions for CollectNewActivity. Deleting
 * shows a confirmation dialog whose handle is kept on the activity, and the paper id goes to the
 * confirm listener. Opening checks the network and any offline copy, picks the offline or online
 * paper screen and starts it for a result.
 */
package app.listener;

import app.paper.model.PaperItem;
import app.common.net.NetworkUtils;
import app.common.util.ToastUtil;

import android.content.Intent;

import app.paper.ui.CollectPaperAdapter;

import com.example.stk.CollectNewActivity;
import com.example.stk.OffCollectionsPaperActivity;
import com.example.stk.OnCollectionsPaperActivity;
import com.tools.util.ToolsUtil;

public class CollectPaperListener implements CollectPaperAdapter.PaperActionListener {
    public final CollectNewActivity activity;

    public CollectPaperListener(CollectNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeletePaper(PaperItem item) {
        // Returns while a delete dialog is already showing, so repeated taps do not stack dialogs.
        if (CollectNewActivity.getDeleteDialog(activity) != null && CollectNewActivity.getDeleteDialog(activity).isShowing()) {
            return;
        }
        
        final String paperId = item.paperId;
        CollectNewActivity.setDeleteDialog(activity, ToastUtil.showConfirmDialog(CollectNewActivity.getActivity(activity), "", 
                "\u786e\u8ba4\u8981\u5220\u9664\u8be5\u8bd5\u5377\u6240\u6709\u6536\u85cf\u5417\uff1f", "", "",
                new DeletePaperConfirmListener(this, paperId), new DeletePaperCancelListener(this)));
    }

    @Override
    public void onOpenPaper(String paperId) {
        try {
            // With no connection, the paper opens only if this user has an offline copy. Otherwise
            // a fixed message is shown and nothing starts.
            if (!NetworkUtils.isConnected(CollectNewActivity.getActivity(activity)) && 
                    !ToolsUtil.hasOfflinePaper(CollectNewActivity.getActivity(activity), paperId, CollectNewActivity.getUserId(activity))) {
                ToastUtil.showToast(CollectNewActivity.getActivity(activity), "\u5931\u6548\u8bd5\u5377\u9700\u8981\u8054\u7f51\u4f7f\u7528");
                return;
            }
            
            Intent intent = new Intent();
            // The offline screen needs both offline mode enabled for the user and a stored copy of
            // the paper. For example, online with offline mode off opens the online screen even
            // when a copy exists.
            if (ToolsUtil.isOfflineEnabled(CollectNewActivity.getActivity(activity), CollectNewActivity.getUserId(activity)) && 
                    ToolsUtil.hasOfflinePaper(CollectNewActivity.getActivity(activity), paperId, CollectNewActivity.getUserId(activity))) {
                intent.setClass(CollectNewActivity.getActivity(activity), OffCollectionsPaperActivity.class);
            } else {
                intent.setClass(CollectNewActivity.getActivity(activity), OnCollectionsPaperActivity.class);
            }
            
            // The activity's shared bundle is reused, so each open overwrites the previous paperID
            // in it.
            CollectNewActivity.getBundle(activity).putString("paperID", paperId);
            intent.putExtra("bundle", CollectNewActivity.getBundle(activity));
            // Request code 51 marks this launch when its result returns to the activity.
            CollectNewActivity.getActivity(activity).startActivityForResult(intent, 51);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
