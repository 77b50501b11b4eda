/*
 * Orders Question items newest first by comparing their time values in reverse order; the
 * constructor ignores its argument.
 */
package app.listener;

import app.entity.model.Question;

import com.example.stk.NewHistoryActivity;

import java.util.Comparator;

/**
 * 按时间降序
 */
public class DescendingItemComparator implements Comparator {
    public DescendingItemComparator(NewHistoryActivity newHistoryActivity) {
    }

    @Override
    public int compare(Object q1, Object q2) {
        int result = 0;// 值为0代表两个时间相等
        Question t1 = (Question) q1;
        Question t2 = (Question) q2;
        // If comparing the times throws, for example on a null time, the error is printed and the
        // pair counts as equal (0).
        try {
            // 以后一个比较前一个，得到倒序
            result = t2.time.compareTo(t1.time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
