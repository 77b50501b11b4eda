/*
 * Feeds a RecyclerView with questions, one plain text row per item, numbered from 1 and rendered
 * from HTML content; tapping a row hands that Question to the listener. Rows are read from data at
 * bind time, so a changed or replaced list needs a notify call before the view shows it.
 */
package app.exam.core;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.exam.bean.Question;

/** The wrong questions in one list, in the order given. */
public class ErrorListAdapter extends RecyclerView.Adapter<ErrorListAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(Question question);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(View view) {
            super(view);
            // The row view is the single TextView that simple_list_item_1 inflates, so the cast
            // holds for every holder made by onCreateViewHolder.
            text = (TextView) view;
        }
    }

    public final Activity activity;
    public final String bankId;
    public final int mode;
    public ArrayList<Question> data;
    public final OnItemClickListener listener;

    public ErrorListAdapter(Activity activity, String bankId, int mode, ArrayList<Question> data, OnItemClickListener listener) {
        this.activity = activity;
        this.bankId = bankId;
        this.mode = mode;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Question question = data.get(position);
        // Position 0 shows as "1. " followed by the content; Html.fromHtml turns tags in the
        // content into styling.
        holder.text.setText(Html.fromHtml((position + 1) + ". " + question.content));
        // The lambda captures this position's question, so a recycled holder gets a new click
        // target on each bind.
        holder.text.setOnClickListener(v -> listener.onItemClick(question));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
