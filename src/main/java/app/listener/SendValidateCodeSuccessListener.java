package app.listener;

import com.android.volley.Response;
import com.example.stk.UserCheckCodeActivity;

/**
 * The picture check's answer: when right, the server sent the SMS code, as after a plain request;
 * when wrong, it made a new picture, which is shown.
 */
public class SendValidateCodeSuccessListener implements Response.Listener<String> {
    public final UserCheckCodeActivity activity;

    public SendValidateCodeSuccessListener(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        new SendSmsSuccessListener(activity).onResponse(response);
    }
}
