package app.paper.ui;

/** The paper's side of the page bridge. */
public interface PaperJsInterface extends CardListener {
}
