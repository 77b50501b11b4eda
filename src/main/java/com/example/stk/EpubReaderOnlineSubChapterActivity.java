/*
 * Hosts an online EPUB reader screen. onCreate reads the book's id, directory, price, purchase
 * flag, chapter index, cover URL and BookBean from the launching Intent. It configures the
 * EpubReaderOnlineSubChapter view from stored preferences and asks it to load chapters and
 * content. It then queues a book-info request and a config request on the shared Volley queue,
 * starts the download-cache task and, when no local cover path exists, a cover download. Results
 * from child screens arrive in onActivityResult and are passed to the reader view by request code,
 * and a receiver for time ticks and battery changes is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.example.stk;

import app.ui.listener.BookInfoErrorListener;
import app.ui.listener.BookInfoResponseListener;
import app.ui.listener.ConfigResponseListener;
import app.ui.listener.CoverDownloadListener;
import app.ui.listener.DownloadCacheHandler;
import app.ui.listener.ReaderTimeReceiver;
import app.download.cache.DownloadCache;
import app.common.net.ApiRequest;
import app.common.net.ApiRequest2;
import app.common.helper.DisplayUtil;
import app.common.util.ApiUrls;
import app.tools.util.CoverDownloadTask;
import app.util.EpubCacheUtils;
import app.util.LoadingDialog;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.read.view.EpubReaderOnlineSubChapter;
import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;
import com.tools.util.ToolsUtil;

import java.util.HashMap;

public class EpubReaderOnlineSubChapterActivity extends BasePermissionActivity {
    public String bookId;
    public BookBean bookBean;
    public EpubReaderOnlineSubChapter readerView;
    /**
     * Same object as this, assigned in onCreate and used as the Context for dialogs, preferences
     * and toasts.
     */
    public Activity activity;
    /**
     * 是否已购买了本本书籍
     */
    public boolean isBuy = false;
    public String bookDir;
    public Dialog dialog;
    /**
     * -1 when the Intent carries no chapIndex extra.
     */
    public int chapIndex;
    public LoadingDialog loadingDialog;
    /**
     * 0 when the Intent carries no bookPrice extra.
     */
    public double bookPrice;
    /**
     * Captured once in onCreate from the background_toast preference; request code 54 writes back
     * an empty string when this is true and "1" when false.
     */
    public boolean backgroundToastEmpty;

    /**
     * Static accessors take the activity as an argument and return its field as is; passing a null
     * activity throws NullPointerException.
     */
    public static String getBookId(EpubReaderOnlineSubChapterActivity activity) {
        return activity.bookId;
    }

    public static EpubReaderOnlineSubChapter getReaderView(EpubReaderOnlineSubChapterActivity activity) {
        return activity.readerView;
    }

    public static boolean isBuy(EpubReaderOnlineSubChapterActivity activity) {
        return activity.isBuy;
    }

    public static Dialog getDialog(EpubReaderOnlineSubChapterActivity activity) {
        return activity.dialog;
    }

    public static String getBookDir(EpubReaderOnlineSubChapterActivity activity) {
        return activity.bookDir;
    }

    public static double getBookPrice(EpubReaderOnlineSubChapterActivity activity) {
        return activity.bookPrice;
    }

    public static int getChapIndex(EpubReaderOnlineSubChapterActivity activity) {
        return activity.chapIndex;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and this catch only logs it.
        try {
            if (readerView != null) {
                readerView.release();
                readerView = null;
            }
            // runningTask is a static field, so it outlives this activity unless it is cancelled
            // and set to null here.
            if (null != DisplayUtil.runningTask) {
                DisplayUtil.runningTask.cancel(false);
                DisplayUtil.runningTask = null;
            }
            EpubReaderOnlineSubChapterActivity.this.unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            // The reader view is paused before super.onPause, and a view already released by
            // onDestroy is skipped.
            if (readerView != null) {
                readerView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Mirrors onPause: the view resumes before super.onResume runs.
            if (readerView != null) {
                readerView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        int startPoint = 0;
        switch (requestCode) {
            // Request codes 21, 22 and 26 go to the reader view whatever the resultCode is.
            case 21:
                readerView.refreshProgress();
                break;
            case 22:
                readerView.handleResult(data);
                break;
            case 25:
                // startPoint stays 0 unless the result is RESULT_OK with data, so a cancelled
                // result jumps to position 0.
                startPoint = 0;
                if (resultCode == RESULT_OK && data != null) {
                    startPoint = data.getIntExtra("startPoint", 0);
                }
                readerView.jumpTo(startPoint);
                break;
            case 26:
                readerView.reloadNotes();
                break;
            case 27:
                // resultCode 1 counts as a purchase; otherwise the book still counts as bought
                // when preferences mark bookId as bought or the stored buy state for this user and
                // book is above 1. A buy state of 2 shows the already-bought toast and unlocks,
                // while 1 or 0 shows the failure toast and leaves the view unchanged.
                if (resultCode == 1) {
                    ToastUtil.showResult(activity, activity.getResources().getString(R.string.pdf_buy_success), true);
                    readerView.setBuy(true);
                } else {
                    if (PrefsUtil.hasBought(activity, bookId)) {
                        readerView.setBuy(true);
                    } else {
                        if (PrefsUtil.getBuyState(this, PrefsUtil.getUserId(this), bookId) > 1) {
                            ToastUtil.showResult(activity, "您已购买过该产品", true);
                            readerView.setBuy(true);
                        } else {
                            ToastUtil.showResult(activity, activity.getResources().getString(R.string.pdf_buy_fail), false);
                        }
                    }
                }
                break;
            // default sits before cases 54 and 55, but Java matches labels by value, so those
            // codes still reach their branch and only other codes fall here.
            default:
                break;
            case 54:
            case 55:
                // 54 and 55 both cache the BookBean and exit the reader; only 54 also writes
                // background_toast and thanks the user on RESULT_OK.
                if (requestCode==54){
                    PrefsUtil.putString(activity,"background_toast",backgroundToastEmpty?"":"1");
                    if (resultCode==RESULT_OK){
                        ToastUtil.show(activity,"感谢您的支持，您的认可就是我们最大的动力！");
                    }
                }
                if (bookBean!=null) {
                    EpubCacheUtils.saveBookBean(activity, bookId, bookBean);
                }
                readerView.exit();
                break;
        }
        // super runs after the handling above for every request code.
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back leaves only through readerView.exit when
        // canExit is true, after the current BookBean is cached; a null readerView throws, the
        // catch logs it, and Back does nothing.
        try {
            if (readerView.canExit()) {
                if (bookBean != null) {
                    EpubCacheUtils.saveBookBean(activity, bookId, bookBean);
                }
                readerView.exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape selects video type 1; portrait and any other orientation select 0.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (readerView != null) {
                readerView.setVideoType(1);
            }
        } else {
            if (readerView != null) {
                readerView.setVideoType(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android throws if a window feature is requested after content is added, so this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // Assigned before LoadingDialog and the preference reads below use it as their Context.
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_reader_online_subchapter);
        Intent myIntent = getIntent();
        String coverUrl = myIntent.getStringExtra("coverUrl");
        isBuy = myIntent.getBooleanExtra("isBuy", false);
        bookPrice = myIntent.getDoubleExtra("bookPrice", 0);
        bookId = myIntent.getStringExtra("bookId");
        String toast_setting = PrefsUtil.getString(activity, "background_toast");
        backgroundToastEmpty = TextUtils.isEmpty(toast_setting);
        bookBean = (BookBean) myIntent.getSerializableExtra("bookBean");
        myIntent.getBooleanExtra("isNeedUpdate", false);
        readerView = findViewById(R.id.readerView);
        chapIndex = myIntent.getIntExtra("chapIndex", -1);

        bookDir = myIntent.getStringExtra("bookDir");

        // The same bookId + "netPlat" preference goes to setAPPMakePlat before init and to
        // loadNetPlat after the menu and settings are set up.
        readerView.setAPPMakePlat(PrefsUtil.getString(activity, bookId + "netPlat"));
        readerView.init(activity, bookDir, bookId, bookBean, coverUrl, PrefsUtil.getReaderSetting(activity, PrefsUtil.getReaderSettingKey(activity)));
        readerView.initViews(activity);
        readerView.initMenu(activity);
        readerView.initSettings(activity);
        readerView.loadNetPlat(PrefsUtil.getString(activity, bookId + "netPlat"));
        // Zhenti info is applied only when a non-empty value is stored, and before loadChapters
        // and loadContent run.
        final String zhentiInfo = PrefsUtil.getZhentiInfo(activity, bookId);
        if (!TextUtils.isEmpty(zhentiInfo)) {
            readerView.setZhentiInfo(zhentiInfo);
        }
        readerView.loadChapters();
        readerView.loadContent();

        // Only this request is wrapped in try, so a failure to build or queue it is logged and the
        // rest of onCreate still runs.
        try {
            SCApplication.requestQueue.add(new ApiRequest2(
                    Request.Method.POST, ApiUrls.BOOK_INFO_URL, EpubCacheUtils.getBookParams(activity, bookId),
                    new BookInfoResponseListener(this), new BookInfoErrorListener(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // DownloadCache is a singleton: its handler is replaced with one built around this
        // activity, and then its task is posted to that handler.
        DownloadCache cache = DownloadCache.getInstance();
        cache.handler = new DownloadCacheHandler(this);
        cache.handler.post(cache.task);

        // A cover download starts only when ToolsUtil finds no local cover path for this URL and
        // book.
        if (TextUtils.isEmpty(ToolsUtil.getCoverPath(activity, coverUrl, bookId))) {
            DisplayUtil.getInstance(activity).execute(new CoverDownloadTask(activity, bookId, new CoverDownloadListener(this), coverUrl));
        }
        HashMap<String, String> param = new HashMap<>();
        // The config request sends an empty parameter map and passes null as its error listener.
        SCApplication.requestQueue.add(new ApiRequest(param, Request.Method.POST, ApiUrls.CONFIG_URL, new ConfigResponseListener(this), null));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        //注册广播接收系统时间变化
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);//注册广播接收电池电量变化
        // A copy of the filter is registered. timeReceiver comes from a field initializer, so it
        // already exists here and in onDestroy.
        activity.registerReceiver(timeReceiver, new IntentFilter(filter));
    }

    /**
     * Built when the activity object is constructed, before onCreate.
     */
    public BroadcastReceiver timeReceiver = new ReaderTimeReceiver(this);

    /**
     * Setters store the value and return it to the caller.
     */
    public static Dialog setDialog(EpubReaderOnlineSubChapterActivity activity, Dialog dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    public void showToast(String text) {
        try {
            // Every message shown here also closes the reader when the view still exists.
            ToastUtil.show(activity, text);
            if (readerView != null) {
                readerView.exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BookBean setBookBean(EpubReaderOnlineSubChapterActivity activity, BookBean bookBean) {
        activity.bookBean = bookBean;
        return bookBean;
    }

}
