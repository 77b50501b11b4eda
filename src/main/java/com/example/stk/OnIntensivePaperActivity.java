package com.example.stk;

import app.paper.ui.OnlineQuizLoader;
import app.paper.ui.QuizSource;

/** The intensive paper from the server: the bank's questions not yet answered right. Answers request 50. */
public class OnIntensivePaperActivity extends PaperActivity {
    @Override
    public QuizSource newLoader() {
        return new OnlineQuizLoader(this, paperId, questionId);
    }
}
