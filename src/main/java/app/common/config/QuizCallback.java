package app.common.config;

/** The question templates read from assets (kept once read), and which types show statistics. */
public class QuizCallback {
    public static String chooseHtml, multiChooseHtml, fillHtml, answerHtml, judgeCorrectHtml;

    public static boolean hasStatistics(String type) {
        return app.util.common.QuestionTypeUtil.isObjective(type);
    }
}
