/*
 * Check listener for the one-key register screen; it stores nothing and ignores every check
 * change.
 */
package app.listener;

import android.widget.CompoundButton;

import com.example.stk.OneKeyRegisterActivity;

public class RegisterCheckListener implements CompoundButton.OnCheckedChangeListener {

    public RegisterCheckListener(OneKeyRegisterActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
