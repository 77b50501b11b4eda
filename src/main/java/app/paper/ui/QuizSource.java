package app.paper.ui;

import app.paper.model.AnswerRecord;
import app.paper.model.Question;

/** Where a paper's questions come from. */
public interface QuizSource {
    interface QuizCallback {
        void onLoaded(Question paper);

        void onError(String msg);
    }

    void loadQuestions(QuizCallback callback);

    /** Fetches a question whose content is not loaded yet. */
    void loadQuestion(AnswerRecord question, QuestionLoadCallback callback);

    void select(int index);

    void onChanged(int index);

    void reset();

    /** "true" when an answer is judged as soon as it is given. */
    String getLabel(int index);
}
