/*
 * Runnable sending one JavaScript call with a single string argument to the paper's web views.
 */
package app.paper.ui;

import android.webkit.WebView;

import com.shengcai.yjjzs.R;
import com.tk.util.CardView;
import com.tk.util.PaperView;

/** Runs a page function on the cards and the stem: action 0 calls it on the current card only. */
public class PostJsRunnable implements Runnable {
    public final PaperView paperView;
    public final int action;
    public final String function, arg;

    public PostJsRunnable(PaperView paperView, int action, String function, String arg) {
        this.paperView = paperView;
        this.action = action;
        this.function = function;
        this.arg = arg;
    }

    @Override
    public void run() {
        // The argument is JSON-quoted, so quotes and backslashes are escaped: function f with arg
        // x gives javascript:f("x"), and a null arg becomes the string "null".
        String js = "javascript:" + function + "(" + org.json.JSONObject.quote(String.valueOf(arg)) + ")";
        if (action == 0) {
            if (paperView.currentCard != null) paperView.currentCard.webView.loadUrl(js);
            return;
        }
        // Any other action reaches each built card's wv_question view, skipping null slots, then
        // the stem page if present.
        for (CardView card : paperView.cards) {
            if (card != null) ((WebView) card.findViewById(R.id.wv_question)).loadUrl(js);
        }
        if (paperView.composeWebView != null) paperView.composeWebView.loadUrl(js);
    }
}
