/*
 * Reads the balance reply: on result 1 it shows "¥" plus the balance, keeps the bare value as the
 * view's tag and reveals the row; any other result hides it.
 */
package app.home;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The user's balance ("balance"): shown in its row, and deducted from the payable amount while
 * its check box is ticked.
 */
public class BalanceSuccessCallback implements Response.Listener<String> {
    public final PayBaseActivity owner;

    public BalanceSuccessCallback(PayBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("result") != 1) {
                PayBaseActivity.getUserChargeLayout(owner).setVisibility(View.GONE);
                return;
            }
            String balance = json.getString("balance");
            PayBaseActivity.getUserMoney(owner).setText("¥" + balance);
            // The tag keeps the balance without the "¥" sign, for later use as the deduction
            // amount.
            PayBaseActivity.getUserMoney(owner).setTag(balance);
            PayBaseActivity.getUserChargeLayout(owner).setVisibility(View.VISIBLE);
            // If the box is already ticked when the reply arrives, the balance is deducted at
            // once; otherwise the deduction is null. The payable amount is then recomputed.
            owner.deductionAmount = owner.userChargeCB.isChecked() ? balance : null;
            owner.computePayAmount();
        } catch (Exception e) {
            // A malformed reply or a missing "balance" leaves the row as it was.
            e.printStackTrace();
        }
    }
}
