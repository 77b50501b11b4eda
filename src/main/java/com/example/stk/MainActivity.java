/*
 * Shows the course list at once from the copy saved in the preferences, or a loading dialog when
 * that copy is empty, then asks the server for the course list and for the configuration. The
 * course list's answer goes to MainResponseListener and MainErrorListener, which reach the screen
 * through the static accessors here (activity, progress dialog, setCourses). The top bar's right
 * button calls toggleMenu through MainClickListener, the menu panel holds a UserCenterFragment,
 * and a course tap goes to CourseClickListener.
 */
package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;
import com.tools.bean.AppCourse;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.net.ApiRequest;
import app.home.UserCenterFragment;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.listener.CourseClickListener;
import app.listener.MainClickListener;
import app.listener.MainErrorListener;
import app.listener.MainResponseListener;
import app.util.LoadingDialog;

/**
 * The launcher: the list of courses, and a menu (the user centre) that the top bar's right-hand
 * button toggles.
 * A course opens its question bank.
 */
public class MainActivity extends BasePermissionActivity {
    /**
     * Stays null when the cached list was shown, since the dialog is only made when the cache is
     * empty.
     */
    public Dialog progressDialog;
    public View menuView;
    public ArrayAdapter<AppCourse> courseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupTopBar(false, getString(R.string.app_name), "菜单", true);
        topView.findViewById(R.id.tv_top_right).setOnClickListener(new MainClickListener(this));
        menuView = findViewById(R.id.fl_menu);
        // The menu panel is the user centre.
        if (savedInstanceState == null) {
            // Only on a first creation: after a recreation the fragment manager restores the
            // fragment itself, so adding here again would put a second one in the panel.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_menu, new UserCenterFragment()).commit();
        }

        ListView courseList = (ListView) findViewById(R.id.lv_courses);
        courseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<AppCourse>());
        courseList.setAdapter(courseAdapter);
        courseList.setOnItemClickListener(new CourseClickListener(this));

        // The list that the server sent last shows at once; the server's answer replaces it.
        ArrayList<AppCourse> cached = ResponseParser.parseCourses(PrefsUtil.getString(this, ApiUrls.COURSES_KEY));
        if (cached.size() > 0) {
            setCourses(this, cached);
        } else {
            progressDialog = new LoadingDialog(this).showLoading(this, "正在加载...", true, null);
        }
        // Both requests are POST with no parameters; the configuration request passes null as its
        // error listener.
        SCApplication.requestQueue.add(new ApiRequest(new HashMap<String, String>(), Request.Method.POST, ApiUrls.COURSE_LIST_URL,
                new MainResponseListener(this), new MainErrorListener(this)));
        SCApplication.requestQueue.add(new ApiRequest(new HashMap<String, String>(), Request.Method.POST, ApiUrls.CONFIG_URL,
                new app.ui.listener.ConfigResponseListener(this), null));
    }

    public static Activity getActivity(MainActivity mainActivity) {
        return mainActivity.activity;
    }

    public static Dialog getProgressDialog(MainActivity mainActivity) {
        return mainActivity.progressDialog;
    }

    public static void setCourses(MainActivity mainActivity, ArrayList<AppCourse> courses) {
        // Replaces the contents with clear then addAll, so an empty list leaves the screen with no
        // courses.
        mainActivity.courseAdapter.clear();
        mainActivity.courseAdapter.addAll(courses);
    }

    public static void toggleMenu(MainActivity mainActivity) {
        View menu = mainActivity.menuView;
        // Flips between VISIBLE and GONE; a panel in any other state, such as INVISIBLE, becomes
        // VISIBLE.
        menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
