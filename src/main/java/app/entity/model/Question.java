package app.entity.model;

/** The history row as the adapter holds it: time is when it was last answered ("yyyy-MM-dd HH:mm"). */
public class Question extends app.data.bean.Question {
    public String time;
}
