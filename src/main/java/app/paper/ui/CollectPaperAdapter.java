/*
 * RecyclerView adapter that draws each PaperItem in items as one row and reports taps to a
 * PaperActionListener: the name opens the paper by id, the delete text passes the whole item.
 * Whoever changes items must notify the adapter itself.
 */
package app.paper.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shengcai.yjjzs.R;

import java.util.ArrayList;

import app.paper.model.PaperItem;

/** The papers that hold the user's favourite questions: a row opens the paper, its delete button removes them. */
public class CollectPaperAdapter extends RecyclerView.Adapter<CollectPaperAdapter.PaperHolder> {
    public interface PaperActionListener {
        void onDeletePaper(PaperItem item);

        void onOpenPaper(String paperId);
    }

    public static class PaperHolder extends RecyclerView.ViewHolder {
        public final TextView name, delete;

        public PaperHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_paper_name);
            delete = view.findViewById(R.id.tv_delete);
        }
    }

    public final Activity activity;
    public final PaperActionListener listener;
    public ArrayList<PaperItem> items = new ArrayList<>();

    public CollectPaperAdapter(Activity activity, PaperActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public PaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaperHolder(LayoutInflater.from(activity).inflate(R.layout.item_collect_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(PaperHolder holder, int position) {
        PaperItem item = items.get(position);
        // Name plus question count in full-width brackets, e.g. a paper "Paper A" with 3 ids shows
        // "Paper A（3题）".
        holder.name.setText(item.paperName + "（" + item.questionIds.size() + "题）");
        // Listeners are set again on every bind because holders are recycled; each lambda captures
        // this row's item, so a click acts on the row currently shown.
        holder.name.setOnClickListener(v -> listener.onOpenPaper(item.paperId));
        holder.delete.setOnClickListener(v -> listener.onDeletePaper(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
