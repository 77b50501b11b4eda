/*
 * Close button handler for the one-key register screen; each click finishes that activity.
 */
package app.listener;

import android.view.View;

import com.example.stk.OneKeyRegisterActivity;

public class RegisterCloseClick implements View.OnClickListener {

    public final OneKeyRegisterActivity activity;

    public RegisterCloseClick(OneKeyRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
