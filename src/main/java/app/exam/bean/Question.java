package app.exam.bean;

/** A question the user got wrong, as the error-redo screen lists it. */
public class Question {
    public String id, paperId, chapterId, content;
    public long time;
}
