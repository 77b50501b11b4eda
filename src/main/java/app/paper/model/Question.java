package app.paper.model;

/**
 * A question of a paper, as the paper screens and the answer records carry it. resultState is
 * "1" right, "-1" wrong, "0" not judged.
 */
public class Question {
    public String id, questionId, paperId, chapterId, type, content, answer, userAnswer;
    public String resultState = "0", finishedState = "0";
}
