package app.paper.ui;

/** The question listener that the cards of a paper share. */
public interface CardListener extends QuestionListener {
}
