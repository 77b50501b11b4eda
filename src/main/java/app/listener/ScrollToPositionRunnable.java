/*
 * Scrolls the tab scroll view horizontally by position minus the adapter offset plus one item
 * width; for example, position 300, offset 100 and width 80 scroll by 280 px. Failures are only
 * logged.
 */
package app.listener;

import com.example.stk.QTBookActivity;

public class ScrollToPositionRunnable implements Runnable {
	public final ScrollHolder owner;
	public final int position;

	public ScrollToPositionRunnable(ScrollHolder owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			QTBookActivity.TabAdapter.TabHolder.getScrollView(owner.holder).smoothScrollBy(position - owner.adapter.offset + QTBookActivity.TabAdapter.TabHolder.getItemView(owner.holder).getWidth(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
