/*
 * Runs the wrong-question import. It posts the user id and bank id, saves each row of the returned
 * JSON array as a local answer record, then reports on the UI thread. count serves as the success
 * flag: it leaves -1 only after every row is saved and the database is closed.
 */
package app.listener;

import android.app.Activity;

import com.example.stk.ErrorRedoNewActivity;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

import app.common.net.NetworkUtils;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.core.task.Task;
import app.paper.model.AnswerRecord;
import app.paper.ui.AnswerDatabase;

/**
 * Imports the user's wrong questions of the question bank from the cloud into the local answers,
 * then closes the loading dialog and shows the list again.
 */
public class ErrorRedoImportTask implements Task {
    public final ErrorRedoImportClickListener listener;

    public ErrorRedoImportTask(ErrorRedoImportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        ErrorRedoNewActivity owner = listener.host.holder.activity;
        Activity activity = ErrorRedoNewActivity.getActivity(owner);
        String userId = PrefsUtil.getUserId(activity);
        String bankId = ErrorRedoNewActivity.getQuestionId(owner);
        // The value stays -1 if anything throws, even after some rows were saved, so the toast
        // then reports failure.
        int count = -1;
        try {
            // The response must be a JSON array; anything else throws and ends in the catch.
            JSONArray rows = new JSONArray(NetworkUtils.post(activity, ApiUrls.ERROR_IMPORT_URL, Arrays.asList(
                    new BasicNameValuePair("userID", userId), new BasicNameValuePair("questionID", bankId))));
            AnswerDatabase database = AnswerDatabase.open(activity, userId, bankId);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                AnswerRecord record = new AnswerRecord();
                // id and questionId both take the server's id. id and paperId are required, since
                // getString throws when they are absent, while the optional fields default to
                // empty text or 0.
                record.id = record.questionId = row.getString("id");
                record.paperId = row.getString("paperId");
                record.chapterId = row.optString("chapterId");
                record.type = row.optString("type");
                record.content = row.optString("content");
                record.answer = row.optString("answer");
                record.userAnswer = row.optString("userAnswer");
                // Every imported row gets result state "-1", whatever the server sent.
                record.resultState = "-1";
                record.time = row.optLong("time");
                database.save(record);
            }
            database.close();
            count = rows.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With 5 rows the toast reads 已导入5道错题; an empty array gives count 0, which still counts as
        // success.
        String message = count < 0 ? "导入失败，请稍后重试" : "已导入" + count + "道错题";
        // The dialog, list reload and toast touch views, so they run on the UI thread whether the
        // import worked or not.
        activity.runOnUiThread(() -> {
            ErrorRedoNewActivity.getDialog(owner).dismiss();
            ErrorRedoNewActivity.reloadQuestions(owner);
            ToastUtil.show(activity, message);
        });
    }
}
