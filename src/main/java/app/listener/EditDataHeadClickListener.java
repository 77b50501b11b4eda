/*
 * Head-picture row of the profile screen: it starts the head update screen and waits for a result.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.stk.EditDataActivity;
import com.example.stk.UpdateHeadActivity;

/**
 * Opens the head choice (request 56).
 */
public class EditDataHeadClickListener implements View.OnClickListener {
    public final EditDataActivity activity;

    public EditDataHeadClickListener(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Activity a = EditDataActivity.getActivity(activity);
        // The chosen head comes back to the profile activity's onActivityResult under request code
        // 56.
        a.startActivityForResult(new Intent(a, UpdateHeadActivity.class), 56);
    }
}
