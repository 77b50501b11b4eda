/*
 * Starts ReChargeActivity and passes the balance text currently shown in the user centre under the
 * extra "yue".
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.example.stk.ReChargeActivity;

/** "我要充值" opens the recharge screen with the balance shown. */
public class CountMoneyClickListener implements View.OnClickListener {
    public final UserCenterFragment fragment;

    public CountMoneyClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(UserCenterFragment.getActivity(fragment), ReChargeActivity.class);
        // This is the label's text, so it is whatever AccountInfoListener last set, or what the
        // label held before any reply.
        intent.putExtra("yue", UserCenterFragment.getCountMoneyText(fragment).getText().toString());
        UserCenterFragment.getActivity(fragment).startActivity(intent);
    }
}
