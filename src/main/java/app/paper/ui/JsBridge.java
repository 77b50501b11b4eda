/*
 * Object a WebView page calls into; each method forwards to the QuestionListener given at
 * construction. With no listener, query methods answer an empty string (canEditNote answers
 * "true") and action methods do nothing. Methods other than updateAudioRect and playVideo run on
 * the thread the page calls on, and query methods block the page until they return.
 */
package app.paper.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object "do_question" of a page: passes the page's calls to the listener. The page calls on
 * its own thread; the audio player's place and play, which change views, are passed on the main
 * thread, in the order called.
 */
public class JsBridge {
    public final Context context;
    public final QuestionListener listener;
    /**
     * Created with the main looper, so posts from the page's thread run on the UI thread.
     */
    public final Handler main = new Handler(Looper.getMainLooper());

    public JsBridge(Context context, QuestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @JavascriptInterface
    public void updateAudioRect(String id, String x, String y, String w, String h, String composeIdx) {
        // The strings arrive from the page unparsed; the listener receives them as given, later,
        // on the main thread.
        if (listener != null) main.post(() -> listener.updateAudioRect(id, x, y, w, h, composeIdx));
    }

    @JavascriptInterface
    public String getChoice(int i) {
        return listener == null ? "" : listener.getChoice(i);
    }

    @JavascriptInterface
    public String getContentHtml(int i) {
        return listener == null ? "" : listener.getContentHtml(i);
    }

    @JavascriptInterface
    public String getCurrentTitle() {
        return listener == null ? "" : listener.getCurrentTitle();
    }

    @JavascriptInterface
    public String getQuestionType(int i) {
        return listener == null ? "" : listener.getQuestionType(i);
    }

    @JavascriptInterface
    public String submitAnswer(String answer) {
        // The page's answer goes in and the listener's reply string comes back to the page
        // synchronously.
        return listener == null ? "" : listener.submitAnswer(answer);
    }

    @JavascriptInterface
    public void saveAnswer(String answer, int i) {
        if (listener != null) listener.saveAnswer(answer, i);
    }

    @JavascriptInterface
    public void refreshPage(int i) {
        if (listener != null) listener.refreshPage(i);
    }

    @JavascriptInterface
    public void refreshPaper() {
        if (listener != null) listener.refreshPaper();
    }

    @JavascriptInterface
    public String canEditNote(int i) {
        return listener == null ? "true" : listener.canEditNote(i);
    }

    @JavascriptInterface
    public void playVideo(long ms) {
        if (listener != null) main.post(() -> listener.playVideo(ms));
    }

    @JavascriptInterface
    public void openImagePreview(String url) {
        if (listener != null) listener.openImagePreview(url);
    }

    @JavascriptInterface
    public void openKnowledgePoint(String url) {
        if (listener != null) listener.openKnowledgePoint(url);
    }

    @JavascriptInterface
    public void openNote() {
        if (listener != null) listener.openNote();
    }

    /** "1" on an exam's paper: a picked answer shows neither the answer nor the analysis before the hand-in. */
    @JavascriptInterface
    public String isExam() {
        // Checks the context's type first, so a bridge built on any other context always reports
        // "0".
        return context instanceof com.example.stk.PaperActivity && ((com.example.stk.PaperActivity) context).isExam == 1 ? "1" : "0";
    }

    @JavascriptInterface
    public String getCurrentUrl() {
        return listener == null ? "" : listener.getCurrentUrl();
    }
}
