package app.download;

import android.app.Activity;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.helper.DisplayUtil;
import app.common.net.ResponseParser;
import app.paper.model.AnswerRecord;
import app.paper.model.Question;
import app.paper.ui.AnswerDatabase;

/**
 * A paper from a question bank's downloaded copy (one "{paper id}.json" per paper in the bank's
 * folder). The id is a paper's or a bank's; the constructor throws when no local paper has it.
 */
public class ExamLoader {
    public final Activity activity;
    /** The bank whose copy holds the paper. */
    public String bankId;

    public ExamLoader(Activity activity, String id) {
        this.activity = activity;
        File[] banks = new File(DisplayUtil.getCachePath(activity, "")).listFiles();
        for (int i = 0; banks != null && i < banks.length && bankId == null; i++) {
            String[] papers = banks[i].list();
            if (new File(banks[i], id + ".json").isFile() || banks[i].getName().equals(id) && papers != null && papers.length > 0) {
                bankId = banks[i].getName();
            }
        }
        if (bankId == null) throw new IllegalStateException("no local paper " + id);
    }

    /** The paper with its questions, each carrying the user's saved answer. */
    public Question load(String paperId, String userId) {
        try {
            File file = new File(DisplayUtil.getCachePath(activity, bankId), paperId + ".json");
            JSONObject paper = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Question q = ResponseParser.parse(paperId, bankId, new JSONObject().put("paper", paper).put("questions", paper.getJSONArray("questions")).toString());
            for (AnswerRecord saved : AnswerDatabase.open(activity, userId, bankId).queryRecords(userId, paperId)) {
                for (AnswerRecord r : q.items) {
                    if (r.id.equals(saved.id)) {
                        r.userAnswer = saved.userAnswer;
                        r.resultState = saved.resultState;
                    }
                }
            }
            return q;
        } catch (Exception e) {
            e.printStackTrace();
            return new Question();
        }
    }
}
