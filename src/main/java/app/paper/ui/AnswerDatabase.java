/*
 * SQLite store in answers.db of this device's answers and favourite flags, scoped by the user and
 * bank given at construction. save writes an answer and works out its wrong-question flag; the
 * query methods turn rows back into model objects; updateData and markSynced stamp a paper's rows
 * after an upload; the favourite methods keep one row per question. Several methods take a user or
 * bank argument that replaces the matching field.
 */
package app.paper.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

import app.common.util.PrefsUtil;
import app.paper.model.AnswerRecord;
import app.exam.bean.Question;

/**
 * The user's answers on this device, one row per user, question bank, paper and question. A row
 * is in the wrong-question list from a wrong answer on; a right answer takes it out while the
 * setting "tk_remove_setting" is on (empty).
 */
public class AnswerDatabase extends SQLiteOpenHelper {
    public final Context context;
    public final String userId;
    public final String courseId;

    public AnswerDatabase(Context context, String userId, String courseId) {
        super(context, "answers.db", null, 1);
        this.context = context;
        this.userId = userId;
        this.courseId = courseId;
    }

    /** The answers of one user in one question bank. */
    public static AnswerDatabase open(Context context, String userId, String courseId) {
        return new AnswerDatabase(context, userId, courseId);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key lets save replace an earlier answer instead of adding a second
        // row; wrong is the list flag (0 or 1), synced stays 0 until markSynced.
        db.execSQL("CREATE TABLE answer (user_id TEXT, course_id TEXT, paper_id TEXT, question_id TEXT, chapter_id TEXT,"
                + " type TEXT, content TEXT, answer TEXT, user_answer TEXT, result_state TEXT, wrong INTEGER DEFAULT 0,"
                + " data TEXT, synced INTEGER DEFAULT 0, time INTEGER, PRIMARY KEY (user_id, course_id, paper_id, question_id))");
        db.execSQL("CREATE TABLE favorite (user_id TEXT, course_id TEXT, paper_id TEXT, question_id TEXT, favorite_id TEXT,"
                + " flag TEXT, synced INTEGER, PRIMARY KEY (user_id, course_id, paper_id, question_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores an answer; it waits for the upload until markSynced. */
    public void save(AnswerRecord record) {
        // Key columns in primary-key order, used to look up the row this record will replace;
        // record.id serves as the question id.
        String[] key = {userId, courseId, record.paperId, record.id};
        boolean wrong = "-1".equals(record.resultState);
        // The stored flag is read back unless the answer is wrong, or is right while the setting
        // is empty. Example: a row with wrong=1 answered right with the setting empty skips the
        // read and is written with 0; with the setting non-empty, or result "0", the read keeps 1.
        if (!wrong && (!"1".equals(record.resultState) || !TextUtils.isEmpty(PrefsUtil.getString(context, "tk_remove_setting")))) {
            try (Cursor c = getReadableDatabase().rawQuery("SELECT wrong FROM answer WHERE user_id=? AND course_id=? AND paper_id=? AND question_id=?", key)) {
                // No earlier row gives false, so an unjudged first answer starts outside the list.
                wrong = c.moveToFirst() && c.getInt(0) == 1;
            }
        }
        ContentValues row = new ContentValues();
        row.put("user_id", userId);
        row.put("course_id", courseId);
        row.put("paper_id", record.paperId);
        row.put("question_id", record.id);
        row.put("chapter_id", record.chapterId);
        row.put("type", record.type);
        row.put("content", record.content);
        row.put("answer", record.answer);
        row.put("user_answer", record.userAnswer);
        row.put("result_state", record.resultState);
        row.put("wrong", wrong ? 1 : 0);
        row.put("time", record.time);
        // REPLACE deletes the old row and inserts this one, so data and synced, not put here, fall
        // back to null and 0: every re-save waits for upload again.
        getWritableDatabase().insertWithOnConflict("answer", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Rows of one paper, oldest first; the user comes from the argument while the bank comes from
     * the field. Returns an empty list when nothing is stored.
     */
    public ArrayList<AnswerRecord> queryRecords(String userId, String paperId) {
        ArrayList<AnswerRecord> records = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT question_id, chapter_id, type, content, answer, user_answer, result_state, time"
                + " FROM answer WHERE user_id=? AND course_id=? AND paper_id=? ORDER BY time", new String[]{userId, courseId, paperId})) {
            while (c.moveToNext()) {
                AnswerRecord r = new AnswerRecord();
                r.id = r.questionId = c.getString(0);
                r.paperId = paperId;
                r.chapterId = c.getString(1);
                r.type = c.getString(2);
                r.content = c.getString(3);
                r.answer = c.getString(4);
                r.userAnswer = c.getString(5);
                r.resultState = c.getString(6);
                r.time = c.getLong(7);
                records.add(r);
            }
        }
        return records;
    }

    /** The wrong-question list, newest first. */
    public ArrayList<Question> queryErrorQuestions(String userId, String bankId) {
        ArrayList<Question> questions = new ArrayList<>();
        // Both user and bank come from the arguments, not the fields; rows of every paper are
        // included as long as wrong is 1.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT question_id, paper_id, chapter_id, content, time FROM answer"
                + " WHERE user_id=? AND course_id=? AND wrong=1 ORDER BY time DESC", new String[]{userId, bankId})) {
            while (c.moveToNext()) {
                Question q = new Question();
                q.id = c.getString(0);
                q.paperId = c.getString(1);
                q.chapterId = c.getString(2);
                q.content = c.getString(3);
                q.time = c.getLong(4);
                questions.add(q);
            }
        }
        return questions;
    }

    /** Keeps what the server answered to a paper's upload. */
    public void updateData(String courseId, String paperId, String data) {
        ContentValues row = new ContentValues();
        row.put("data", data);
        // Stamps every answer row of the paper for this user and the given bank; with no saved
        // rows nothing changes.
        getWritableDatabase().update("answer", row, "user_id=? AND course_id=? AND paper_id=?", new String[]{userId, courseId, paperId});
    }

    public void markSynced(String courseId, String paperId) {
        ContentValues row = new ContentValues();
        row.put("synced", 1);
        // A later save of any of these questions replaces its row and resets synced to 0.
        getWritableDatabase().update("answer", row, "user_id=? AND course_id=? AND paper_id=?", new String[]{userId, courseId, paperId});
    }

    /** The question is a favourite of the user; synced says whether the server took it. */
    public void markFavorited(String courseId, AnswerRecord record, boolean synced) {
        saveFavorite(courseId, record, "1", synced);
    }

    public void markUnfavorited(String courseId, AnswerRecord record, boolean synced) {
        saveFavorite(courseId, record, "0", synced);
    }

    /**
     * Shared by markFavorited ("1") and markUnfavorited ("0"); REPLACE overwrites the question's
     * earlier favourite row, including its favorite_id.
     */
    void saveFavorite(String courseId, AnswerRecord record, String flag, boolean synced) {
        ContentValues row = new ContentValues();
        row.put("user_id", userId);
        row.put("course_id", courseId);
        row.put("paper_id", record.paperId);
        row.put("question_id", record.id);
        row.put("favorite_id", record.favoriteId);
        row.put("flag", flag);
        row.put("synced", synced ? 1 : 0);
        getWritableDatabase().insertWithOnConflict("favorite", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the user's answers of a paper (the history row's answer id is its paper id), in every bank. */
    public void deleteRecord(String answerId) {
        // No course_id condition, unlike updateData and markSynced; favourite rows of the paper
        // are left in place.
        getWritableDatabase().delete("answer", "user_id=? AND paper_id=?", new String[]{userId, answerId});
    }
}
