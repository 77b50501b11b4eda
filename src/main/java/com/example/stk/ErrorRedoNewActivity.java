/*
 * Shows the wrong-answer questions stored in AnswerDatabase for the current user id and the
 * questionID passed in. They appear in a RecyclerView list through ErrorListAdapter and in an
 * ExpandableListView grouped by the Intent's chapter list through ErrorGroupAdapter. onCreate
 * wires the top bar, the two sort labels and group clicks to listener objects built with this
 * activity, reads questionID and chapList, then calls loadQuestions. The same load runs again when
 * request code 51 returns and when reloadQuestions is called.
 */
package com.example.stk;

import app.ui.listener.ErrorGroupClickListener;
import app.ui.listener.ErrorGroupItemListener;
import app.ui.listener.ErrorListItemListener;
import app.ui.listener.ErrorRedoBackClickListener;
import app.ui.listener.ErrorRedoSettingClickListener;
import app.ui.listener.PaperAscClickListener;
import app.ui.listener.TimeDescClickListener;
import app.exam.bean.Chapter;
import app.exam.bean.Question;
import app.paper.ui.AnswerDatabase;
import app.exam.core.ErrorGroupAdapter;
import app.exam.core.ErrorListAdapter;
import app.util.LoadingDialog;
import app.common.util.PrefsUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shengcai.yjjzs.R;
import com.tools.custom_view.SwitchButtonNew;
import com.tools.util.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 *	错题重做
 *
 */
public class ErrorRedoNewActivity extends BasePermissionActivity {
	/**
	 * Same object as this, assigned in onCreate and used as the Context for dialogs, the database
	 * and adapters.
	 */
	public Activity activity;
	public TextView tvTimeDesc,tvPaperAsc;
	public ImageView ivTimeDesc,ivPaperAsc;
	public LoadingDialog loadingDialog;
	public RecyclerView lvList;
	public View viewMask;
	public ExpandableListView exListView;
	public PopupWindow popupWindow;
	/**
	 * Starts at 0 and changes only through setSortOrder.
	 */
	public int sortOrder;
	public SwitchButtonNew mSwitchButton;

	/**
	 * Read from the extra whose key is spelled questionID.
	 */
	public String questionId;
	public Bundle extras;
	public List<Chapter> chapters;
	public ArrayList<Question> questions;
	public View emptyView;
	public ErrorListAdapter listAdapter;
	public ErrorGroupAdapter expandAdapter;
	public Dialog dialog;

	/**
	 * Both click listeners are built in field initializers, so they exist before loadQuestions
	 * passes them to the adapters.
	 */
	public ErrorListAdapter.OnItemClickListener itemListener = new ErrorListItemListener(this);

	public ErrorGroupAdapter.OnItemClickListener groupListener = new ErrorGroupItemListener(this);

	/**
	 * Static accessors take the activity as an argument and return its field as is; a null
	 * activity throws NullPointerException.
	 */
	public static Dialog getDialog(ErrorRedoNewActivity activity) {
		return activity.dialog;
	}

	public static Activity getActivity(ErrorRedoNewActivity activity) {
		return activity.activity;
	}

	public static LoadingDialog getLoadingDialog(ErrorRedoNewActivity activity) {
		return activity.loadingDialog;
	}

	/**
	 * Runs the same refresh as request code 51.
	 */
	public static void reloadQuestions(ErrorRedoNewActivity activity) {
		activity.loadQuestions();
	}

	public static SwitchButtonNew getSwitchButton(ErrorRedoNewActivity activity) {
		return activity.mSwitchButton;
	}

	public static View getViewMask(ErrorRedoNewActivity activity) {
		return activity.viewMask;
	}

	public static int getSortOrder(ErrorRedoNewActivity activity) {
		return activity.sortOrder;
	}

	public static RecyclerView getLvList(ErrorRedoNewActivity activity) {
		return activity.lvList;
	}

	public static ExpandableListView getExListView(ErrorRedoNewActivity activity) {
		return activity.exListView;
	}

