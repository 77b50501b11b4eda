/*
 * Loads one book's own details on top of BookInfoBaseActivity's page. onCreate shows the spinner,
 * then loadInfo posts the book id and user id. The answer fills the name, the price or bought
 * state, and the preview button, then loadPage fetches the web page, counters and comments. A
 * failed request opens a retry dialog whose listeners hold this screen, and refresh repeats the
 * same load. preview plays the first video in the VideoView, and exchange asks the server for the
 * book's gift.
 */
package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;

import java.util.HashMap;
import java.util.Map;

import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.listener.BookInfoClickListener;
import app.listener.BookInfoDismissListener;
import app.listener.CopyrightClickListener;
import app.listener.ExchangeResponseListener;
import app.listener.MediaPreparedListener;
import app.listener.NetworkErrorListener;
import app.util.LoadingDialog;

/**
 * A book's detail page (extra bookId): the book's name, price and the user's bought state from the
 * server, then its page, counters and comments. A failed load offers to try again.
 */
public class BookInfoActivity extends BookInfoBaseActivity {
    public Dialog dialog;
    public LoadingDialog loadingDialog;
    public View loadingView;
    public BookBean bookInfo;
    public java.util.List<com.tools.bean.VideoBean> videos;
    public VideoView videoView;
    public Timer progressTimer;
    public TimerTask progressTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the back icon with no right-hand text; the base class's onTopBarSetup picks up the
        // title view here.
        setupTopBar(true, "图书详情", "", false);
        loadingView = findViewById(R.id.pb_book_loading);
        findViewById(R.id.tv_copyright).setOnClickListener(new CopyrightClickListener(this));
        findViewById(R.id.tv_gift).setOnClickListener(v -> exchange(this));
        findViewById(R.id.tv_preview).setOnClickListener(v -> preview(this));
        videoView = findViewById(R.id.vv_preview);
        // progressView is the base class's field; it is set here because only this screen has the
        // video.
        progressView = findViewById(R.id.pb_video);
        setLoading(this, true);
        loadInfo(this, bookId);
    }

    /** The book, its bought state and its page asked for anew. */
    @Override
    public void refresh() {
        setLoading(this, true);
        loadInfo(this, bookId);
    }

    public static void setLoading(BookInfoActivity a, boolean loading) {
        a.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** Asks for the book with the user's bought state. */
    public static void loadInfo(BookInfoActivity a, String bookId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", bookId);
        params.put("userId", PrefsUtil.getUserId(a));
        // Both callbacks hide the spinner first, so it never stays up after an answer or an error.
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.BOOK_DETAIL_URL, response -> {
            setLoading(a, false);
            // The body is decoded twice, once for the book and once for its videos. A null book
            // shows the no-data message and returns, so nothing further is shown and the page,
            // counters and comments are not loaded.
            BookBean book = ResponseParser.parseBook(ResponseParser.decode(response), bookId);
            if (book == null) {
                ApiRequest.showNoData(a);
                return;
            }
            a.bookInfo = book;
            a.videos = ResponseParser.parseVideos(ResponseParser.decode(response));
            // The preview button only shows when there is at least one video, which preview relies
            // on when it reads index 0.
            a.findViewById(R.id.tv_preview).setVisibility(a.videos.isEmpty() ? View.GONE : View.VISIBLE);
            ((TextView) a.findViewById(R.id.tv_book_name)).setText(book.getName());
            ((TextView) a.findViewById(R.id.tv_book_price)).setText(book.isBuy() ? "已购买"
                    : String.format(java.util.Locale.US, "¥%.2f", book.getPrice()));
            // Reached only when a book was parsed. A bought book shows the bought label; otherwise
            // the price shows with two decimals in US format, so 12.5 gives ¥12.50.
            a.loadPage();
        }, error -> {
            setLoading(a, false);
            // Kept in the field so the dialog's listeners can reach it.
            a.dialog = ToastUtil.showConfirmDialog(a, "提示", "图书信息加载失败，是否重试？", "重试", "关闭",
                    new BookInfoClickListener(a), new BookInfoDismissListener(a));
        }));
    }

    /** Plays the book's first video; its progress shows once it is prepared. */
    public static void preview(BookInfoActivity a) {
        a.videoView.setVisibility(View.VISIBLE);
        // The listener is set before the URI, so it is already in place when preparing ends.
        a.videoView.setOnPreparedListener(new MediaPreparedListener(a));
        a.videoView.setVideoURI(android.net.Uri.parse(a.videos.get(0).url));
        a.videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the video progress timer, if one was started, so it does not run after the screen
        // is gone.
        if (progressTimer != null) progressTimer.cancel();
        super.onDestroy();
    }

    /** Claims the book's gift package. */
    public static void exchange(BookInfoActivity a) {
        Map<String, String> params = new HashMap<>();
        // Uses the bookId from the intent rather than bookInfo, so it does not depend on the
        // detail answer having arrived.
        params.put("bookId", a.bookId);
        params.put("userId", PrefsUtil.getUserId(a));
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.EXCHANGE_URL,
                new ExchangeResponseListener(a), new NetworkErrorListener(a)));
    }

    public static Activity getActivity(BookInfoActivity a) {
        return a;
    }

    public static String getBookId(BookInfoActivity a) {
        return a.bookId;
    }

    public static BookBean getBookInfo(BookInfoActivity a) {
        return a.bookInfo;
    }
}
