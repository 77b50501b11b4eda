package app.paper.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A question of a paper, as the paper screens and the answer records carry it. resultState is
 * "1" right, "-1" wrong, "0" not judged. A paper is a Question holding its questions in items.
 */
public class Question {
    public String id, questionId, paperId, chapterId, type, content, answer, userAnswer;
    public String resultState = "0", finishedState = "0";
    public String productId, title, options, analysis, knowledge, knowledgeUrl, resourcePath, videoUrl, videoPoster,
            mediaUrl, composeContent, groupName, groupNo, favoriteId, favoriteFlag;
    public int composeIndex, groupIndex, groupId;
    /** Minutes allowed for a paper taken as an exam. */
    public int time;
    public boolean isCompose, locked, answered;
    /** The answer counts of this question; statistics is the same object once the server sent them. */
    public QuestionStats stats = new QuestionStats();
    public QuestionStats statistics;
    public JSONObject note;
    public ArrayList<AnswerRecord> items = new ArrayList<>();

    public JSONObject getNote() {
        return note;
    }

    public void setNote(JSONObject note) {
        this.note = note;
    }
}
