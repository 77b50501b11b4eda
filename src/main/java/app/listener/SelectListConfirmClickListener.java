/*
 * Sets RESULT_OK with no data intent on the activity reached through the owning
 * SelectListAnimListener, then finishes it.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

/** Confirms the choice: the screen answers RESULT_OK and closes. */
public class SelectListConfirmClickListener implements View.OnClickListener {
    public final SelectListAnimListener owner;

    public SelectListConfirmClickListener(SelectListAnimListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
