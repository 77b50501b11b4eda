package app.util.common;

public class QuestionTypeUtil {
    /** Types whose answer is judged against the stored one. */
    public static boolean isObjective(String type) {
        return "single".equals(type) || "multi".equals(type) || "judge".equals(type) || "judge_correct".equals(type);
    }
}
