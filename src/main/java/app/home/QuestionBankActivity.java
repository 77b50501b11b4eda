/*
 * Builds a question bank's home from the intent's bundle. The cached home is shown first, then the
 * server's reply replaces it, and its chapters and papers fill an expandable list whose indices
 * openPaper reuses. Network replies and upload progress reach the views through handler, which
 * runs on the main looper and also handles messages 1 and 3. The download label follows two
 * content URIs through an observer, which onCreateView registers and onDestroyView removes.
 * Uploads run on extra threads and on DisplayUtil's executor.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.example.stk.CollectNewActivity;
import com.example.stk.ChooseModeActivity;
import com.example.stk.ErrorRedoNewActivity;
import com.example.stk.IntensiveActivity;
import com.example.stk.NewHistoryActivity;
import com.example.stk.QuestionSearchActivity;
import com.example.stk.TKDetailActivity;
import com.example.stk.RandomTKActivity;
import com.example.stk.SCApplication;
import com.shengcai.yjjzs.R;
import com.tools.donwload.DownLoadService;
import com.tools.util.MyContentProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.db.PrefStore;
import app.download.QuestionBankDownloadManager;
import app.exam.bean.Chapter;
import app.listener.UploadFileTask;
import app.listener.UploadHolder;
import app.paper.model.DownloadInfo;
import app.util.LoadingDialog;

/**
 * A question bank's home (a fragment of DoTiKuActivity): its chapters and papers from the server
 * (kept for a start without it), the cloud's record summary, the upload of the local answer
 * records, the offline copy's download, and the way to the wrong questions.
 * Handler messages: 1 the home failed to load, 3 the upload ended.
 */
public class QuestionBankActivity extends Fragment implements View.OnClickListener, Handler.Callback {
    /**
     * Holds the user id read at upload time, so the upload tasks can reach it through getUserInfo.
     */
    public static class UserInfo {
        public String userId;
    }

    public Activity activity;
    public String questionId, questionName;
    public final UserInfo userInfo = new UserInfo();
    /**
     * Bound to the main looper with this as its callback, so posted runnables and messages 1 and 3
     * touch views on the UI thread even when the upload threads send them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public TextView recordText, downloadText, uploadText, errorText;
    public ExpandableListView paperList;
    public JSONObject home;
    public ArrayList<Chapter> chapters = new ArrayList<>();
    public ContentObserver downloadObserver;

    /**
     * These static accessors give code that holds only the host access to its handler, user info
     * and activity.
     */
    public static Handler getHandler(QuestionBankActivity host) {
        return host.handler;
    }

    public static UserInfo getUserInfo(QuestionBankActivity host) {
        return host.userInfo;
    }

    public static Activity getActivityContext(QuestionBankActivity host) {
        return host.activity;
    }

    /** Shows the upload's progress; called from the upload's thread. */
    public static void showProgress(QuestionBankActivity host, String text) {
        // Posting moves the text change onto the main thread, because the caller runs elsewhere.
        host.handler.post(() -> host.uploadText.setText(text));
    }

