/*
 * Click handler that opens the in-app web page for cancelling an account. It passes the
 * cancel-account URL, a title and a flag that turns sharing off as intent extras, then starts the
 * web activity from the account screen.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.common.util.ApiUrls;

import com.example.stk.AccountServerActivity;
import com.example.stk.BookWebActivity;

public class OpenCancelAccountClickListener implements View.OnClickListener {
    public final AccountServerActivity activity;
    public OpenCancelAccountClickListener(AccountServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AccountServerActivity.getActivity(activity), BookWebActivity.class);
        intent.putExtra("url", ApiUrls.CANCEL_ACCOUNT_URL);
        intent.putExtra("title", "注销账号");
        intent.putExtra("forbidShare", true);
        AccountServerActivity.getActivity(activity).startActivity(intent);
    }
}
