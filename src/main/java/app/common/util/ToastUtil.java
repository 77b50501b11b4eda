package app.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows a confirm dialog; a null listener just closes it. */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, String ok, String cancel,
            View.OnClickListener okListener, View.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(ok, null).setNegativeButton(cancel, null).show();
        if (okListener != null) dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(okListener);
        if (cancelListener != null) dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        return dialog;
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
    /** The software-update dialog: the new version's notes, "立即更新" and "以后再说". */
    public static Dialog showUpdateDialog(Activity activity, String message, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return showConfirmDialog(activity, activity.getString(com.shengcai.yjjzs.R.string.software_update_title), message, "立即更新", "以后再说", okListener, cancelListener);
    }
    /** A dialog whose ok button runs the callback; both buttons close it. */
    public static Dialog showDialog(Activity activity, String title, String message, String ok, String cancel,
            android.content.DialogInterface.OnClickListener callback) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(ok, callback).setNegativeButton(cancel, null).show();
    }
    /** A dialog's answer: the value confirmed, or a cancel. */
    public interface DialogCallback {
        void onConfirm(String value);

        void onCancel();
    }

    /** The toast of a result; success and failure read alike. */
    public static void showResult(Activity activity, String text, boolean success) {
        show(activity, text);
    }
}
