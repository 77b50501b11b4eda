package app.paper.model;

/** A user's answer to a question, as AnswerDatabase keeps it. */
public class AnswerRecord extends Question {
    public long time;
}
