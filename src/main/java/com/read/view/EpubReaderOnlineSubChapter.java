/*
 * A custom view that reads an e-book one chapter at a time. The host activity calls init, which
 * sets the book, the text size, the bought flag and the starting chapter. loadChapters takes
 * titles from the unpacked epub's xhtml files if they exist, otherwise from the server.
 * loadContent reads the current chapter from the file, then from DownloadCache, then from the
 * server, and saves the position under readIndex_ plus the book id. Server requests are tagged
 * with this view, so release cancels them. onDraw paints the cover on chapter 0, the title, the
 * text wrapped by character count, and the time and battery line.
 */
package com.read.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.Request;
import com.example.stk.EpubReaderOnlineSubChapterActivity;
import com.example.stk.SCApplication;
import com.tools.bean.BookBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.download.cache.DownloadCache;

/**
 * The e-book reader: one chapter's text at a time, from the book's unpacked epub or from
 * the server, which gives an unbought book's chapters past its free ones only as a notice. A tap on
 * the right half turns to the next chapter, on the left half to the previous one.
 */
public class EpubReaderOnlineSubChapter extends View {
    public Activity activity;
    /**
     * plat is set by both setAPPMakePlat and loadNetPlat, and sent with every content request.
     */
    public String bookDir, bookId, coverUrl, plat, zhentiInfo;
    public BookBean book;
    /** Chapter titles; the files of a local book, in the same order. */
    public List<String> chapters = new ArrayList<>();
    public List<File> files = new ArrayList<>();
    /**
     * Zero-based chapter index, shared by the title list, the file list, the cache key and the
     * saved position.
     */
    public int index;
    public String title = "", text = "";
    public boolean buy, landscape;
    /** The chapter shown is one the server keeps for buyers. */
    public boolean locked;
    /**
     * Drawn at the bottom of the view and updated by setTime and setBattery.
     */
    public String time = "", battery = "";
    public Bitmap cover;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EpubReaderOnlineSubChapter(Context context) {
        super(context);
    }

    public EpubReaderOnlineSubChapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAPPMakePlat(String plat) {
        this.plat = plat;
    }

    public void loadNetPlat(String plat) {
        this.plat = plat;
    }

    public void setZhentiInfo(String info) {
        zhentiInfo = info;
    }

    public void init(Activity activity, String bookDir, String bookId, BookBean book, String coverUrl, int textSize) {
        this.activity = activity;
        this.bookDir = bookDir;
        this.bookId = bookId;
        this.book = book;
        this.coverUrl = coverUrl;
        // The text size is in sp and becomes pixels: 18 at a scaled density of 2.0 gives 36 px.
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        // The host must be an EpubReaderOnlineSubChapterActivity, otherwise these casts throw. The
        // book counts as bought if either the activity or the saved preferences say so.
        buy = EpubReaderOnlineSubChapterActivity.isBuy((EpubReaderOnlineSubChapterActivity) activity) || PrefsUtil.hasBought(activity, bookId);
        int chapIndex = EpubReaderOnlineSubChapterActivity.getChapIndex((EpubReaderOnlineSubChapterActivity) activity);
        // A negative chapIndex means the activity named no chapter, so the saved position for this
        // book is used, or 0 if none was saved.
        index = chapIndex >= 0 ? chapIndex : PrefsUtil.prefs(activity).getInt("readIndex_" + bookId, 0);
    }

    public void initViews(Activity activity) {
        setBackgroundColor(Color.rgb(0xF5, 0xEF, 0xDC));
        setTime(System.currentTimeMillis());
    }

    public void initMenu(Activity activity) {
        setClickable(true);
    }

