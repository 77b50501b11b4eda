/*
 * Closes the password screen held by this listener by calling finish on it when any view it is
 * attached to is clicked.
 */
package app.listener;

import android.view.View;

import com.example.stk.BasePasswordActivity;

/**
 * 关闭
 */
public class BasePasswordCloseListener implements View.OnClickListener {

    public final BasePasswordActivity activity;

    public BasePasswordCloseListener(BasePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
