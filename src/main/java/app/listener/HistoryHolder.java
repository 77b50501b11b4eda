package app.listener;

import app.paper.model.Question;

import com.example.stk.NewHistoryActivity;

/** A history row that a dialog acts on: its adapter, its item and its position. */
public class HistoryHolder {
    public final NewHistoryActivity.HistoryAdapter adapter;
    public final Question item;
    public final int position;

    public HistoryHolder(NewHistoryActivity.HistoryAdapter adapter, Question item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
