/*
 * Fetches a book's download count and read count with two sequential POSTs to ApiUrls.countApiUrl,
 * then passes both numbers to the activity's showCounts. Each request carries method, platNum and
 * bookId. Each reply is unwrapped by ResponseParser and parsed as an int.
 */
package app.listener;

import app.common.net.NetworkUtils;
import app.common.net.ResponseParser;
import app.core.task.Task;
import app.common.util.ApiUrls;

import com.example.stk.BookInfoBaseActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DownloadCountTask implements Task {
    public final BookInfoBaseActivity activity;
    public final int platNum;
    public final String bookId;

    public DownloadCountTask(BookInfoBaseActivity activity, int platNum, String bookId) {
        this.activity = activity;
        this.platNum = platNum;
        this.bookId = bookId;
    }

    @Override
    public void execute() {
        try {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("method", "GetDownloadCount"));
            // Concatenating with an empty string gives the decimal text of platNum, e.g. 3 becomes
            // "3".
            params.add(new BasicNameValuePair("platNum", "" + platNum));
            params.add(new BasicNameValuePair("bookId", bookId));
            
            String result = NetworkUtils.post(BookInfoBaseActivity.getActivity(activity), ApiUrls.countApiUrl, params);
            String downloadCount = ResponseParser.unwrap(result);
            
            // The same list is cleared and refilled, so the second request carries only the
            // read-count parameters.
            params.clear();
            params.add(new BasicNameValuePair("method", "GetReadCount"));
            params.add(new BasicNameValuePair("platNum", "" + platNum));
            params.add(new BasicNameValuePair("bookId", bookId));
            
            result = NetworkUtils.post(BookInfoBaseActivity.getActivity(activity), ApiUrls.countApiUrl, params);
            String readCount = ResponseParser.unwrap(result);
            
            // Parsing waits until both replies arrive. A non-numeric reply from either request
            // throws, so showCounts is skipped and only the stack trace is printed.
            int download = Integer.parseInt(downloadCount);
            int read = Integer.parseInt(readCount);
            activity.showCounts(download, read);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void onProgress(int progress) {
    }
}
