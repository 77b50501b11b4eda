/*
 * Runnable that scrolls the history list of the selected tab back to the top and reloads that tab.
 * Tab indexes 0, 1 and 2 each have their own list and reload; any other index does nothing.
 */
package app.listener;

import com.example.stk.NewHistoryActivity;

public class NewHistoryScrollTask implements Runnable {

    public final NewHistoryActivity activity;

    public NewHistoryScrollTask(NewHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            int index = NewHistoryActivity.getTabIndex(activity);
            switch (index) {
                case 0:
                    NewHistoryActivity.getTab0List(activity).scrollToPosition(0);
                    NewHistoryActivity.reloadTab0(activity);
                    break;
                case 1:
                    NewHistoryActivity.getTab1List(activity).scrollToPosition(0);
                    NewHistoryActivity.reloadTab1(activity);
                    break;
                case 2:
                    NewHistoryActivity.getTab2List(activity).scrollToPosition(0);
                    NewHistoryActivity.reloadTab2(activity);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions from scrolling or reloading are printed and never escape run().
            e.printStackTrace();
        }
    }
}
