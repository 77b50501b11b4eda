/*
 * Returns the sign field's text, trimmed of spaces at both ends, with RESULT_OK, then finishes the
 * editor.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.stk.UpdatePropActivity;

/**
 * Returns the typed sign as "content" (it may be empty).
 */
public class SignSaveListener implements View.OnClickListener {
    public final UpdatePropActivity activity;

    public SignSaveListener(UpdatePropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming turns input made only of spaces into an empty sign.
        String sign = UpdatePropActivity.getSignInput(activity).getText().toString().trim();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("content", sign));
        activity.finish();
    }
}