	public static TextView getTvTimeDesc(ErrorRedoNewActivity activity) {
		return activity.tvTimeDesc;
	}

	public static TextView getTvPaperAsc(ErrorRedoNewActivity activity) {
		return activity.tvPaperAsc;
	}

	public static ImageView getIvTimeDesc(ErrorRedoNewActivity activity) {
		return activity.ivTimeDesc;
	}

	public static String getQuestionId(ErrorRedoNewActivity activity) {
		return activity.questionId;
	}

	public static ImageView getIvPaperAsc(ErrorRedoNewActivity activity) {
		return activity.ivPaperAsc;
	}

	/**
	 * Returns the raw ArrayList type; it is null until loadQuestions has stored a query result.
	 */
	public static ArrayList getQuestions(ErrorRedoNewActivity activity) {
		return activity.questions;
	}

	public static ErrorListAdapter getListAdapter(ErrorRedoNewActivity activity) {
		return activity.listAdapter;
	}

	public static ErrorGroupAdapter getExpandAdapter(ErrorRedoNewActivity activity) {
		return activity.expandAdapter;
	}

	public static View getEmptyView(ErrorRedoNewActivity activity) {
		return activity.emptyView;
	}

	public static Bundle getExtras(ErrorRedoNewActivity activity) {
		return activity.extras;
	}

	public static PopupWindow getPopupWindow(ErrorRedoNewActivity activity) {
		return activity.popupWindow;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 51 reloads whatever the resultCode is, so both views are reread from the
		// database.
		if (requestCode==51) {
			loadQuestions();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tk_funtion_new);
		activity = this;
		loadingDialog = new LoadingDialog(activity);

		//上方导航栏
		View top = findViewById(R.id.top_view);
		// The title, back button and settings button are looked up inside the top bar view, not
		// the whole activity layout.
		TextView topTextView = (TextView) top.findViewById(R.id.top_title);
		topTextView.setText("错题重做");
		View bottomView = top.findViewById(R.id.bottomView);
		bottomView.setVisibility(View.VISIBLE);
		ImageView ivTopLeft = (ImageView) top.findViewById(R.id.iv_top_left);
		ivTopLeft.setOnClickListener(new ErrorRedoBackClickListener(this));
		ivTopLeft.setVisibility(View.VISIBLE);
		ImageView ivTopRight = (ImageView) top.findViewById(R.id.iv_top_right);
		ivTopRight.setVisibility(View.VISIBLE);
		ivTopRight.setImageResource(R.drawable.iv_tk_error_set);
		ivTopRight.setOnClickListener(new ErrorRedoSettingClickListener(this));
		viewMask = findViewById(R.id.view_mask);

		tvTimeDesc = (TextView) findViewById(R.id.tv_time_desc);
		tvTimeDesc.setOnClickListener(new TimeDescClickListener(this));
		tvPaperAsc = (TextView) findViewById(R.id.tv_paper_asc);
		tvPaperAsc.setOnClickListener(new PaperAscClickListener(this));
		ivTimeDesc = (ImageView) findViewById(R.id.iv_time_desc);
		ivPaperAsc = (ImageView) findViewById(R.id.iv_paper_asc);

		//listview
		lvList = (RecyclerView) findViewById(R.id.lv_list);
		// The RecyclerView needs a layout manager before it can lay out the adapter set later in
		// loadQuestions.
		final MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(activity);
		lvList.setLayoutManager(linearLayoutManager);
		//下面是数据为空的View
		emptyView = findViewById(R.id.ll_null);
		TextView tvSub = (TextView) findViewById(R.id.tv_null_notice);
		tvSub.setText("暂无错题记录");
		//expandableListView
		exListView = (ExpandableListView) findViewById(R.id.exListView);
		exListView.setOnGroupClickListener(new ErrorGroupClickListener(this));
		// Null group indicator and divider remove the default expand arrow and divider lines.
		exListView.setGroupIndicator(null);
		exListView.setDivider(null);
		extras = this.getIntent().getExtras();
		questionId = extras.getString("questionID");
		// An absent chapList becomes an empty list so loadQuestions can loop over chapters without
		// a null check.
		chapters = (List<Chapter>) this.getIntent().getSerializableExtra("chapList");
		if (null==chapters) {
			chapters = new ArrayList<Chapter>();
		}
		loadQuestions();
	}

