/*
 * Click handler that closes the account screen it was built with by finishing that activity; it
 * keeps no other state.
 */
package app.listener;

import android.view.View;

import com.example.stk.AccountServerActivity;

public class AccountFinishClickListener implements View.OnClickListener {
    public final AccountServerActivity activity;
    public AccountFinishClickListener(AccountServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
