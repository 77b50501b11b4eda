package com.example.stk;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.common.util.PrefsUtil;

/**
 * The app: one Volley queue for every request, the application context, the image loader, and
 * the time of its first open.
 */
public class SCApplication extends Application {
    public static RequestQueue requestQueue;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        requestQueue = Volley.newRequestQueue(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // the first open's time, which the user centre's 更多题库 row waits a day after
        if (PrefsUtil.getString(this, "firstOpenTime").isEmpty()) {
            PrefsUtil.putString(this, "firstOpenTime", String.valueOf(System.currentTimeMillis()));
        }
    }
}
