/*
 * Runnable that calls the detail activity's loadData, so the load can be posted to a handler or
 * thread.
 */
package app.listener;

import com.example.stk.TKDetailActivity;

public class TikuDetailRunnable implements Runnable {

	public final TKDetailActivity activity;

	public TikuDetailRunnable(TKDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadData();
	}
}
