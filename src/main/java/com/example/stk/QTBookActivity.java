/*
 * Shows a book or package and lets the user manage its downloaded books and videos. onCreate reads
 * the BookBean from the intent, sets up the rows list (ChapterAdapter), the video list
 * (VideoHolder) and the tabs, then calls loadBook. loadBook posts the book id, replaces the book
 * and both lists from the decoded response, redraws with showBook and only then calls
 * loadBuyState. That second request posts the id and the user id and is answered by
 * QTBookResponseListener. Dialogs, selected rows, the handler and the adapters are kept in fields,
 * and static getters let the listener classes act on them.
 */
package com.example.stk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Handler;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;
import com.tools.bean.ChildEntity;
import com.tools.bean.VideoBean;
import com.tools.custom_view.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.common.manager.VideoDownloadManager;
import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.listener.BookErrorListener;
import app.listener.BookIntroClickListener;
import app.listener.QuestionBankIntroClickListener;
import app.listener.BookPriceErrorListener;
import app.common.util.ToastUtil;
import app.listener.ClearCacheClickListener;
import app.listener.DeleteConfirmClickListener;
import app.listener.QTBookCallbackRunnable;
import app.listener.QTBookDialogDismiss;
import app.listener.QTBookHolder;
import app.listener.ScrollHolder;
import app.listener.ScrollToPositionRunnable;
import app.listener.DismissDialogClickListener;
import app.listener.QTBookBuyClick;
import app.download.DownloadManager;
import app.listener.QTBookCacheAllListener;
import app.listener.QTBookDownloadClickListener;
import app.listener.ScrollTouchListener;
import app.listener.QTBookDismissListener;
import app.listener.QTBookResponseListener;
import app.listener.VideoDownloadClickListener;
import app.util.LoadingDialog;

/**
 * A book or a package (extra "bean", a BookBean with at least its id): its price and rows (its
 * books and question banks, each with its intro), then the user's bought state from the server,
 * which is kept in the book database.
 */
public class QTBookActivity extends BasePermissionActivity {
    /**
     * Starts as the intent's bean and is replaced by the parsed server book once loadBook
     * succeeds.
     */
    public BookBean book;
    public LoadingDialog loadingDialog;
    public ChapterAdapter chapterAdapter;
    /**
     * Built during construction, before onCreate; its FileManager keeps the activity as its
     * context and first uses it when a file is deleted.
     */
    public QTBookHost host = new QTBookHost(this);
    /**
     * Ignores the book it is given and redraws from the current book field.
     */
    public BookLoadedCallback callback = loaded -> showBook();
    public VideoHolder videoHolder = new VideoHolder(this);
    public Dialog dialog;
    public Dialog clearDialog;
    /** The confirm of a row's delete (the row's popup); the rows it was asked for are selected. */
    public Dialog deleteDialog;
    /**
     * A row's position is added on every tap of its delete button; nothing in this class removes
     * it.
     */
    public List<Integer> selectedPositions = new ArrayList<>();
    public BookLoader bookLoader = new BookLoader();
    public TabAdapter tabAdapter;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread after the
     * current work finishes.
     */
    public Handler handler = new Handler(android.os.Looper.getMainLooper());

    public interface BookLoadedCallback {
        void onBookLoaded(BookBean book);
    }

    /** What the rows and their listeners hold of the screen. */
    public static class QTBookHost {
        public final QTBookActivity activity;
        public final FileManager fileManager;
        /** The row content's resting left x on screen (offset, scrollOffset) and a swipe's touch (touchX). */
        public int offset, touchX, scrollOffset;

        public QTBookHost(QTBookActivity activity) {
            this.activity = activity;
            fileManager = new FileManager(activity);
        }

        /** A row reset to download anew (state 0 a zip, 1 another file) offers no re-download. */
        public void updateItemState(ViewHolder vh, int state) {
            // The state argument is never read: states 0 and 1 both hide the row's re-download
            // button.
            ViewHolder.getItemView(vh).findViewById(R.id.tv_child_redownload).setVisibility(View.GONE);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }

            public static View getItemView(ViewHolder vh) {
                return vh.itemView;
            }

