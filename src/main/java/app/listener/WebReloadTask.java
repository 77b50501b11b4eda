/*
 * Runnable that reloads the BookWebActivity WebView when run, ignoring any exception the reload
 * throws.
 */
package app.listener;

import com.example.stk.BookWebActivity;

public class WebReloadTask implements Runnable {

    public final BookWebActivity activity;

    public WebReloadTask(BookWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            BookWebActivity.getWebView(activity).reload();
        }catch (Exception ignore){}
    }
}
