/*
 * Applies a saved checked state to the paper activity's checkbox: "1" checks it, "0" unchecks it,
 * and any other value, including null, leaves it as it is.
 */
package app.listener;

import com.example.stk.PaperActivity;

public class CheckedStateRunnable implements Runnable{

    public final PaperActivity owner;
    public final String state;

    public CheckedStateRunnable(PaperActivity owner, String state){
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            if ("1".equals(state)) {
                owner.checkBox.setChecked(true);
            } else if ("0".equals(state)) {
                owner.checkBox.setChecked(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