            public static HorizontalScrollView getScrollView(ViewHolder vh) {
                // The row's root view must be a HorizontalScrollView, otherwise this cast throws
                // ClassCastException.
                return (HorizontalScrollView) vh.itemView;
            }
        }

        /** A row swiped open (its actions shown) or closed. */
        public static class HostHolder extends ViewHolder {
            public HostHolder(View itemView) {
                super(itemView);
            }

            public static View getContentView(HostHolder hh) {
                return hh.itemView.findViewById(R.id.ll_child_content);
            }

            /**
             * Returns the row's root HorizontalScrollView.
             */
            public static HorizontalScrollView getRecyclerView(HostHolder hh) {
                return getScrollView(hh);
            }
        }

        /**
         * Only forwards to HostHolder.getRecyclerView.
         */
        public static class RowHolder {
            public static HorizontalScrollView getRecycler(HostHolder hh) {
                return HostHolder.getRecyclerView(hh);
            }
        }
    }

    /** Puts a row's book name in its row. */
    public class BookLoader {
        public void load(String name, QTBookHost.ViewHolder vh) {
            ((TextView) QTBookHost.ViewHolder.getItemView(vh).findViewById(R.id.tv_child_name)).setText(name);
        }
    }

    /** The strip of tabs (书籍, 视频): a tap shows its list and scrolls the tab into the strip's view. */
    public class TabAdapter implements View.OnClickListener {
        /** The strip's visible width, where a tapped tab's right edge is brought to. */
        public int offset;
        public final TabHolder holder = new TabHolder();

        /**
         * Uses findViewById on the activity, so it must be built after setContentView, as it is in
         * onCreate.
         */
        public TabAdapter() {
            holder.scrollView = findViewById(R.id.hsv_qt_tabs);
            findViewById(R.id.tv_qt_tab_books).setOnClickListener(this);
            findViewById(R.id.tv_qt_tab_videos).setOnClickListener(this);
            findViewById(R.id.tv_qt_tab_books).setSelected(true);
        }

        @Override
        public void onClick(View v) {
            // Any clicked view other than the videos tab counts as the books tab.
            boolean videos = v.getId() == R.id.tv_qt_tab_videos;
            findViewById(R.id.tv_qt_tab_books).setSelected(!videos);
            findViewById(R.id.tv_qt_tab_videos).setSelected(videos);
            findViewById(R.id.rv_qt_rows).setVisibility(videos ? View.GONE : View.VISIBLE);
            findViewById(R.id.ll_qt_videos).setVisibility(videos ? View.VISIBLE : View.GONE);
            holder.itemView = v;
            // The strip's width is read when the tap happens, so it matches the current layout.
            offset = holder.scrollView.getWidth();
            // The distance passed is the tab's left edge minus the strip's scroll: a tab at x=300
            // in a strip scrolled by 100 gives 200. Posting makes it run after this click has been
            // handled.
            handler.post(new ScrollToPositionRunnable(new ScrollHolder(holder, this), v.getLeft() - holder.scrollView.getScrollX()));
        }

        public static class TabHolder {
            public HorizontalScrollView scrollView;
            public View itemView;

            public static HorizontalScrollView getScrollView(TabHolder h) {
                return h.scrollView;
            }

            public static View getItemView(TabHolder h) {
                return h.itemView;
            }
        }
    }

    /** The books' files in the download folder. */
    public static class FileManager {
        public final Context context;

        public FileManager(Context context) {
            this.context = context;
        }

        public void deleteFile(String name) {
            // Deletes the named file in the download folder; the boolean result of File.delete,
            // which is false for a missing file, is ignored.
            new java.io.File(DownloadManager.getDownloadDir(context), name).delete();
        }
    }

    /** The rows: a book or a question bank, its intro behind "简介". */
    public class ChapterAdapter extends RecyclerView.Adapter<QTBookHost.HostHolder> {
        public final QTBookActivity activity = QTBookActivity.this;
        public List<ChildEntity> items = new ArrayList<>();

        /** A book row's progress and download state (1 downloaded) set anew. */
        public void updateItem(Object item, int progress, int download) {
            ((ChildEntity) item).book.setProgress(progress);
            ((ChildEntity) item).book.setDownload(download == 1);
            // The row is found with indexOf, which compares items with equals.
            notifyItemChanged(items.indexOf(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public QTBookHost.HostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            QTBookHost.HostHolder holder = new QTBookHost.HostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qtbook, parent, false));
            // The content is made as wide as the screen, so it fills the row's viewport on its own
            // and any view beside it in the row stays off-screen until the row is scrolled.
            QTBookHost.HostHolder.getContentView(holder).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            // Every row's touch listener shares host, whose offset fields hold the swipe
            // positions.
            holder.itemView.setOnTouchListener(new ScrollTouchListener(host, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(QTBookHost.HostHolder holder, int position) {
            ChildEntity item = items.get(position);
            // Book rows show the book's name and other rows show info.name; the name is set
            // through a posted runnable after binding instead of directly.
            handler.post(new QTBookCallbackRunnable(QTBookActivity.this, item.book != null ? item.book.getName() : item.info.name, holder));
            // The intro listener depends on the row type: books get BookIntroClickListener and
            // question banks get QuestionBankIntroClickListener.
            holder.itemView.findViewById(R.id.tv_child_intro).setOnClickListener(item.book != null
                    ? new BookIntroClickListener(host, item) : new QuestionBankIntroClickListener(host, item));
            // The re-download and delete buttons are shown only on book rows, so item.book is
            // non-null whenever delete is tapped.
            holder.itemView.findViewById(R.id.tv_child_redownload).setVisibility(item.book != null ? View.VISIBLE : View.GONE);
            holder.itemView.findViewById(R.id.tv_child_redownload).setOnClickListener(new QTBookDownloadClickListener(host, item, holder));
            holder.itemView.findViewById(R.id.tv_child_delete).setVisibility(item.book != null ? View.VISIBLE : View.GONE);
            holder.itemView.findViewById(R.id.tv_child_delete).setOnClickListener(v -> {
                // The position captured at bind time is recorded and also given to the confirm
                // listener through QTBookHolder.
                selectedPositions.add(position);
                // The dialog is kept in deleteDialog so that getDeleteDialog and getPopup can
                // reach it.
                deleteDialog = ToastUtil.showConfirmDialog(QTBookActivity.this, "温馨提示", "是否删除该书的下载和阅读记录？", "删除", "取消",
                        new DeleteConfirmClickListener(new QTBookHolder(this, item, position, item.book.getId())), new QTBookDialogDismiss(host));
            });
        }
    }

    /** A list of the book's videos. */
    public abstract static class QTBookAdapter extends RecyclerView.Adapter<VideoHolder.VideoItemHolder> {
        public final QTBookActivity activity;
        public List<VideoBean> items = new ArrayList<>();

        public QTBookAdapter(QTBookActivity activity) {
            this.activity = activity;
        }
    }

    /** A video list whose cache (the videos of videoId's book) can be cleared. */
    public abstract static class CacheAdapter extends QTBookAdapter {
        /**
         * Set to the book's id by loadBook.
         */
        public String videoId;

        public CacheAdapter(QTBookActivity activity) {
            super(activity);
        }

        /** Shows each row's state anew. */
        public void refresh() {
            // Marks every row as changed, so onBindViewHolder runs again and recomputes each
            // video's progress and download state.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /** The book's videos: download one (on mobile data after a warning) or all, a whole one can be played. */
    public static class VideoHolder extends CacheAdapter {
        public VideoHolder(QTBookActivity activity) {
            super(activity);
        }

        public static class VideoItemHolder extends RecyclerView.ViewHolder {
            public VideoItemHolder(View itemView) {
                super(itemView);
            }

            public static View getPlayView(VideoItemHolder h) {
                return h.itemView.findViewById(R.id.tv_video_play);
            }

            public static View getPauseView(VideoItemHolder h) {
                return h.itemView.findViewById(R.id.tv_video_pause);
            }

            public static View getDownloadView(VideoItemHolder h) {
                return h.itemView.findViewById(R.id.tv_video_download);
            }

            public static View getProgressContainer(VideoItemHolder h) {
                return h.itemView.findViewById(R.id.fl_video_progress);
            }

            public static RoundProgressBar getProgressBar(VideoItemHolder h) {
                return h.itemView.findViewById(R.id.rpb_video);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoItemHolder holder, int position) {
            VideoBean video = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_video_name)).setText(video.name);
            // The shared manager is given this book's id before progress and download state are
            // asked for.
            VideoDownloadManager.getInstance().setBookId(activity.book.getId());
            int progress = VideoDownloadManager.getInstance().getProgress(activity, video);
            // A video counts as whole only at a progress of exactly 100; loading comes from the
            // manager.
            boolean whole = progress == 100, loading = VideoDownloadManager.getInstance().isDownloading(activity, video);
            // Examples: at progress 100 only play shows; while loading at 40 only the progress
            // ring shows, filled to 40; otherwise only download shows. INVISIBLE keeps each view's
            // space.
            VideoItemHolder.getPlayView(holder).setVisibility(whole ? View.VISIBLE : View.INVISIBLE);
            VideoItemHolder.getDownloadView(holder).setVisibility(whole || loading ? View.INVISIBLE : View.VISIBLE);
            VideoItemHolder.getProgressContainer(holder).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            VideoItemHolder.getProgressBar(holder).setProgress(progress);
            VideoItemHolder.getDownloadView(holder).setOnClickListener(new VideoDownloadClickListener(this, video, holder));
            // The file to play is looked up by the book's id and the video.
            VideoItemHolder.getPlayView(holder).setOnClickListener(v -> play(activity, VideoDownloadManager.getFile(activity, activity.book.getId(), video)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtbook);
        // The "bean" extra must be present, because its name is read on the next line.
        book = (BookBean) getIntent().getSerializableExtra("bean");
        setupTopBar(true, book.getName(), "", false);
        chapterAdapter = new ChapterAdapter();
        RecyclerView rows = findViewById(R.id.rv_qt_rows);
        rows.setLayoutManager(new LinearLayoutManager(this));
        rows.setAdapter(chapterAdapter);
        RecyclerView videos = findViewById(R.id.rv_qt_videos);
        videos.setLayoutManager(new LinearLayoutManager(this));
        videos.setAdapter(videoHolder);
        // The singleton's listener refreshes the video rows; onDestroy clears it so the manager
        // stops holding this screen.
        VideoDownloadManager.getInstance().listener = videoHolder::refresh;
        // The cache-all confirm is stored through setDialog, while the clear-cache confirm below
        // goes into clearDialog.
        findViewById(R.id.tv_cache_all).setOnClickListener(v -> setDialog(this, ToastUtil.showConfirmDialog(this, "温馨提示",
                "是否缓存全部视频？", "确定", "取消", new QTBookCacheAllListener(videoHolder), new QTBookDismissListener(videoHolder))));
        findViewById(R.id.tv_clear_cache).setOnClickListener(v -> clearDialog = ToastUtil.showConfirmDialog(this, "温馨提示",
                "是否清除全部视频缓存？", "确定", "取消", new ClearCacheClickListener(videoHolder), new DismissDialogClickListener(videoHolder)));
        findViewById(R.id.tv_qt_buy).setOnClickListener(new QTBookBuyClick(host));
        // Created after setContentView, because its constructor looks up the tab views.
        tabAdapter = new TabAdapter();
        loadingDialog = new LoadingDialog(this);
        // Loading starts last, after both adapters exist, because the response handler fills and
        // redraws them.
        loadBook();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the manager's callbacks no longer reach this screen's
        // adapter.
        VideoDownloadManager.getInstance().listener = null;
        super.onDestroy();
    }

    /** A downloaded video plays in a dialog over the screen. */
    public static void play(QTBookActivity a, java.io.File file) {
        // A new VideoView is made for each play, and dismissing the dialog stops its playback.
        android.widget.VideoView player = new android.widget.VideoView(a);
        player.setVideoPath(file.getPath());
        Dialog dialog = new Dialog(a);
        dialog.setContentView(player);
        dialog.setOnDismissListener(d -> player.stopPlayback());
        dialog.show();
        player.start();
    }

    /** The pay screen (23) answers 1 when the book was bought. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the book bought locally and redraws without asking the server again; any other
        // code or result is ignored.
        if (requestCode == 23 && resultCode == 1) {
            book.setBuy(true);
            showBook();
        }
    }

    /** The book's price and rows, then its bought state. */
    public void loadBook() {
        Map<String, String> params = new HashMap<>();
        params.put("id", book.getId());
        // The response is decoded separately for the book, the rows and the videos.
        ApiRequest request = new ApiRequest(params, Request.Method.POST, ApiUrls.BOOK_PACKAGE_URL, response -> {
            BookBean loaded = ResponseParser.parseBook(ResponseParser.decode(response), book.getId());
            // With no book parsed, only the no-data view is shown: the rows, the videos and the
            // buy state stay as they were.
            if (loaded == null) {
                ApiRequest.showNoData(this);
                return;
            }
            book = loaded;
            chapterAdapter.items = ResponseParser.parseChildren(ResponseParser.decode(response));
            videoHolder.items = ResponseParser.parseVideos(ResponseParser.decode(response));
            videoHolder.videoId = book.getId();
            showBook();
            // The buy state is requested only after the book loads, so it uses the server's id.
            loadBuyState();
        }, new BookPriceErrorListener(host));
        // Both requests are tagged with this activity, so Volley's cancelAll can cancel them as a
        // group.
        request.setTag(this);
        SCApplication.requestQueue.add(request);
    }

    public void loadBuyState() {
        loadingDialog.showLoading(this, "加载中...", true, null);
        Map<String, String> params = new HashMap<>();
        params.put("id", book.getId());
        params.put("userId", PrefsUtil.getUserId(this));
        // The user id is sent as a parameter and also given to the response listener.
        ApiRequest request = new ApiRequest(params, Request.Method.POST, ApiUrls.BUY_STATE_URL,
                new QTBookResponseListener(this, PrefsUtil.getUserId(this)), new BookErrorListener(this));
        request.setTag(this);
        SCApplication.requestQueue.add(request);
    }

    public void showBook() {
        ((TextView) findViewById(R.id.tv_qt_name)).setText(book.getName());
        ((TextView) findViewById(R.id.tv_qt_price)).setText(book.isBuy() ? "已购买" : String.format(Locale.US, "¥%.2f", book.getPrice()));
        // Both lists are redrawn from their current items.
        chapterAdapter.notifyDataSetChanged();
        videoHolder.notifyDataSetChanged();
    }

    public static Activity getActivity(QTBookActivity a) {
        return a;
    }

    public static Context getContext(QTBookActivity a) {
        return a;
    }

    public static Dialog getLoadingDialog(QTBookActivity a) {
        return a.loadingDialog;
    }

    public static BookBean getBook(QTBookActivity a) {
        return a.book;
    }

    public static ChapterAdapter getChapterAdapter(QTBookActivity a) {
        return a.chapterAdapter;
    }

    public static Dialog getDialog(QTBookActivity a) {
        return a.dialog;
    }

    public static Dialog setDialog(QTBookActivity a, Dialog dialog) {
        a.dialog = dialog;
        return dialog;
    }

    public static Dialog getClearDialog(QTBookActivity a) {
        return a.clearDialog;
    }

    public static Dialog getDeleteDialog(QTBookActivity a) {
        return a.deleteDialog;
    }

    /**
     * Returns the same dialog as getDeleteDialog.
     */
    public static Dialog getPopup(QTBookActivity a) {
        return a.deleteDialog;
    }

    public static List<Integer> getSelectedPositions(QTBookActivity a) {
        return a.selectedPositions;
    }

    /**
     * Read from preferences on each call rather than cached.
     */
    public static String getUserId(QTBookActivity a) {
        return PrefsUtil.getUserId(a);
    }

    public static BookLoader getBookLoader(QTBookActivity a) {
        return a.bookLoader;
    }

    public static Handler getHandler(QTBookActivity a) {
        return a.handler;
    }

    public static BookLoadedCallback getCallback(QTBookActivity a) {
        return a.callback;
    }
}
