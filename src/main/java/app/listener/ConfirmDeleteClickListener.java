/*
 * Click handler that asks for confirmation before a practice record is deleted. It builds a
 * confirm dialog and stores it on the history activity. The dialog's confirm and dismiss callbacks
 * both receive this listener, which gives them the adapter, question and position it carries.
 */
package app.listener;

import app.paper.model.Question;

import android.view.View;

import app.common.util.ToastUtil;

import com.example.stk.NewHistoryActivity;

public class ConfirmDeleteClickListener extends HistoryHolder implements View.OnClickListener {
    public final NewHistoryActivity.HistoryAdapter holder;
    public final Question question;
    public final int position;
    public ConfirmDeleteClickListener(NewHistoryActivity.HistoryAdapter holder, Question question, int position) {
        super(holder, question, position);
        this.holder = holder;
        this.question = question;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NewHistoryActivity.setDeleteDialog(holder.activity, ToastUtil.showConfirmDialog(NewHistoryActivity.getActivity(holder.activity), "温馨提示", "确认要删除练习吗？", "确认", "取消", new HistoryDeleteListener(this), new NewHistoryDismissListener(this)));
    }
}
