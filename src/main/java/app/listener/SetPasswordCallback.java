package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.example.stk.PasswordResetActivity;

/**
 * "好的" on the prompt of a number without a password opens the password setting for it
 * (request 6; the password comes back for the login).
 */
public class SetPasswordCallback implements DialogInterface.OnClickListener {
    public final OneKeyRegisterResponseListener holder;

    public SetPasswordCallback(OneKeyRegisterResponseListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(holder.activity.activity, PasswordResetActivity.class);
        intent.putExtra("userName", holder.userName);
        holder.activity.activity.startActivityForResult(intent, 6);
    }
}
