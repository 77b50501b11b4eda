package app.paper.ui;

import app.paper.model.PaperInfo;

/** The paper on screen. */
public class PaperPage {
    public PaperInfo paperInfo = new PaperInfo();
}
