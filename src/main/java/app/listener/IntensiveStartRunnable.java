/*
 * Runs when the intensive-practice data is ready. It closes the loading dialog, chooses between
 * the offline and online paper screens, and starts the chosen screen for a result. The activity's
 * own intent extras become the payload: a fresh paperID is added, and the whole bundle is handed
 * on under the key "bundle".
 */
package app.listener;

import app.download.ExamLoader;

import android.content.Intent;
import android.os.Bundle;

import com.example.stk.IntensiveActivity;
import com.example.stk.OffIntensivePaperActivity;
import com.example.stk.OnIntensivePaperActivity;

/**
 * 启动专项练习页面
 */
public class IntensiveStartRunnable implements Runnable {
    public final IntensiveLoadTask holder;

    public IntensiveStartRunnable(IntensiveLoadTask holder_) {
        this.holder = holder_;
    }

    @Override
    public void run() {
        if (IntensiveActivity.getLoadingDialog(this.holder.owner.activity) != null
                && IntensiveActivity.getLoadingDialog(this.holder.owner.activity).isShowing()) {
            IntensiveActivity.getLoadingDialog(this.holder.owner.activity).dismiss();
        }
        final Intent intent = new Intent();
        final Bundle extra = this.holder.owner.activity.getIntent().getExtras();
        ExamLoader examLoader = null;
        // Any exception from building the ExamLoader is swallowed and leaves examLoader null,
        // which selects the online screen.
        try {
            examLoader = new ExamLoader(IntensiveActivity.getActivity(this.holder.owner.activity),
                    extra.getString("questionID"));
        } catch (Exception e) {
        }
        // 本地能加载试题时进入离线页面，否则进入在线页面
        Class<?> activityCls;
        if (examLoader != null) {
            activityCls = OffIntensivePaperActivity.class;
        } else {
            activityCls = OnIntensivePaperActivity.class;
        }
        intent.setClass(IntensiveActivity.getActivity(this.holder.owner.activity), activityCls);
        // paperID is the current time in milliseconds as text, so each start gets a new value
        // unless two starts fall in the same millisecond.
        extra.putString("paperID", String.valueOf(System.currentTimeMillis()));
        intent.putExtra("bundle", extra);
        // The result comes back to the activity's onActivityResult with request code 50.
        IntensiveActivity.getActivity(this.holder.owner.activity).startActivityForResult(intent, 50);
        if (IntensiveActivity.getLoadingDialog(this.holder.owner.activity) != null
                && IntensiveActivity.getLoadingDialog(this.holder.owner.activity).isShowing()) {
            IntensiveActivity.getLoadingDialog(this.holder.owner.activity).dismiss();
        }
    }
}
