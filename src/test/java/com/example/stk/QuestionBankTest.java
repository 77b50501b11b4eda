/*
 * Robolectric tests of DoTiKuActivity and the QuestionBankActivity fragment it hosts in
 * R.id.realtabcontent, which lists a question bank's chapters and papers. Tests open the activity
 * with a bundle holding questionID and questionName, then drive the fragment: loading its home,
 * retrying after a load error, the back-button rating prompt, uploading pending answer records and
 * files, and downloading, using offline and deleting a bank copy. Download progress is read
 * through PrefStore's state for the bank id. The tests wait for "3" after a finished download and
 * "2" after a failed one, and expect null once the copy is deleted. setUp signs in user 7.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;
import app.db.PrefStore;
import app.download.QuestionBankDownloadManager;
import app.home.QuestionBankActivity;
import app.paper.model.AnswerRecord;
import app.paper.ui.AnswerDatabase;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
    @Before
    public void setUp() throws Exception {
        StandIn.up();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "userId", "7");
    }

    static DoTiKuActivity open(String id) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("questionID", id);
        bundle.putString("questionName", "高等数学");
        // The activity reads both ids from a Bundle stored under the "bundle" extra, not from
        // top-level extras.
        DoTiKuActivity c = Robolectric.buildActivity(DoTiKuActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        StandIn.waitIdle();
        return c;
    }

    static QuestionBankActivity bank(DoTiKuActivity a) {
        // The bank is a fragment, so it is found through the fragment manager rather than as an
        // activity.
        return (QuestionBankActivity) a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** The home's bank once its chapters and papers are in. */
    static QuestionBankActivity loaded(DoTiKuActivity a) throws Exception {
        QuestionBankActivity bank = bank(a);
        // home turns non-null only once the load succeeds, so it marks the moment the chapters and
        // papers are in.
        StandIn.waitFor(() -> bank.home != null);
        return bank;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsChaptersAndPapersAndKeepsThemForAStartWithoutServer() throws Exception {
        DoTiKuActivity a = open("101");
        QuestionBankActivity bank = loaded(a);
        assertEquals("高等数学", text(a, R.id.top_title));
        assertEquals(2, bank.chapters.size());
        assertEquals("第一章 函数与极限", bank.chapters.get(0).name);
        // The expected paper list count is written as 2 + 3, five entries in all.
        assertEquals(2 + 3, bank.paperList.getCount());
        // With the server down, a second open still shows both chapters from the kept copy, while
        // errorText reports that the fresh load failed.
        StandIn.down();
        QuestionBankActivity offline = bank(open("101"));
        assertEquals(2, offline.chapters.size());
        assertEquals(View.VISIBLE, offline.errorText.getVisibility());
    }

    @Test
    public void loadErrorOffersARetryThatLoads() throws Exception {
        StandIn.down();
        DoTiKuActivity a = open("102");
        QuestionBankActivity bank = bank(a);
        assertEquals(View.VISIBLE, bank.errorText.getVisibility());
        // A failed load leaves home null. errorText doubles as the retry button clicked below.
        assertNull(bank.home);
        StandIn.up();
        bank.errorText.performClick();
        StandIn.waitFor(() -> bank.home != null);
        assertEquals(View.GONE, bank.errorText.getVisibility());
        assertEquals("第一章 词汇", bank.chapters.get(0).name);
    }

    @Test
    public void backClosesAShortPracticeAndAsksARatingAfterALongOne() throws Exception {
        DoTiKuActivity a = open("101");
        // Right after opening, the back arrow finishes the practice at once.
        a.findViewById(R.id.iv_top_left).performClick();
        assertTrue(a.isFinishing());
        DoTiKuActivity b = open("101");
        // Moving startTime back ten minutes makes this practice count as long, so back asks for a
        // rating instead of finishing.
        b.startTime -= 10 * 60 * 1000;
        b.onBackPressed();
        assertFalse(b.isFinishing());
        Intent rating = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(AppraisedActivity.class.getName(), rating.getComponent().getClassName());
        // Delivering request code 54 with RESULT_OK is what finishes the practice and shows the
        // thanks toast.
        b.onActivityResult(54, Activity.RESULT_OK, null);
        assertTrue(b.isFinishing());
        assertEquals("感谢您的支持，您的认可就是我们最大的动力！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadSendsTheWaitingRecordsAndAnswerFilesToTheCloud() throws Exception {
        // Two saved answers for paper 1011 in bank 101 of user 7, the first with resultState "1"
        // and the second with "-1".
        AnswerDatabase db = AnswerDatabase.open(RuntimeEnvironment.getApplication(), "7", "101");
        for (int i = 1; i <= 2; i++) {
            AnswerRecord r = new AnswerRecord();
            r.id = "1011" + i;
            r.paperId = "1011";
            r.chapterId = "101-1";
            r.content = "题" + i;
            r.resultState = i == 1 ? "1" : "-1";
            db.save(r);
        }
        // Two pending syncs are queued, 1011 and 1012, which is why the progress text reads (1/2).
        // Only 1011 has saved records, so the server ends up with 2 entries under 1011, and the
        // record text reports 1 paper and 2 questions.
        PrefsUtil.savePendingSync(RuntimeEnvironment.getApplication(), "7", "101", "1011", "60", 1000, 2000);
        PrefsUtil.savePendingSync(RuntimeEnvironment.getApplication(), "7", "101", "1012", "0", 0, 0);
        File answers = new File(DisplayUtil.getCachePath(RuntimeEnvironment.getApplication(), "answer"));
        answers.mkdirs();
        File file = new File(answers, "exam.txt");
        // An answer file in the "answer" cache folder. The upload sends its bytes to the server
        // and then deletes it.
        Files.write(file.toPath(), "A|B".getBytes());
        DoTiKuActivity a = open("101");
        QuestionBankActivity bank = bank(a);
        bank.uploadText.performClick();
        StandIn.waitFor(() -> bank.uploadText.getText().toString().startsWith("正在上传做题记录到云端(1/2)"));
        StandIn.waitFor(() -> "做题记录已上传到云端".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.waitFor(() -> "云端已保存1份试卷、2道题的做题记录".equals(bank.recordText.getText().toString()));
        assertEquals(2, StandIn.server.uploads.get("7|101").getJSONArray("1011").length());
        assertTrue(PrefsUtil.getPendingSyncs(a, "7", "101").isEmpty());
        StandIn.waitFor(() -> !file.exists());
        assertEquals("A|B", new String(StandIn.server.answerFiles.get("7").get(0)));
        // After a successful upload the queue is empty, so a second click only shows the
        // nothing-to-upload toast.
        bank.uploadText.performClick();
        assertEquals("没有需要上传的做题记录", ShadowToast.getTextOfLatestToast());
    }

    static String state(String id) {
        // query returns null when the bank has no download record, and state turns that into a
        // null result.
        app.paper.model.DownloadInfo info = PrefStore.getInstance(RuntimeEnvironment.getApplication()).query(id, null);
        return info == null ? null : info.state;
    }

    @Test
    public void downloadUnpacksTheBankForOfflineUseAndDeleteRemovesIt() throws Exception {
        DoTiKuActivity a = open("101");
        QuestionBankActivity bank = loaded(a);
        assertEquals("下载题库，离线做题", bank.downloadText.getText().toString());
        bank.downloadText.performClick();
        StandIn.waitFor(() -> "3".equals(state("101")));
        StandIn.waitFor(() -> "题库已下载（点击删除）".equals(bank.downloadText.getText().toString()));
        File papers = new File(DisplayUtil.getCachePath(a, "101"));
        assertTrue(new File(papers, "1011.json").exists());
        assertTrue(new File(papers, "1021.json").exists());
        // The unpacked folder holds one JSON file per paper, here checked by name and by content.
        assertTrue(new String(Files.readAllBytes(new File(papers, "1012.json").toPath()), "UTF-8").contains("第二个重要极限"));
        StandIn.down(); // offline, the home's paper comes from the copy
        // openPaper starts PaperActivity while the server is down, so the paper's questions can
        // only come from the unpacked files.
        bank.openPaper(0, 1);
        PaperActivity paper = Robolectric.buildActivity(PaperActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> !paper.paperBody.questions.isEmpty());
        assertFalse(paper.isFinishing());
        StandIn.up();
        bank.downloadText.performClick();
        // Clicking again deletes the copy, removing the folder and the PrefStore record and
        // restoring the download label.
        StandIn.waitFor(() -> !papers.exists());
        assertNull(state("101"));
        assertEquals("下载题库，离线做题", bank.downloadText.getText().toString());
    }

    @Test
    public void aNewerVersionOnTheServerIsDownloadedAgain() throws Exception {
        DoTiKuActivity a = open("103");
        QuestionBankActivity bank = loaded(a);
        bank.downloadText.performClick();
        StandIn.waitFor(() -> "3".equals(state("103")));
        long first = PrefsUtil.getLastUpdateTime(a, "103");
        open("103");
        // The pause gives an unneeded re-download time to happen. An unchanged last-update time
        // then shows that reopening an unchanged bank did not download it again.
        Thread.sleep(300);
        assertEquals(first, PrefsUtil.getLastUpdateTime(a, "103"));
        // the bank changes: a new zip (md5, size) with a newer time
        StandIn.server.banks.getJSONObject("103").getJSONArray("chapters").getJSONObject(0).getJSONArray("papers").getJSONObject(0).put("name", "新版试卷");
        StandIn.server.zips.remove("103");
        StandIn.server.bankTimes.put("103", "2099-01-01 00:00:00");
        // After the server-side change above, opening the bank again must fetch the newer copy,
        // raising the last-update time and unpacking the renamed paper.
        open("103");
        StandIn.waitFor(() -> PrefsUtil.getLastUpdateTime(a, "103") > first && "3".equals(state("103")));
        assertTrue(new String(Files.readAllBytes(new File(DisplayUtil.getCachePath(a, "103"), "1041.json").toPath()), "UTF-8").contains("新版试卷"));
    }

    @Test
    public void aFailedDownloadOrACorruptZipOffersARetry() throws Exception {
        // The server returns bytes that are not a zip, so unpacking fails after the download
        // itself succeeds.
        StandIn.server.zips.put("102", "not a zip".getBytes());
        DoTiKuActivity a = open("102");
        QuestionBankActivity bank = loaded(a);
        bank.downloadText.performClick();
        // An empty task list shows the manager is done with the failed download, not merely
        // between steps.
        StandIn.waitFor(() -> "2".equals(state("102")) && QuestionBankDownloadManager.getInstance(a).tasks.isEmpty());
        StandIn.waitFor(() -> "题库下载失败，点击重试".equals(bank.downloadText.getText().toString()));
        // A failed unpack leaves no partial bank folder behind.
        assertFalse(new File(DisplayUtil.getCachePath(a, "102")).exists());
        // With the server down, the retry fails the same way and ends in the same state and label.
        StandIn.down();
        bank.downloadText.performClick();
        StandIn.waitFor(() -> "2".equals(state("102")) && "题库下载失败，点击重试".equals(bank.downloadText.getText().toString())
                && QuestionBankDownloadManager.getInstance(a).tasks.isEmpty());
        StandIn.up();
        StandIn.server.zips.remove("102");
        // Once the bad zip is removed, the home is loaded again so that its size field describes
        // the real zip. Waiting until size exceeds 100 shows the new value arrived before the
        // download is retried.
        bank.loadHome();
        StandIn.waitIdle();
        StandIn.waitFor(() -> bank.home.optInt("size") > 100);
        bank.downloadText.performClick();
        StandIn.waitFor(() -> "3".equals(state("102")));
    }
}
