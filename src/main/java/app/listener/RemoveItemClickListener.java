/*
 * Click handler that removes the picked image at its stored position from the feedback image list
 * and redraws the grid.
 */
package app.listener;

import android.view.View;

import com.example.stk.ProblemFeedBackActivity;

public class RemoveItemClickListener implements View.OnClickListener {
    public final ProblemFeedBackActivity.ImageAdapter holder;
    public final int position;
    public RemoveItemClickListener(ProblemFeedBackActivity.ImageAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ProblemFeedBackActivity.ImageAdapter.getImages(holder).remove(position);
        // The column count is read after the removal and is the remaining images plus one, e.g. 3
        // images left give 4 columns.
        ProblemFeedBackActivity.getGridView(holder.activity).setNumColumns(ProblemFeedBackActivity.ImageAdapter.getImages(holder).size() + 1);
        ProblemFeedBackActivity.getGridAdapter(holder.activity).notifyDataSetChanged();
    }
}
