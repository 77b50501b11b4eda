/*
 * Close button handler for the user security screen that finishes UserSecurityActivity when
 * clicked.
 */
package app.listener;

import android.view.View;

import com.example.stk.UserSecurityActivity;

public class SecurityCloseClick implements View.OnClickListener {

    public final UserSecurityActivity activity;

    public SecurityCloseClick(UserSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
