/*
 * Click handler that closes the permission screen: any click on the view it is attached to
 * finishes the given activity, whichever view fired it.
 */
package app.listener;

import android.view.View;

import com.example.stk.BasePermissionActivity;

public class BasePermissionCloseListener implements View.OnClickListener {
    public final BasePermissionActivity activity;

    public BasePermissionCloseListener(BasePermissionActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
