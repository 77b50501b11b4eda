/*
 * Keeps the favourites filtering of OnCollectionsPaperActivity but swaps the loader: questions
 * come from the downloaded copy of the paper, read for the stored user and handed to the callback
 * synchronously.
 */
package com.example.stk;

import app.common.util.PrefsUtil;
import app.download.ExamLoader;
import app.paper.ui.PracticeLoader;
import app.paper.ui.QuizSource;

/** A paper's favourite questions, the paper from the downloaded copy. */
public class OffCollectionsPaperActivity extends OnCollectionsPaperActivity {
    @Override
    public QuizSource newLoader() {
        return new PracticeLoader(this, paperId, questionId) {
            @Override
            public void loadQuestions(QuizSource.QuizCallback callback) {
                callback.onLoaded(new ExamLoader(OffCollectionsPaperActivity.this, paperId).load(paperId, PrefsUtil.getUserId(context)));
            }
        };
    }
}
