/*
 * Opens an EPUB book from a see-through screen. If a stored path exists for the book id, the
 * reader is opened directly and the screen closes. Otherwise caching starts from the book
 * directory, and EpubOpenRunnable is scheduled to run 10 ms later. The reader's result under
 * request code 19 is handed to EpubResultRunnable on the UI thread.
 */
package com.example.stk;

import app.listener.EpubOpenRunnable;
import app.listener.EpubResultRunnable;
import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.util.EpubCacheUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.shengcai.yjjzs.R;

/**
 * 启动epub的透明Activity
 */
public class EpubOpenActivity extends BasePermissionActivity {
    public Activity activity;
    public Intent intent;

    public static Activity getActivity(EpubOpenActivity epubOpenActivity) {
        return epubOpenActivity.activity;
    }

    public static Intent getLaunchIntent(EpubOpenActivity epubOpenActivity) {
        return epubOpenActivity.intent;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // Only code 19 is handled; other codes do nothing, and the super method is not called.
            case 19:
                //在界面线程中处理阅读器返回的结果
                activity.runOnUiThread(new EpubResultRunnable(this,resultCode, data));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_epub);
        activity = this;
        intent = getIntent();
        String itemId = intent.getStringExtra("bookId");
        String bookDir = intent.getStringExtra("bookDir");
        // Without a book directory there is nothing to cache, so the screen closes at once.
        if(TextUtils.isEmpty(bookDir)) {
            ToastUtil.show(activity, "目录不存在");
            activity.finish();
            return;
        }
        String fileNamePath = PrefsUtil.getBookPath(activity, itemId);
        //判断如果缓存目录有文件夹，那么直接发起阅读
        if(!TextUtils.isEmpty(fileNamePath)){
            // A stored path means the book was cached before, so caching and the delayed step are
            // skipped.
            DisplayUtil.openBook(activity, itemId);
            activity.finish();
            return;
        }
        // Writes the directory back into the launch intent, which getLaunchIntent exposes.
        intent.putExtra("bookDir", bookDir);
        EpubCacheUtils.startCache(activity, bookDir, itemId);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The delayed task runs on the UI thread at least 10 ms later, after onCreate has
        // returned.
        View v_open_epub = findViewById(R.id.v_open_epub);
        //延迟操作
        v_open_epub.postDelayed(new EpubOpenRunnable(this), 10);
    }
}
