/*
 * Turns the server's exam response into the report's question list and shows it. A decoding or
 * parsing failure takes the same path as a network error.
 */
package app.listener;

import com.android.volley.Response;
import com.example.stk.ExamReportActivity;

import app.common.net.ResponseParser;

/** The exam paper from the server, with the user's answers: shown as the report. */
public class ExamLoadResponseListener implements Response.Listener<String> {
    public final ExamLoadTask holder;

    public ExamLoadResponseListener(ExamLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(String response) {
        try {
            // The response is decoded first, then passed to parse with the exam id and an empty
            // second argument; the parsed items replace the activity's questions.
            holder.activity.questions = ResponseParser.parse(ExamReportActivity.getExamId(holder.activity), "",
                    ResponseParser.decode(response)).items;
            ExamReportActivity.showQuestions(holder.activity);
        } catch (Exception e) {
            e.printStackTrace();
            // A local parse failure is reported through the error listener, so the user sees one
            // error path.
            new ExamReportErrorListener(holder).onErrorResponse(null);
        }
    }
}
