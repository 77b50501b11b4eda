/*
 * Serves the WebView script calls by reading and updating one PaperView's questions, cards and
 * presenter. Most methods index paperView.questions and paperView.cards, either with an index
 * passed in or with paperView.currentIndex. Nearly every method catches its own exceptions and
 * answers with a fallback string such as "" or "true". The answer methods keep finishedState and
 * resultState in step and then notify the presenter through onAnswerChanged. The remaining methods
 * place the native player over audio, start media, open image or knowledge-point screens, or open
 * a NoteDialog for the current question.
 */
package app.paper.ui;

import app.paper.model.PaperInfo;
import app.paper.model.Question;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.util.common.QuestionTypeUtil;
import app.common.util.ToastUtil;
import app.common.helper.DisplayUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.example.stk.BookWebActivity;
import com.example.stk.ImagePreviewActivity;
import com.shengcai.yjjzs.R;
import com.tk.util.CardView;
import com.tk.util.PaperView;
import com.tools.bean.BaseKeyValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JavaScript interface bridge for paper view WebView.
 */
public class PaperJsBridge implements PaperJsInterface {
    public final PaperView paperView;

    public PaperJsBridge(PaperView paperView) {
        this.paperView = paperView;
    }

    /**
     * Moves the native video player over an audio element reported by script. A composeIdx of 0 or
     * more selects the compose WebView, otherwise the current card's question WebView is used, and
     * if that view is missing nothing is shown. Coordinates arrive as decimal strings and pass
     * through DisplayUtil.dip2px.
     */
    @Override
    public void updateAudioRect(String id, String x, String y, String w, String h, String composeIdx) {
        WebView webView;
        try {
            paperView.refreshOnUi();
            boolean inCompose = Integer.parseInt(composeIdx) >= 0;
            if (inCompose) {
                webView = paperView.findViewById(R.id.wv_compose);
            } else {
                webView = paperView.cards.get(paperView.currentIndex).findViewById(R.id.wv_question);
            }
            if (webView == null) {
                return;
            }
            int left = DisplayUtil.dip2px(paperView.context, (float) Double.parseDouble(x));
            int top = DisplayUtil.dip2px(paperView.context, (float) Double.parseDouble(y));
            int width = DisplayUtil.dip2px(paperView.context, (float) Double.parseDouble(w));
            int height = DisplayUtil.dip2px(paperView.context, (float) Double.parseDouble(h));
            // When the question-type bar is visible, its measured height is added to both top and
            // height. For example, a 48 px bar turns top 30 and height 100 into 78 and 148.
            if (paperView.questionTypeLayout.getVisibility() == View.VISIBLE) {
                top += paperView.questionTypeLayout.getMeasuredHeight();
                height += paperView.questionTypeLayout.getMeasuredHeight();
            }
            // The player is released before it is placed at the new rectangle. After that,
            // hideAudio(id) runs in every card WebView and in the compose WebView.
            PaperView.getVideoPlayer(paperView).release(-1);
            PaperView.getVideoPlayer(paperView).showAt(id, left, top, width, height);
            for (int i = 0; i < paperView.cards.size(); i++) {
                CardView cardView = paperView.cards.get(i);
                if (cardView != null) {
                    ((WebView) cardView.findViewById(R.id.wv_question)).loadUrl("javascript:hideAudio('" + id + "')");
                }
            }
            WebView composeWebView = paperView.findViewById(R.id.wv_compose);
            if (composeWebView != null) {
                composeWebView.loadUrl("javascript:hideAudio('" + id + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored Y and N answers are rewritten to A and B on the question itself, so later calls see
     * letters. A negative index, a missing question or an empty answer gives "".
     */
    @Override
    public String getChoice(int i) {
        if (i < 0) {
            return "";
        }
        try {
            if (TextUtils.isEmpty(paperView.questions.get(i).answer)) {
                return "";
            }
            if ("Y".equals(paperView.questions.get(i).answer)) {
                paperView.questions.get(i).answer = "A";
            } else if ("N".equals(paperView.questions.get(i).answer)) {
                paperView.questions.get(i).answer = "B";
            }
            return paperView.questions.get(i).answer;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getContentHtml(int i) {
        if (i < 0) {
            return "";
        }
        try {
            if (TextUtils.isEmpty(paperView.questions.get(i).userAnswer)) {
                return "";
            }
            // Example: "a\nb" is returned as "a<br>b".
            return paperView.questions.get(i).userAnswer.replace("\n", "<br>");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getCurrentTitle() {
        try {
            if (paperView.currentIndex < 0) {
                return "";
            }
            if (TextUtils.isEmpty(paperView.questions.get(paperView.currentIndex).title)) {
                return "";
            }
            return paperView.questions.get(paperView.currentIndex).title;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getQuestionType(int i) {
        // There is no negative check here: an out-of-range index throws and is answered with "".
        try {
            Question question = paperView.questions.get(i);
            if (TextUtils.isEmpty(question.type)) {
                return "";
            }
            return question.type;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Records an answer for the current question and returns its stored answer. It returns ""
     * without recording when the question has no answer key and is not an eva type.
     */
    @Override
    public String submitAnswer(String userAnswer) {
        try {
            if (paperView.currentIndex < 0) {
                return "";
            }
            Question question = paperView.questions.get(paperView.currentIndex);
            if (TextUtils.isEmpty(question.answer) && !"eva_single".equals(question.type) && !"eva_multi".equals(question.type)) {
                return "";
            }
            String finishedState = question.finishedState;
            // finishedState moves from 0 to 1 and from 2 to 3, the same moves saveAnswer makes for
            // a non-empty answer. A null finishedState throws, and the method returns "".
            if (finishedState.equals("0")) {
                question.finishedState = "1";
            } else if (finishedState.equals("2")) {
                question.finishedState = "3";
            }
            // Only one trailing separator is dropped: "A|B|" becomes "A|B".
            if (userAnswer.endsWith("|")) {
                userAnswer = userAnswer.substring(0, userAnswer.length() - 1);
            }
            // Judging happens only when shouldJudge returns the string "true". Y and N become A
            // and B on both sides before the comparison, so a stored Y matches user input A.
            if ("true".equals(PaperView.getPresenter(paperView).shouldJudge(paperView.currentIndex))) {
                // An eva question may have no stored answer; it is compared as "".
                String answer = question.answer == null ? "" : question.answer;
                if (answer.equals("Y")) {
                    answer = "A";
                }
                if (answer.equals("N")) {
                    answer = "B";
                }
                if (userAnswer.equals("Y")) {
                    userAnswer = "A";
                }
                if (userAnswer.equals("N")) {
                    userAnswer = "B";
                }
                if (answer.equals(userAnswer)) {
                    question.resultState = "1";
                } else {
                    question.resultState = "-1";
                }
                // Eva questions are always marked 1, whatever the comparison gave.
                if (question.type.equals("eva_single") || question.type.equals("eva_multi")) {
                    question.resultState = "1";
                }
            }
            question.userAnswer = userAnswer;
            PaperView.getPresenter(paperView).onAnswerChanged(paperView.currentIndex);
            // The returned value is the stored answer; only the local copy was normalized.
            return question.answer;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saves a draft answer: resultState is reset to 0, and an answer of "[]" counts as empty. An
     * empty answer moves finishedState from 1 to 0 and from 3 to 2. A non-empty answer moves it
     * from 0 to 1 and from 2 to 3.
     */
    @Override
    public void saveAnswer(String answer, int i) {
        if (i < 0) {
            return;
        }
        try {
            Question question = paperView.questions.get(i);
            question.resultState = "0";
            if ("[]".equals(answer)) {
                answer = "";
            }
            String finishedState = question.finishedState;
            if (TextUtils.isEmpty(answer)) {
                if (finishedState.equals("1")) {
                    question.finishedState = "0";
                } else if (finishedState.equals("3")) {
                    question.finishedState = "2";
                }
            } else if (finishedState.equals("0")) {
                question.finishedState = "1";
            } else if (finishedState.equals("2")) {
                question.finishedState = "3";
            }
            question.userAnswer = answer;
            PaperView.getPresenter(paperView).onAnswerChanged(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the note on card i from question i; a bad index is only logged.
     */
    public void refreshPage(int i) {
        try {
            paperView.cards.get(i).loadNote(paperView.questions.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only pauses the paper view's video.
     */
    @Override
    public void refreshPaper() {
        try {
            paperView.pauseVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "false" and records statistics only for an unlocked objective question that has an
     * answer. Every other case, errors included, returns "true".
     */
    @Override
    public String canEditNote(int i) {
        if (i < 0) {
            return "true";
        }
        try {
            if (paperView.questions.get(i).locked) {
                return "true";
            }
            if (TextUtils.isEmpty(paperView.questions.get(i).userAnswer)) {
                return "true";
            }
            String html = paperView.questions.get(i).userAnswer.replace("\n", "<br>");
            String questionType = paperView.questions.get(i).type;
            if (!TextUtils.isEmpty(html) && QuestionTypeUtil.isObjective(questionType)) {
                // Each call that reaches this point counts again. The answer counts rise by one,
                // and when resultState is -1 the wrong counts rise as well, with firstWrongAnswer
                // kept from the first such call. The card then refetches its statistics.
                paperView.questions.get(i).stats.answerCount++;
                paperView.questions.get(i).stats.totalAnswerCount++;
                if ("-1".equals(paperView.questions.get(i).resultState)) {
                    paperView.questions.get(i).stats.wrongCount++;
                    paperView.questions.get(i).stats.totalWrongCount++;
                    if (TextUtils.isEmpty(paperView.questions.get(i).stats.firstWrongAnswer)) {
                        paperView.questions.get(i).stats.firstWrongAnswer = html;
                    }
                }
                paperView.cards.get(i).fetchStatistics(paperView.questions.get(i));
                return "false";
            }
            return "true";
        } catch (Exception e) {
            e.printStackTrace();
            return "true";
        }
    }

    @Override
    public void playVideo(long ms) {
        try {
            String mediaUrl = paperView.questions.get(paperView.currentIndex).mediaUrl;
            // A URL containing both rtmp and mp4:streams is rebased on ApiUrls.mediaServer, so
            // "x/mp4:streams/a.mp4" becomes mediaServer + "/a.mp4". ms is passed on unchanged.
            if (mediaUrl.indexOf("rtmp") >= 0 && mediaUrl.indexOf("mp4:streams") >= 0) {
                mediaUrl = ApiUrls.mediaServer + mediaUrl.split("mp4:streams")[1];
            }
            PaperView.getPresenter(paperView).playMedia(mediaUrl, ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the paper URL with PrefsUtil from the presenter's product and paper ids. This method
     * has no try block, so its exceptions reach the caller.
     */
    public String getCurrentUrl() {
        PaperPresenter presenter = PaperView.getPresenter(paperView);
        PaperInfo paperInfo = presenter.page.paperInfo;
        return PrefsUtil.getPaperUrl(presenter.context, paperInfo.productId, paperInfo.paperId);
    }

    /**
     * Opens a one-image preview at position 0. The background #13191d is replaced with #f5f5f5,
     * and any other backgroundColor goes through Color.parseColor. A color that cannot be parsed
     * throws before startActivity, so no preview opens.
     */
    @Override
    public void openImagePreview(String url) {
        try {
            Intent intent = new Intent();
            intent.setClass(paperView.context, ImagePreviewActivity.class);
            ArrayList<String> list = new ArrayList<>();
            list.add(url);
            intent.putExtra("list", list);
            intent.putExtra("position", 0);
            String bgColor = "#13191d".equals(paperView.backgroundColor) ? "#f5f5f5" : paperView.backgroundColor;
            intent.putExtra("bgColor", Color.parseColor(bgColor));
            paperView.context.startActivity(intent);
            ((Activity) paperView.context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openKnowledgePoint(String url) {
        try {
            // Without a network connection, only a toast is shown.
            if (!app.common.net.NetworkUtils.isConnected(paperView.context)) {
                ToastUtil.show((Activity) paperView.context, "该功能需联网，请联网后查看！");
                return;
            }
            Intent intent = new Intent(paperView.context, BookWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "知识点");
            paperView.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openNote() {
        try {
            // Guests and users without an id get a toast and a login request instead of the
            // dialog.
            if (TextUtils.isEmpty(PrefsUtil.getUserId(paperView.context)) || PrefsUtil.isGuest(paperView.context)) {
                ToastUtil.show((Activity) paperView.context, "使用笔记功能，请先登录");
                PaperView.getPresenter(paperView).requestLogin();
                return;
            }
            final Question question = paperView.questions.get(paperView.currentIndex);
            // A question with no note gets one holding the keys NoteDialog reads: productID,
            // paperID, questionID and an empty images array.
            if (question.getNote() == null) {
                JSONObject noteData = DisplayUtil.buildJson(
                        new BaseKeyValue("productID", question.productId),
                        new BaseKeyValue("paperID", question.paperId),
                        new BaseKeyValue("questionID", question.questionId)
                );
                noteData.put("images", new JSONArray());
                question.setNote(noteData);
            }
            // The dialog is built inside paperView.post, stored on the PaperView through
            // setImageCallback and then shown.
            paperView.post(new Runnable() {
                @Override
                public void run() {
                    PaperView.setImageCallback(paperView, new NoteDialog((Activity) paperView.context, question.getNote(), new NoteDialog.NoteCallback() {
                        @Override
                        public void onNoteSaved(JSONObject noteData) {
                            // On save, the note is set on the question at currentIndex, and that
                            // card reloads its note.
                            app.paper.model.AnswerRecord updatedQuestion = paperView.questions.get(paperView.currentIndex);
                            updatedQuestion.setNote(noteData);
                            paperView.cards.get(paperView.currentIndex).loadNote(updatedQuestion);
                        }
                    }));
                    PaperView.getImageCallback(paperView).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
