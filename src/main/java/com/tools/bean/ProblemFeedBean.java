package com.tools.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One feedback of the user: what was reported (with its images) and the reply, empty until there is one.
 */
public class ProblemFeedBean implements Serializable {
    public String id;
    public String problem;
    public String feedContent;
    public String time;
    public ArrayList<String> images = new ArrayList<>();

    public String getProblem() {
        return problem;
    }

    public String getFeedContent() {
        return feedContent;
    }

    /** The text shown in full; never null. */
    public String getContent() {
        return problem == null ? "" : problem;
    }
}
