package app.paper.model;

/** How often a question was answered, and answered wrong, by this user and by everyone. */
public class QuestionStats {
    public int answerCount, totalAnswerCount, wrongCount, totalWrongCount;
    public String firstWrongAnswer;
}
