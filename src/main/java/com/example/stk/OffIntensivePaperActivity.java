/*
 * Builds one paper, under this screen's paperId, from every downloaded paper of the bank, keeping
 * the answer records whose resultState is not "1".
 */
package com.example.stk;

import java.io.File;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;
import app.download.ExamLoader;
import app.paper.model.AnswerRecord;
import app.paper.model.Question;
import app.paper.ui.PracticeLoader;
import app.paper.ui.QuizSource;

/** The intensive paper from the bank's downloaded copy: its questions not yet answered right here. */
public class OffIntensivePaperActivity extends PaperActivity {
    @Override
    public QuizSource newLoader() {
        return new PracticeLoader(this, paperId, questionId) {
            @Override
            public void loadQuestions(QuizSource.QuizCallback callback) {
                ExamLoader local = new ExamLoader(OffIntensivePaperActivity.this, questionId);
                Question paper = new Question();
                paper.id = paperId;
                // Each cached file name less ".json" is taken as a paper id, so "12.json" loads
                // paper "12"; a missing folder lists null and yields an empty paper.
                String[] files = new File(DisplayUtil.getCachePath(context, local.bankId)).list();
                for (int i = 0; files != null && i < files.length; i++) {
                    for (AnswerRecord r : local.load(files[i].replace(".json", ""), PrefsUtil.getUserId(context)).items) {
                        // A record with resultState "1" is skipped; any other value, null
                        // included, is kept.
                        if (!"1".equals(r.resultState)) paper.items.add(r);
                    }
                }
                callback.onLoaded(paper);
            }
        };
    }
}
