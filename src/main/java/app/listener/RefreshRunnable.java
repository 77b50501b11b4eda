/*
 * When run, calls refresh on the callback held by the given ResultCallback.
 */
package app.listener;

public class RefreshRunnable implements Runnable {
    public final ResultCallback holder;

    public RefreshRunnable(ResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.callback.refresh();
    }
}
