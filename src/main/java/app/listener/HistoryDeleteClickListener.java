/*
 * Click handler for a history item's delete control: it opens a confirmation dialog and stores it
 * on the adapter's activity. The confirm and cancel listeners receive this object, which gives
 * them the adapter, the item and its position.
 */
package app.listener;

import app.data.bean.Question;

import android.view.View;

import com.example.stk.NewHistoryActivity;

import app.common.util.ToastUtil;

public class HistoryDeleteClickListener implements View.OnClickListener {

	public final NewHistoryActivity.HistoryAdapter adapter;
	public final Question item;
	public final int position;

	public HistoryDeleteClickListener(NewHistoryActivity.HistoryAdapter adapter, Question item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NewHistoryActivity.setDialog(adapter.activity, ToastUtil.showConfirmDialog(NewHistoryActivity.getActivity(adapter.activity), "温馨提示", "确认要删除答卷吗？", "确认", "取消", new DeleteConfirmListener(this), new DeleteCancelListener(this)));
	}
}