	public static Dialog setDialog(ErrorRedoNewActivity activity, Dialog dialog) {
		activity.dialog = dialog;
		return dialog;
	}

	/**
	 * Returns the first question whose id equals the given id. If none matches, or if questions or
	 * the id is null, it returns a new empty Question, so callers never get null.
	 */
	public final Question findGroupById(String id) {
		// found starts as a new empty Question and is replaced only by the first match, so a later
		// question with the same id is never returned.
		Question found = new Question();
		try {
		for (Question group : questions) {
			if (id.equals(group.id)) {
				found = group;
				break;
			}
		}} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	public final void loadQuestions() {
		try {
			// The database is opened for this user and questionId, queried, and closed before any
			// view is changed.
			String userId = PrefsUtil.getUserId(activity);
			AnswerDatabase database = AnswerDatabase.open(activity, userId, questionId);
			questions = database.queryErrorQuestions(userId,questionId);
			database.close();
			if (null!=questions && questions.size()>0) {
				emptyView.setVisibility(View.GONE);
				// Each adapter is created on the first non-empty load; later loads swap its data
				// field and call notifyDataSetChanged instead of building a new one.
				if (listAdapter==null) {
					listAdapter = new ErrorListAdapter(activity,questionId,0,questions,itemListener);
					lvList.setAdapter(listAdapter);
				}else {
					listAdapter.data = questions;
					listAdapter.notifyDataSetChanged();
				}
				if (expandAdapter==null) {
					expandAdapter = new ErrorGroupAdapter(activity,questions,0,chapters,groupListener);
					exListView.setAdapter(expandAdapter);
				}else {
					expandAdapter.data = questions;
					expandAdapter.notifyDataSetChanged();
				}
				// Group indexes 0 to chapters.size()-1 are expanded, so three chapters open groups
				// 0, 1 and 2; this repeats on every non-empty load, reopening groups the user
				// collapsed.
				for(int i=0; i<chapters.size(); i++){
					exListView.expandGroup(i);
				}
			}else {
				// An empty result shows the empty view, and the adapters get that empty list.
				emptyView.setVisibility(View.VISIBLE);
				// No adapter is created here, so an empty first load leaves both views without
				// adapters.
				if (listAdapter!=null) {
					listAdapter.data = questions;
					listAdapter.notifyDataSetChanged();
				}
				if (expandAdapter!=null) {
					expandAdapter.data = questions;
					expandAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			// Any failure, including in the database calls, is only logged and the views keep
			// their previous state.
			e.printStackTrace();
		}
	}

	/**
	 * Setters store the value and return it to the caller.
	 */
	public static LoadingDialog setLoadingDialog(ErrorRedoNewActivity activity, LoadingDialog loadingDialog) {
		activity.loadingDialog = loadingDialog;
		return loadingDialog;
	}

	public static SwitchButtonNew setSwitchButton(ErrorRedoNewActivity activity, SwitchButtonNew switchButton) {
		activity.mSwitchButton = switchButton;
		return switchButton;
	}

	public static int setSortOrder(ErrorRedoNewActivity activity, int sortOrder) {
		activity.sortOrder = sortOrder;
		return sortOrder;
	}

	/**
	 * Static form of findGroupById, so it also never returns null.
	 */
	public static Question findGroup(ErrorRedoNewActivity activity, String questionId) {
		return activity.findGroupById(questionId);
	}

	public static PopupWindow setPopupWindow(ErrorRedoNewActivity activity, PopupWindow popupWindow) {
		activity.popupWindow = popupWindow;
		return popupWindow;
	}

}
