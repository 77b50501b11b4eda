/*
 * Orders Question objects by score, highest first, by calling compareTo with the operands
 * reversed; if the comparison throws, for example on a null score, the pair counts as equal.
 */
package app.listener;

import app.data.bean.Question;

import com.example.stk.NewHistoryActivity;

import java.util.Comparator;

public class HistoryScoreComparator implements Comparator {
	public HistoryScoreComparator(NewHistoryActivity.HistoryAdapter adapter) {
	}

	@Override
	public int compare(Object q1, Object q2) {// 大的在前
		Question s1 = (Question) q1;
		Question s2 = (Question) q2;
		int result = 0;
		try {
			result = s2.score.compareTo(s1.score);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
