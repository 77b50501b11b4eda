/*
 * Runs the SMS-code form that subclasses share. onCreate reads the mobile number and sends the
 * code, captcha-send and confirm taps to the abstract hooks. It hides the password row when
 * showPasswordRow is false. Once a code is sent, startCountdown runs a CountdownTimerTask once a
 * second on a Timer. The static accessors let that task read and lower countdown and reach the
 * button, the captcha row and the timer. showCaptcha shows the picture check, and its typed answer
 * goes to onSendResult.
 */
package com.example.stk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shengcai.yjjzs.R;

import java.util.Timer;
import java.util.TimerTask;

import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.listener.BasePasswordCloseListener;
import app.listener.CountdownTimerTask;

/**
 * The SMS-code screen of a mobile number (extra "userName"): the code with its 120-second
 * countdown, the picture check that a second code needs, a password, and the confirm button.
 * Subclasses name the title, the action and what confirming does.
 */
public abstract class BasePasswordActivity extends BasePermissionActivity {
    public EditText codeInput;
    public EditText passwordInput;
    /**
     * Read near the end of onCreate, after initTitle. A subclass can set it false in a field
     * initializer or in initTitle to hide the password row.
     */
    public boolean showPasswordRow = true;
    public String userName;
    public app.util.LoadingDialog loadingHelper;
    /**
     * Seconds left before another code may be asked for; startCountdown sets it and
     * decrementCountdown lowers it by one.
     */
    public int countdown;
    public TextView codeButton;
    /** The picture check: hidden until the server asks for it, offered again after a countdown. */
    public View codeHint;
    public ImageView captchaImage;
    public EditText captchaInput;
    public Timer countdownTimer;
    public TimerTask countdownTask;

    public abstract void initTitle(TextView topTitle);

    public abstract void onConfirm();

    public abstract void onGetCode();

    public abstract String getActionKey();

    public abstract void onSendResult(String answer);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_password);
        userName = getIntent().getStringExtra("userName");
        loadingHelper = new app.util.LoadingDialog(this);
        // No back icon and an empty title here; initTitle fills the title later, once topView
        // exists.
        setupTopBar(false, "", "", false);
        findViewById(R.id.iv_close).setOnClickListener(new BasePasswordCloseListener(this));
        ((TextView) findViewById(R.id.tv_mobile)).setText(userName);
        codeInput = findViewById(R.id.et_code);
        passwordInput = findViewById(R.id.et_password);
        codeButton = findViewById(R.id.tv_get_code);
        codeHint = findViewById(R.id.ll_captcha);
        captchaImage = findViewById(R.id.iv_captcha);
        captchaInput = findViewById(R.id.et_captcha);
        codeButton.setOnClickListener(this);
        findViewById(R.id.tv_captcha_send).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        // Must follow setupTopBar, because topView is only assigned there.
        initTitle((TextView) topView.findViewById(R.id.top_title));
        findViewById(R.id.ll_password).setVisibility(showPasswordRow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any other tap falls through to the base class, which passes list-item taps to their
        // ViewHolder.
        if (v.getId() == R.id.tv_get_code) onGetCode();
        else if (v.getId() == R.id.tv_captcha_send) onSendResult(captchaInput.getText().toString().trim());
        else if (v.getId() == R.id.sure) onConfirm();
        else super.onClick(v);
    }

    /** Counts down what is left of the 120 seconds since the last code of the action. */
    public void startCountdown(String actionKey) {
        // The elapsed time comes from what PrefsUtil stored for this action and number, so the
        // wait carries over between screens. For example, a code sent 45 seconds ago gives 120 -
        // 45 = 75.
        countdown = 120 - PrefsUtil.getSecondsSinceSend(this, actionKey, userName);
        // While counting, the code button and the captcha row take no taps, and the captcha row is
        // hidden.
        codeButton.setClickable(false);
        codeHint.setClickable(false);
        codeHint.setVisibility(View.GONE);
        // An earlier timer is cancelled first so two tasks never lower countdown at the same time.
        if (countdownTimer != null) countdownTimer.cancel();
        countdownTimer = new Timer();
        countdownTask = new CountdownTimerTask(this);
        // First run at once, then every 1000 ms.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /** Shows the picture check that the server made for the mobile number. */
    public void showCaptcha() {
        codeHint.setVisibility(View.VISIBLE);
        captchaInput.setText("");
        // The millisecond time makes each URL different, so a picture cached for the same number
        // is not shown again.
        ImageLoader.getInstance().displayImage(ApiUrls.CAPTCHA_IMAGE_URL + "?mobile=" + userName + "&t=" + System.currentTimeMillis(), captchaImage);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its task no longer runs once the screen is gone.
        if (countdownTimer != null) countdownTimer.cancel();
        super.onDestroy();
    }

    public static int getCountdown(BasePasswordActivity a) {
        return a.countdown;
    }

    public static void decrementCountdown(BasePasswordActivity a) {
        a.countdown--;
    }

    public static TextView getCodeButton(BasePasswordActivity a) {
        return a.codeButton;
    }

    public static View getCodeHint(BasePasswordActivity a) {
        return a.codeHint;
    }

    public static TimerTask getCountdownTask(BasePasswordActivity a) {
        return a.countdownTask;
    }

    public static Timer getCountdownTimer(BasePasswordActivity a) {
        return a.countdownTimer;
    }
}
