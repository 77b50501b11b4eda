/*
 * Backs an expandable list with one group per entry in chapters. Under each group sit the
 * questions of data whose chapterId equals that chapter's id. Children are found by filtering data
 * again on every call, so data can be replaced between calls, but a question with no matching
 * chapter never shows. Tapping a child passes its Question to the listener.
 */
package app.exam.core;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.exam.bean.Chapter;
import app.exam.bean.Question;

/** The wrong questions grouped by the question bank's chapters. */
public class ErrorGroupAdapter extends BaseExpandableListAdapter {
    public interface OnItemClickListener {
        void onItemClick(Question question);
    }

    public final Activity activity;
    public ArrayList<Question> data;
    public final int mode;
    public final List<Chapter> chapters;
    public final OnItemClickListener listener;

    public ErrorGroupAdapter(Activity activity, ArrayList<Question> data, int mode, List<Chapter> chapters, OnItemClickListener listener) {
        this.activity = activity;
        this.data = data;
        this.mode = mode;
        this.chapters = chapters;
        this.listener = listener;
    }

    /** The questions of the chapter at groupPosition. */
    public List<Question> questions(int groupPosition) {
        List<Question> questions = new ArrayList<>();
        for (Question question : data) {
            if (chapters.get(groupPosition).id.equals(question.chapterId)) questions.add(question);
        }
        return questions;
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return questions(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return questions(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        TextView view = (TextView) LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        // Shows the chapter name with its wrong-question count in full-width parentheses, e.g.
        // name "Ch1" with three questions gives "Ch1（3）".
        view.setText(chapters.get(groupPosition).name + "（" + getChildrenCount(groupPosition) + "）");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Question question = questions(groupPosition).get(childPosition);
        TextView view = (TextView) LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        // content is rendered as HTML; String.valueOf turns a null content into the text "null"
        // instead of throwing.
        view.setText(Html.fromHtml(String.valueOf(question.content)));
        view.setOnClickListener(v -> listener.onItemClick(question));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
