/*
 * Handles the comment-list response for a book info screen. The raw string is decoded, the total
 * count is read from page.RecordCount when result is 1, and the comments are parsed from the same
 * decoded text. If the activity's type and book id are already recorded in preferences, the empty
 * view is just hidden. Otherwise the count is shown and at most two comments are bound to the
 * comment list as a preview. Any exception is printed and stops the update at the step where it
 * was thrown.
 */
package app.listener;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.example.stk.BookInfoBaseActivity;
import com.tools.bean.FriendSpeakBean;

import java.util.ArrayList;

import org.json.JSONObject;

import app.common.util.PrefsUtil;
import app.common.net.ResponseParser;

public class BookInfoResponseListener implements Response.Listener<String>{

    public final BookInfoBaseActivity activity;

    public BookInfoResponseListener(BookInfoBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {
        try {
            s = ResponseParser.decode(s);
            if(!TextUtils.isEmpty(s)) {
                JSONObject json = new JSONObject(s);
                // Stays 0 when result is not 1, so updateCount below then shows zero.
                int count = 0;
                if (json.getInt("result") == 1) {
                    JSONObject pageObj = json.getJSONObject("page");
                    count = pageObj.getInt("RecordCount");
                }
                ArrayList<FriendSpeakBean> comments = ResponseParser.parseSpeaks(s);
                // Types "3" and "1" each check their own recorded flag; any other type goes
                // straight to the count and preview branch.
                if("3".equals(activity.type) && PrefsUtil.isRecorded3(BookInfoBaseActivity.getContext(activity), activity.bookId)){
                    activity.emptyView.setVisibility(View.GONE);
                }else if("1".equals(activity.type) && PrefsUtil.isRecorded1(BookInfoBaseActivity.getContext(activity), activity.bookId)) {
                    activity.emptyView.setVisibility(View.GONE);
                }else{
                    activity.updateCount(count);
                    if (comments != null && comments.size() > 0) {
                        // Example: 5 comments give a preview of the first two (indices 0 and 1); 1
                        // or 2 comments are used as they are. subList returns a view backed by the
                        // parsed list.
                        if (comments.size() > 2) {
                            activity.previewList = comments.subList(0, 2);
                        } else {
                            activity.previewList = comments;
                        }
                        // The list is made non-focusable, then the adapter gets the preview and is
                        // attached to that same list.
                        BookInfoBaseActivity.getCommentList(activity).setFocusable(false);
                        activity.speakAdapter.setData(activity.previewList);
                        activity.speakAdapter.notifyDataSetChanged();
                        activity.speakAdapter.attachTo(BookInfoBaseActivity.getCommentList(activity));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
