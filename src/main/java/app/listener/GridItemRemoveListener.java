/*
 * Removes one item from the single-row grid on the help screen and resizes the grid to fit what
 * remains. The adapter's item list, the activity's item count and the grid's layout must agree. So
 * the count is first taken from the list, then used for both the width and the column count, and
 * only then is the adapter notified.
 */
package app.listener;

import app.common.helper.DisplayUtil;

import android.view.View;
import android.widget.FrameLayout;

import com.example.stk.Speek_HelpActivity;

public class GridItemRemoveListener implements View.OnClickListener {
    public final Speek_HelpActivity.GridAdapter adapterHolder;
    /**
     * Index of the cell this listener was built for. It is fixed at construction.
     */
    public final int position;

    public GridItemRemoveListener(Speek_HelpActivity.GridAdapter holder, int position_) {
        this.adapterHolder = holder;
        this.position = position_;
    }

    @Override
    public void onClick(View v) {
        Speek_HelpActivity.GridAdapter.getItems(this.adapterHolder).remove(position);
        Speek_HelpActivity.setItemCount(adapterHolder.activity, Speek_HelpActivity.GridAdapter.getItems(this.adapterHolder).size());
        // Each column takes 88 dp and the height stays fixed at 80 dp. For example, removing one
        // of 3 items leaves 2, which gives a width of 176 dp converted to pixels.
        int gridWidth = DisplayUtil.dp2px(Speek_HelpActivity.getContext(this.adapterHolder.activity), 88.0f)
                * Speek_HelpActivity.getItemCount(this.adapterHolder.activity);
        Speek_HelpActivity.getGridLayout(this.adapterHolder.activity).setLayoutParams(new FrameLayout.LayoutParams(gridWidth,
                DisplayUtil.dp2px(Speek_HelpActivity.getContext(this.adapterHolder.activity), 80.0f)));
        Speek_HelpActivity.getGridView(this.adapterHolder.activity).setNumColumns(Speek_HelpActivity.getItemCount(this.adapterHolder.activity));
        this.adapterHolder.notifyDataSetChanged();
    }
}
