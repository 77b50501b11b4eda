package app.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.stk.OneKeyRegisterActivity;

/**
 * "立即注册" on a guest's prompt opens the registration, which answers to the request code.
 */
public class TouristRegisterCallback implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int requestCode;

    public TouristRegisterCallback(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, OneKeyRegisterActivity.class), requestCode);
    }
}