    /** Uploads the records of the paper at index, then goes on with the next. */
    public static void uploadRecords(QuestionBankActivity host, String token, ArrayList answers, int index) {
        // Returns at once; UploadAnswerTask handles the paper at index off the main thread.
        DisplayUtil.getExecutor().submit(new UploadAnswerTask(host, index, answers, token));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The intent must carry a "bundle" extra with questionID and questionName; without the
        // bundle, getString is called on null and throws.
        Bundle bundle = activity.getIntent().getBundleExtra("bundle");
        questionId = bundle.getString("questionID");
        questionName = bundle.getString("questionName");
        // the user centre's reading row shows the bank opened last
        PrefsUtil.putString(activity, "lastProduct", questionName);
        View view = inflater.inflate(R.layout.fragment_question_bank, container, false);
        recordText = view.findViewById(R.id.tv_record);
        downloadText = view.findViewById(R.id.tv_download);
        uploadText = view.findViewById(R.id.tv_upload);
        errorText = view.findViewById(R.id.tv_load_error);
        paperList = view.findViewById(R.id.lv_papers);
        // All ten labels share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.tv_download, R.id.tv_upload, R.id.tv_error_redo, R.id.tv_load_error,
                R.id.tv_random, R.id.tv_intensive, R.id.tv_collect, R.id.tv_history, R.id.tv_search, R.id.tv_detail}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // A child tap passes the chapter and paper indices to openPaper; they match home's arrays
        // because showHome builds the list from them in the same order.
        paperList.setOnChildClickListener((parent, v, group, child, id) -> openPaper(group, child));
        // A home saved by an earlier load is shown before the server replies, so the papers are
        // listed even without a connection.
        String cached = PrefsUtil.getString(activity, "tk_home_" + questionId);
        if (!TextUtils.isEmpty(cached)) showHome(cached);
        refreshDownload();
        // The observer is built with handler, so onChange runs on the main thread where the label
        // may be changed.
        downloadObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                refreshDownload();
            }
        };
        // A change at either URI refreshes the label; false means changes below these URIs do not
        // trigger it.
        activity.getContentResolver().registerContentObserver(MyContentProvider.buildUri("sc_new_tikudown_state"), false, downloadObserver);
        activity.getContentResolver().registerContentObserver(MyContentProvider.buildUri("sc_new_tikudown_stateandprogress"), false, downloadObserver);
        // Both requests go out on every view creation, after the cached home is shown, so a fresh
        // reply replaces it.
        loadHome();
        loadRecords();
        QuestionBankDownloadManager.getInstance(activity).checkVersion(activity, questionId);
        return view;
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in onCreateView; without it the observer would go on
        // refreshing a destroyed view.
        activity.getContentResolver().unregisterContentObserver(downloadObserver);
        super.onDestroyView();
    }

    /**
     * Each request of this screen posts the bank id and the stored user id.
     */
    public Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("questionID", questionId);
        params.put("userID", PrefsUtil.getUserId(activity));
        return params;
    }

    public void loadHome() {
        // The retry label is hidden before each attempt, and message 1 shows it again when the
        // load fails.
        errorText.setVisibility(View.GONE);
        SCApplication.requestQueue.add(new ApiRequest(params(), Request.Method.POST, ApiUrls.TK_HOME_URL,
                new ReplySaveListener(this, questionId), new LoadErrorListener(this)));
    }

    public void loadRecords() {
        // No error listener is passed, so a failed record request leaves the summary as it was.
        SCApplication.requestQueue.add(new ApiRequest(params(), Request.Method.POST, ApiUrls.RECORD_INFO_URL,
                new ReplyCacheListener(this, questionId), null));
    }

    /** Lists the chapters with their papers. */
    public void showHome(String json) {
        try {
            // "chapters" is read before anything else is touched, so a reply without it throws
            // before home or the list changes.
            JSONArray array = new JSONObject(json).getJSONArray("chapters");
            home = new JSONObject(json);
            chapters.clear();
            List<Map<String, String>> groups = new ArrayList<>();
            List<List<Map<String, String>>> children = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Chapter chapter = new Chapter();
                chapter.id = item.getString("id");
                chapter.name = item.getString("name");
                chapters.add(chapter);
                // Each group row is a chapter name. Each child row is a paper name with its
                // question count, so a paper "A" with count 20 shows as "A（20题）".
                groups.add(row(chapter.name));
                List<Map<String, String>> papers = new ArrayList<>();
                JSONArray paperArray = item.getJSONArray("papers");
                for (int j = 0; j < paperArray.length(); j++) {
                    JSONObject paper = paperArray.getJSONObject(j);
                    papers.add(row(paper.getString("name") + "（" + paper.getInt("count") + "题）"));
                }
                children.add(papers);
            }
            // Groups and children both use the key "name", bound to text1 in each layout.
            paperList.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_expandable_list_item_1,
                    new String[]{"name"}, new int[]{android.R.id.text1}, children, android.R.layout.simple_list_item_1,
                    new String[]{"name"}, new int[]{android.R.id.text1}));
            // Every chapter starts expanded.
            for (int i = 0; i < groups.size(); i++) {
                paperList.expandGroup(i);
            }
        } catch (Exception e) {
            // A reply missing id, name, papers, count or a paper's name ends the rebuild, and the
            // error is only logged.
            e.printStackTrace();
        }
    }

    static Map<String, String> row(String name) {
        Map<String, String> row = new HashMap<>();
        row.put("name", name);
        return row;
    }

    public void showRecords(String json) {
        try {
            JSONObject summary = new JSONObject(json);
            // For example, papers 3 and questions 120 give "云端已保存3份试卷、120道题的做题记录"; if either key
            // is missing, the text is not changed.
            recordText.setText("云端已保存" + summary.getInt("papers") + "份试卷、" + summary.getInt("questions") + "道题的做题记录");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the offline copy's state: none, downloading (percent), failed or in place. */
    public void refreshDownload() {
        // info is this bank's stored download record; running is DownLoadService's live entry,
        // used only for the percent.
        DownloadInfo info = PrefStore.getInstance(activity).query(questionId, null);
        DownloadInfo running = DownLoadService.infos.get(questionId);
        if (info == null) {
            downloadText.setText("下载题库，离线做题");
        } else if ("3".equals(info.state)) {
            downloadText.setText("题库已下载（点击删除）");
        } else if ("2".equals(info.state)) {
            downloadText.setText("题库下载失败，点击重试");
        } else {
            downloadText.setText("正在下载题库 " + (running == null ? 0 : running.progressPercent) + "%");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks every message as handled, including unknown ones.
        if (msg.what == 1) {
            errorText.setVisibility(View.VISIBLE);
        } else if (msg.what == 3) {
            // When the upload ends, the label is reset, a toast confirms it, and the summary is
            // fetched again so it counts the new records.
            uploadText.setText("上传做题记录到云端");
            ToastUtil.show(activity, "做题记录已上传到云端");
            loadRecords();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_load_error:
            loadHome();
            break;
        case R.id.tv_error_redo:
            // The wrong-questions screen gets the bank's keys as top-level extras plus the chapter
            // list, which is empty until showHome has run; most other screens get the same keys
            // nested under "bundle".
            startActivity(new Intent(activity, ErrorRedoNewActivity.class).putExtras(bankBundle())
                    .putExtra("chapList", chapters));
            break;
        case R.id.tv_upload:
            upload();
            break;
        case R.id.tv_random:
            startActivity(new Intent(activity, RandomTKActivity.class).putExtra("bundle", bankBundle()));
            break;
        case R.id.tv_intensive:
            startActivity(new Intent(activity, IntensiveActivity.class).putExtras(bankBundle()));
            break;
        case R.id.tv_collect:
            startActivity(new Intent(activity, CollectNewActivity.class).putExtra("bundle", bankBundle()));
            break;
        case R.id.tv_history:
            startActivity(new Intent(activity, NewHistoryActivity.class).putExtra("bundle", bankBundle()));
            break;
        case R.id.tv_search:
            startActivity(new Intent(activity, QuestionSearchActivity.class).putExtra("bundle", bankBundle()));
            break;
        case R.id.tv_detail:
            startActivity(new Intent(activity, TKDetailActivity.class).putExtra("bundle", bankBundle()));
            break;
        case R.id.tv_download:
            download();
            break;
        }
    }

    /** Uploads the answer files, and the answer records of each paper that waits for it. */
    public void upload() {
        // The user id is read again on each upload, so the current login is used.
        userInfo.userId = PrefsUtil.getUserId(activity);
        ArrayList<String> papers = PrefsUtil.getPendingSyncs(activity, userInfo.userId, questionId);
        // The answer files are every file in the "answer" cache directory; listFiles gives null
        // when that directory is missing.
        File[] files = new File(DisplayUtil.getCachePath(activity, "answer")).listFiles();
        if (papers.isEmpty() && (files == null || files.length == 0)) {
            ToastUtil.show(activity, "没有需要上传的做题记录");
            return;
        }
        // Each file uploads on its own new thread, alongside the record upload started below.
        for (int i = 0; files != null && i < files.length; i++) {
            new Thread(new UploadFileTask(new UploadHolder(this), files[i])).start();
        }
        // The records start at index 0, and the bank id is passed as the token argument.
        uploadRecords(this, questionId, papers, 0);
    }

    /** Starts the offline copy's download, or deletes the copy that is in place. */
    public void download() {
        QuestionBankDownloadManager manager = QuestionBankDownloadManager.getInstance(activity);
        DownloadInfo info = PrefStore.getInstance(activity).query(questionId, null);
        // A completed copy (state "3") is removed: its files, its download record and the stored
        // info, in that order.
        if (info != null && "3".equals(info.state)) {
            manager.deleteCache(activity, questionId, new LoadingDialog(activity));
            manager.clearDownloadRecord(activity, questionId);
            PrefStore.getInstance(activity).remove(questionId);
        } else if (info != null && DownLoadService.getStatus(questionId) == 1) {
            return;
        } else if (home == null) {
            ToastUtil.show(activity, "题库信息未加载，请稍后重试");
            return;
        } else {
            info = new DownloadInfo();
            info.id = info.questionId = questionId;
            info.name = questionName;
            info.fileKey = home.optString("md5");
            // A missing "size" becomes "0".
            info.totalSize = String.valueOf(home.optInt("size"));
            PrefsUtil.setDownloadingFlag(activity, questionId, "1");
            manager.requestDownload(activity, info, true);
        }
        refreshDownload();
    }

    /** What the bank's screens pass on to its papers: the bank, its purchase and free count. */
    public Bundle bankBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("questionID", questionId);
        // Before the home loads, the bank counts as not bought ("0") with 0 free questions.
        bundle.putString("tkBuy", home == null ? "0" : home.optString("tkBuy", "0"));
        bundle.putInt("freeCount", home == null ? 0 : home.optInt("freeCount"));
        return bundle;
    }

    /** The chosen mode of a practice paper: 35 practice, 36 remembering (answers shown, isExam 2). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 35 with result 35 or 36 opens a paper, passing on the bundle that came
        // back; any other result, such as going back, does nothing.
        if (requestCode == 35 && (resultCode == 35 || resultCode == 36)) {
            startActivity(new Intent(activity, com.example.stk.PaperActivity.class).putExtra("bundle", data.getBundleExtra("bundle"))
                    .putExtra("isExam", resultCode == 36 ? 2 : 0));
        }
    }

    /** Opens a paper of the list on the paper screen, as an exam when it is one; the bank's purchase and free count go with it. */
    public boolean openPaper(int group, int child) {
        try {
            // group and child index the same arrays that showHome listed; a null home or a bad
            // index throws and is only logged.
            JSONObject paper = home.getJSONArray("chapters").getJSONObject(group).getJSONArray("papers").getJSONObject(child);
            Bundle bundle = new Bundle();
            bundle.putString("paperID", paper.getString("id"));
            bundle.putString("questionID", questionId);
            bundle.putString("paperName", paper.getString("name"));
            bundle.putString("tkBuy", home.optString("tkBuy", "0"));
            bundle.putInt("freeCount", home.optInt("freeCount"));
            // A paper with isExam 1 opens directly as an exam; the others go through
            // ChooseModeActivity, whose answer comes back to onActivityResult as request 35.
            if (paper.optInt("isExam") == 1) {
                startActivity(new Intent(activity, com.example.stk.PaperActivity.class).putExtra("bundle", bundle).putExtra("isExam", 1));
            } else {
                startActivityForResult(new Intent(activity, ChooseModeActivity.class).putExtra("bundle", bundle), 35);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click is reported as handled in every case, even when opening failed.
        return true;
    }
}
