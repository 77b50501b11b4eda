/*
 * Handles the main screen's course response. The progress dialog is closed if it is showing and
 * the courses are parsed. Only a non-empty result is saved under COURSES_KEY and passed to
 * setCourses.
 */
package app.listener;

import com.android.volley.Response;
import com.example.stk.MainActivity;
import com.tools.bean.AppCourse;

import java.util.ArrayList;

import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.net.ResponseParser;

public class MainResponseListener implements Response.Listener<String>{

    public final MainActivity activity;

    public MainResponseListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (MainActivity.getProgressDialog(activity) != null && MainActivity.getProgressDialog(activity).isShowing()) {
            MainActivity.getProgressDialog(activity).dismiss();
        }
        ArrayList<AppCourse> courses = ResponseParser.parseCourses(response);
        // An empty list leaves both the saved copy and the courses on screen as they were.
        if (courses.size() > 0) {
            PrefsUtil.putString(MainActivity.getActivity(activity), ApiUrls.COURSES_KEY, response);
            MainActivity.setCourses(activity, courses);
        }
    }
}
