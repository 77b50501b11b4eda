/*
 * Holds a final reference to an AppUpdateActivity and has no behaviour of its own.
 */
package app.listener;

import com.example.stk.AppUpdateActivity;

public class AppUpdateHolder {
    public final AppUpdateActivity activity;

    public AppUpdateHolder(AppUpdateActivity activity) {
        this.activity = activity;
    }
}
