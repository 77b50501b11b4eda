package app.data.bean;

/**
 * A row of the answer history (NewHistoryActivity): a paper the user answered. id is the paper's
 * answer id (its paper id); score is the share answered right, in percent.
 */
public class Question extends app.paper.model.Question {
    public Integer score;
    public String paperName;
    public boolean isExam;
}
