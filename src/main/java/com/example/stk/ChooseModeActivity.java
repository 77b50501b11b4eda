/*
 * Shows a mode choice for a paper. onCreate reads the extra bundle once and gives each of the
 * three views a listener built on the activity. The listeners reach the screen and that bundle
 * through the static getters below.
 */
package com.example.stk;

import app.listener.ChooseModeCloseListener;
import app.listener.FinishWithResultClickListener;
import app.listener.SetResultClickListener;

import android.app.Activity;
import android.os.Bundle;

import com.shengcai.yjjzs.R;

/**
 * Asks how to do a paper (bundle "paperID", "questionID"): practice answers 35, the remembering
 * mode answers 36, both with the bundle.
 */
public class ChooseModeActivity extends BasePermissionActivity {
    public Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_mode);
        // Kept in a public field so the listeners can read it through getBundle. It is null when
        // the intent carries no "bundle" extra.
        bundle = getIntent().getBundleExtra("bundle");
        findViewById(R.id.iv_close).setOnClickListener(new ChooseModeCloseListener(this));
        findViewById(R.id.tv_mode_practice).setOnClickListener(new SetResultClickListener(this));
        findViewById(R.id.tv_mode_remember).setOnClickListener(new FinishWithResultClickListener(this));
    }

    /**
     * Hands the screen to listeners that work with an Activity. It returns its argument unchanged.
     */
    public static Activity getActivity(ChooseModeActivity a) {
        return a;
    }

    public static Bundle getBundle(ChooseModeActivity a) {
        return a.bundle;
    }
}
