/*
 * Declares the calls a question page's script makes into the app: reading a question's choices,
 * content, type and title, saving or submitting answers, refreshing pages, and opening video,
 * images, knowledge points and notes.
 */
package app.paper.ui;

/** What a question page's JavaScript calls on the app. */
public interface QuestionListener {
    void updateAudioRect(String id, String x, String y, String w, String h, String composeIdx);

    String getChoice(int i);

    String getContentHtml(int i);

    String getCurrentTitle();

    String getQuestionType(int i);

    String submitAnswer(String answer);

    void saveAnswer(String answer, int i);

    void refreshPaper();

    String canEditNote(int i);

    void playVideo(long ms);

    void openImagePreview(String url);

    void openKnowledgePoint(String url);

    void openNote();

    void refreshPage(int i);

    String getCurrentUrl();
}
