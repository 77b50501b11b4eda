package app.paper.model;

import java.util.ArrayList;

/** A paper of the user's favourites list: its favourite questions. */
public class PaperItem {
    public String paperId, paperName;
    public ArrayList<String> questionIds = new ArrayList<>();
}
