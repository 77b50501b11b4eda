/*
 * Replaces the user id inside the WebView user agent with the current user's id, then reloads the
 * page. Any exception skips the remaining steps.
 */
package app.listener;

import android.webkit.WebSettings;

import com.example.stk.BookWebActivity;
import com.tools.util.ToolsUtil;

import app.common.util.PrefsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebUserAgentTask implements Runnable {

    public final BookWebActivity activity;

    public WebUserAgentTask(BookWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            WebSettings settings = BookWebActivity.getWebView(activity).getSettings();
            String userAgent = settings.getUserAgentString();
            // 将userAgent中的用户id替换为当前用户id
            Pattern pattern = Pattern.compile("shengtiku_android_" + ToolsUtil.getVersionName(BookWebActivity.getContext(activity)) + "_\\(userID:(\\d*);");
            Matcher matcher = pattern.matcher(userAgent);
            if (matcher.find()) {
                // only the id's own digits (or its empty place) are replaced
                userAgent = userAgent.substring(0, matcher.start(1)) + PrefsUtil.getUserId(BookWebActivity.getContext(activity)) + userAgent.substring(matcher.end(1));
            }
            // When the marker is absent, the agent is set back unchanged and the page still
            // reloads.
            settings.setUserAgentString(userAgent);
            // 重新加载web页面
            BookWebActivity.getWebView(activity).reload();
        }catch (Exception ignore){}
    }
}
