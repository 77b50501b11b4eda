/*
 * Holds the ErrorRedoNewActivity passed at construction and has no behaviour of its own.
 */
package app.listener;

import com.example.stk.ErrorRedoNewActivity;

public class RemoveSettingHolder {
    public final ErrorRedoNewActivity activity;

    public RemoveSettingHolder(ErrorRedoNewActivity activity) {
        this.activity = activity;
    }
}
