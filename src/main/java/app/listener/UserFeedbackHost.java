/*
 * Runs on a worker thread. Each picture path is read fully through the content resolver and parsed
 * into a HeadBean whose image URL is collected, one picture at a time. Then the user ID, the text
 * and the comma-joined URLs are posted to the feedback URL. On success a UI-thread task clears the
 * text, the chosen paths and the adapter. Whatever the outcome, one message is worked out and
 * UserFeedbackToastTask shows it on the UI thread.
 */
package app.listener;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayResultActivity;
import com.example.stk.UserFeedbackActivity;
import com.tools.bean.HeadBean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.common.net.NetworkUtils;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;

/**
 * Sends a feedback off the UI thread: uploads its pictures, then the text with their URLs; the
 * answer's message is toasted on the UI thread.
 */
public class UserFeedbackHost implements Runnable {
    public final UserFeedbackActivity activity;
    public final String content;
    public final List<String> paths;

    public UserFeedbackHost(UserFeedbackActivity activity, String content, List<String> paths) {
        this.activity = activity;
        this.content = content;
        this.paths = paths;
    }

    @Override
    public void run() {
        String message;
        try {
            List<String> urls = new ArrayList<>();
            for (String path : paths) {
                HeadBean image = ResponseParser.parseHeadBean(PayResultActivity.a_2.a(activity, read(path)));
                // One picture without a URL stops the whole send before the text is posted, and
                // this exception's message becomes the toast.
                if (image == null || TextUtils.isEmpty(image.getImageUrl())) throw new IllegalStateException("图片上传失败，请重新提交");
                urls.add(image.getImageUrl());
            }
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("userID", PrefsUtil.getUserId(activity)));
            params.add(new BasicNameValuePair("content", content));
            // With no pictures the list is empty and images is sent as an empty string.
            params.add(new BasicNameValuePair("images", TextUtils.join(",", urls)));
            JSONObject answer = new JSONObject(NetworkUtils.post(activity, ApiUrls.FEEDBACK_SUBMIT_URL, params));
            // A result other than 1 uses the server's errMsg, or the default text when that key is
            // absent.
            message = answer.optInt("result") == 1 ? "提交成功，感谢您的反馈" : answer.optString("errMsg", "提交失败，请稍后重试");
            if (answer.optInt("result") == 1) {
                // The clearing touches views and the adapter, so it is posted to the UI thread.
                activity.runOnUiThread(() -> {
                    UserFeedbackActivity.getContentView(activity).setText("");
                    UserFeedbackActivity.getSelectedPaths(activity).clear();
                    UserFeedbackActivity.getAdapter(activity).beans.clear();
                    UserFeedbackActivity.getAdapter(activity).notifyDataSetChanged();
                });
            }
        } catch (IllegalStateException e) {
            message = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            message = "网络不给力哦，请稍后重试";
        }
        activity.runOnUiThread(new UserFeedbackToastTask(this, message));
    }

    /**
     * Reads the whole stream behind a content URI into memory in 8192-byte blocks, closing the
     * stream afterwards.
     */
    byte[] read(String path) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop stops at the first read that returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
