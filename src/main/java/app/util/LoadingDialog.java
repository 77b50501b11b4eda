/*
 * A dialog without a title whose message, cancellability and cancel listener are set anew each
 * time it is shown; the last one shown is kept in a static field.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

/**
 * The app's loading indicator: a spinner with a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The owner activity is set only when the context is an Activity.
        if (context instanceof Activity) setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
    }

    /** Shows the dialog with the message and returns it. */
    public LoadingDialog showLoading(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(message);
        // Both settings are replaced on each show, so a later call with a null listener clears an
        // earlier one.
        setCancelable(cancelable);
        setOnCancelListener(listener);
        show();
        // Only the most recently shown dialog is remembered; showing another overwrites it.
        shown = this;
        return this;
    }

    public LoadingDialog showMessage(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        return showLoading(context, message, cancelable, listener);
    }

    /**
     * Despite its name, this shows the dialog at once, as showLoading does.
     */
    public LoadingDialog create(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        return showLoading(context, message, cancelable, listener);
    }
    /** The dialog shown last (ApiRequest.dismissLoading closes it). */
    public static LoadingDialog shown;
}
