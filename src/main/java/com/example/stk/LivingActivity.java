/*
 * Shows a live page with a running clock and a bar that a tap shows or hides. The clock is drawn
 * once in onCreate and then ticked by a Timer every second. A Timer task runs off the main thread,
 * and the handler on the main looper redraws the clock on message 101. Touches on the page go
 * through LivingTouchListener to a gesture detector built on LivingState.
 */
package com.example.stk;

import app.listener.LivingClockTask;
import app.listener.LivingTouchListener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

import java.util.Locale;
import java.util.Timer;

/**
 * The live page (extras "title", "startTime" in ms): its clock counts the time since the live
 * began, each second; a tap shows or hides the bar.
 */
public class LivingActivity extends Activity {
    public static final int STATE_BAR_HIDDEN = 0;
    public static final int STATE_BAR_SHOWN = 1;
    public LivingState livingState;
    public GestureDetector gestureDetector;
    public Handler handler;
    public Timer timer;
    public View bar;
    public TextView clockView;
    public long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living);
        ((TextView) findViewById(R.id.tv_living_title)).setText(getIntent().getStringExtra("title"));
        bar = findViewById(R.id.ll_living_bar);
        clockView = findViewById(R.id.tv_living_clock);
        findViewById(R.id.iv_living_back).setOnClickListener(v -> finish());
        // Without a startTime extra, the clock starts from now and counts up from 00:00:00.
        startTime = getIntent().getLongExtra("startTime", System.currentTimeMillis());
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 101) showClock();
            }
        };
        livingState = new LivingState(this);
        gestureDetector = new GestureDetector(this, livingState);
        findViewById(R.id.fl_living).setOnTouchListener(new LivingTouchListener(this));
        showClock();
        timer = new Timer();
        // The first tick comes after one second, because showClock has already drawn the start.
        timer.schedule(new LivingClockTask(this), 1000, 1000);
    }

    public void showClock() {
        // Clamped at 0, so a start time in the future shows 00:00:00.
        long s = Math.max(0, (System.currentTimeMillis() - startTime) / 1000);
        // For example, 3725 s shows 01:02:05. Hours are not wrapped: past 99 they simply take more
        // digits.
        clockView.setText(String.format(Locale.US, "直播中 %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    @Override
    protected void onDestroy() {
        // the clock ends with the screen
        timer.cancel();
        // Drops any tick already queued, so the clock is not redrawn after the screen is
        // destroyed.
        handler.removeMessages(101);
        super.onDestroy();
    }

    public static Handler getHandler(LivingActivity a) {
        return a.handler;
    }

    public static GestureDetector getGestureDetector(LivingActivity a) {
        return a.gestureDetector;
    }

    public static int getCurrentState(LivingActivity a) {
        // Any visibility other than VISIBLE, including INVISIBLE, counts as hidden.
        return a.bar.getVisibility() == View.VISIBLE ? STATE_BAR_SHOWN : STATE_BAR_HIDDEN;
    }

    /** The gestures on the live page; flag is the state when the touch began. */
    public static class LivingState extends GestureDetector.SimpleOnGestureListener {
        public final LivingActivity activity;
        /**
         * Set outside this class. A tap flips the bar from this stored state, not from the bar's
         * current visibility.
         */
        public int flag;

        public LivingState(LivingActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on a down event lets the detector go on to report the single tap.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            activity.bar.setVisibility(flag == STATE_BAR_SHOWN ? View.GONE : View.VISIBLE);
            return true;
        }
    }
}