    public void initSettings(Activity activity) {
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    /** The chapter list: the unpacked epub's chapter files, or the server's list. */
    public void loadChapters() {
        String dir = PrefsUtil.getBookPath(getContext(), bookId);
        // With no book path, or an OEBPS entry that is not a directory (listFiles gives null), the
        // code falls through to the server list.
        File[] local = TextUtils.isEmpty(dir) ? null : new File(dir, "OEBPS").listFiles((d, name) -> name.endsWith(".xhtml"));
        if (local != null && local.length > 0) {
            // Files are sorted by pathname character by character, so ch10.xhtml comes before
            // ch2.xhtml.
            Arrays.sort(local);
            files = Arrays.asList(local);
            chapters.clear();
            // Each whole file is read here just to take its title.
            for (File f : local) chapters.add(read(f)[0]);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        // The chapter list is replaced only when the reply parses; if it fails, the old list
        // stays. There is no error listener.
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.BOOK_CHAPTERS_URL, response -> {
            try {
                JSONArray list = new JSONObject(response).getJSONArray("chapters");
                chapters.clear();
                for (int i = 0; i < list.length(); i++) chapters.add(list.getString(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, null).setTag(this));
    }

    /** The title and text of a chapter file. */
    static String[] read(File file) {
        try {
            String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // The pattern must match the whole document. Without a <title> it does not match, and
            // replaceAll returns the entire HTML as the title.
            String title = html.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
            // Each </p> becomes a line break before all tags are removed, so <p>a</p><p>b</p>
            // gives "a\nb".
            String body = html.replaceAll("(?s).*<body>(.*)</body>.*", "$1").replaceAll("</p>", "\n").replaceAll("<[^>]+>", "").trim();
            return new String[]{title, body};
        } catch (Exception e) {
            // An unreadable file gives an empty title and empty text instead of an exception.
            return new String[]{"", ""};
        }
    }

    /** The current chapter's text: from the epub, the cache, or the server for the user. */
    public void loadContent() {
        // The position is saved before loading, so it is kept even if the load fails.
        PrefsUtil.prefs(getContext()).edit().putInt("readIndex_" + bookId, index).apply();
        if (!files.isEmpty()) {
            // With local files, the index is capped at the last file.
            show(read(files.get(Math.min(index, files.size() - 1))));
            return;
        }
        // Cache keys are the book id and the index joined by "_", for example "42_3".
        String[] cached = DownloadCache.getInstance().chapters.get(bookId + "_" + index);
        if (cached != null) {
            // Only full chapter text (result 1) is ever put in the cache, so a cached chapter is
            // never locked.
            locked = false;
            show(cached);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("index", String.valueOf(index));
        params.put("userId", PrefsUtil.getUserId(getContext()));
        params.put("plat", String.valueOf(plat));
        // The index is copied because the reader can move to another chapter before the reply
        // arrives.
        final int asked = index;
        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.BOOK_CONTENT_URL, response -> {
            try {
                JSONObject answer = new JSONObject(response);
                // When result is 1 the text comes from "content"; otherwise the server's "msg"
                // notice is shown in its place.
                String[] chapter = {answer.optString("title"), answer.optString(answer.optInt("result") == 1 ? "content" : "msg")};
                if (answer.optInt("result") == 1) DownloadCache.getInstance().chapters.put(bookId + "_" + asked, chapter);
                // A reply for a chapter the reader has already left is still cached but not shown.
                if (asked == index) {
                    locked = answer.optInt("result") != 1;
                    show(chapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> show(new String[]{title, "网络不给力哦，请稍后重试"})).setTag(this));
    }

    void show(String[] chapter) {
        title = chapter[0];
        text = chapter[1];
        invalidate();
    }

    public void release() {
        // Cancels every queued or running request tagged with this view, which is how each chapter
        // request is tagged.
        SCApplication.requestQueue.cancelAll(this);
    }

    public void pause() {
        PrefsUtil.prefs(getContext()).edit().putInt("readIndex_" + bookId, index).apply();
    }

    public void resume() {
        invalidate();
    }

    /** Back from a screen that moved the reading position: reads it again. */
    public void refreshProgress() {
        // If nothing has been saved for this book, the current index is used.
        jumpTo(PrefsUtil.prefs(getContext()).getInt("readIndex_" + bookId, index));
    }

    /** A result that names a chapter (chapIndex) opens it. */
    public void handleResult(Intent data) {
        // Without data, or without a "chapIndex" extra, the position does not change.
        if (data != null && data.hasExtra("chapIndex")) jumpTo(data.getIntExtra("chapIndex", index));
    }

    /** Opens the chapter at startPoint. */
    public void jumpTo(int startPoint) {
        int count = Math.max(chapters.size(), files.size());
        // The index is clamped to the known chapters: with 5 chapters, 7 becomes 4 and -1 becomes
        // 0. With no chapters known, only the lower bound of 0 applies.
        index = Math.max(0, count > 0 ? Math.min(startPoint, count - 1) : startPoint);
        loadContent();
    }

    public void reloadNotes() {
        invalidate();
    }

    /** A purchase: the current chapter is asked for again. */
    public void setBuy(boolean buy) {
        this.buy = buy;
        // Removing the cached copy makes loadContent ask the server again when there are no local
        // files, instead of showing the old copy.
        DownloadCache.getInstance().chapters.remove(bookId + "_" + index);
        loadContent();
    }

    public boolean canExit() {
        return true;
    }

    public void exit() {
        activity.finish();
    }

    public void setVideoType(int type) {
        landscape = type == 1;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void setCover(String path) {
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            cover = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setTime(long now) {
        // Uses a 24-hour clock, so 14:05 is shown as "14:05".
        time = new SimpleDateFormat("HH:mm").format(new Date(now));
        invalidate();
    }

    public void setBattery(int level) {
        battery = level + "%";
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap on the right half moves forward and a tap on the left half moves back; only
            // the finger lifting counts.
            boolean next = event.getX() > getWidth() / 2f;
            BookBean info = ((EpubReaderOnlineSubChapterActivity) activity).bookBean;
            // Moving forward from a locked chapter opens the pay screen when the host has a book
            // bean. Moving back, or having no bean, jumps as usual.
            if (next && locked && info != null) {
                // past the trial: the book is bought on the pay screen (its result 27 unlocks it)
                activity.startActivityForResult(new android.content.Intent(activity, com.example.stk.PayActivity.class).putExtra("bean", info), 27);
            } else {
                // Going back from chapter 0 asks for -1, which jumpTo clamps to 0, so chapter 0
                // reloads.
                jumpTo(next ? index + 1 : index - 1);
            }
        }
        // Returning true consumes every touch event, including the ones that do nothing.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The left margin is one text size and the first baseline sits at two text sizes.
        float size = paint.getTextSize(), x = size, y = size * 2;
        if (cover != null && index == 0) {
            // The cover is scaled into a box 6 by 8 text sizes, so at 36 px it is 216×288 px, and
            // the title moves down 10 text sizes.
            canvas.drawBitmap(cover, null, new android.graphics.RectF(x, y, x + size * 6, y + size * 8), paint);
            y += size * 10;
        }
        canvas.drawText(title, x, y, paint);
        y += size * 2;
        // Characters per line assume every character is one text size wide. At a width of 1080 and
        // a size of 36, that is (1080 − 72) / 36 = 28.
        int perLine = Math.max(1, (int) ((getWidth() - 2 * x) / size));
        for (String paragraph : text.split("\n")) {
            for (int i = 0; i < paragraph.length(); i += perLine) {
                canvas.drawText(paragraph.substring(i, Math.min(paragraph.length(), i + perLine)), x, y, paint);
                // Lines are 1.5 text sizes apart, and any that fall below the view's height are
                // clipped.
                y += size * 1.5f;
            }
        }
        // The time and battery sit one text size above the bottom edge, on top of any text drawn
        // there.
        canvas.drawText(time + "  " + battery, x, getHeight() - size, paint);
    }
}
