/*
 * CardView is a RelativeLayout that shows one quiz question in a WebView, built by filling a
 * cached HTML template from assets with the question's body, options, answer, analysis, video and
 * knowledge points. bind() drives the flow: setupWebView enables JavaScript and attaches a
 * "do_question" bridge, loadQuestion picks a template by question type and hands it to renderHtml
 * and the list builders, then fetchStatistics gets per-question statistics. Templates are cached
 * in static QuizCallback fields shared by every card. Notes and text styling are separate entry
 * points that push data into the already loaded page through JavaScript calls.
 */
package com.tk.util;

import app.paper.model.AnswerRecord;
import app.paper.ui.DelayedBind;
import app.paper.ui.JsBridge;
import app.paper.ui.QuestionListener;
import app.paper.ui.StatisticsCallback;
import app.common.net.ApiRequest;
import app.common.net.NetworkUtils;
import app.common.helper.DisplayUtil;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.config.QuizCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.example.stk.SCApplication;
import com.shengcai.yjjzs.R;
import com.tools.bean.BaseKeyValue;
import com.tools.util.ToolsUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "DefaultLocale"})
public class CardView extends RelativeLayout {
    // Kept for asset reads, preference access, dp conversion and the JavaScript bridge built in
    // setupWebView.
    public Context context;
    // Container inflated in initView; setStyle paints its background, and it stays null if
    // inflation failed.
    public RelativeLayout questionMain;
    // Handed to each new JsBridge in setupWebView, so it must be set before bind; only the
    // two-argument constructor or setListener sets it.
    public QuestionListener listener;
    public WebView webView;
    // Default knowledge-point link; buildKnowledgeList replaces {0} with the point's name, so a
    // point "X" yields a link ending in name=X.
    public String knowledgeUrlTemplate = ApiUrls.host + "/Topper/ProductAbout/KnowledgePointDetail.aspx?action=knowledge_list&display=text&ver=3&back=no&name={0}";
    // Set by bind and passed to processHtml as the last step of renderHtml.
    public boolean showAnalysis = false;
    // Style values fed to applyStyle on the next render; backgroundColor is overwritten in
    // initView from colorPalette, and all of them are replaced by setStyle.
    public String textSize = "16";
    public String textColor = "#000000";
    public String backgroundColor = "#f5f5f5";
    // Passed to applyFont; stays null until setStyle is called.
    public String searchKeyword;
    // Zero until setStyle supplies a value; applyStyle receives it with the other style values.
    public int pageHeight;
    // Indexed by settings[2]; seven entries cover indexes 0 to 6.
    public String[] colorPalette = {
            "#f5f5f5",
            "#f5f5f5",
            "#faf5ed",
            "#ceebce",
            "#d4daee",
            "#faf5ed",
            "#13191d"
    };
    // Preference array read in initView; element 2 selects the colorPalette entry.
    public int[] settings;
    // Its first element is converted with pxToDp and passed to applyStyle.
    public float[] screenSize;
    // Last rendered page; each loadQuestion branch overwrites it before loading.
    public String html;
    // Must be assigned before renderHtml runs, since renderHtml, getBlurImage and
    // buildKnowledgeList read it directly.
    public AnswerRecord question;
    public int position;

    // The only constructor that sets the listener.
    public CardView(Context context, QuestionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView(context);
    }

    // Layout-inflation constructor; listener stays null until setListener is called.
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public CardView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    // Static accessor for another class's use; returns null if initView failed before the WebView
    // was found.
    public static WebView getWebView(CardView view) {
        return view.webView;
    }

    // Every construction writes settings back to preferences. Any exception stops the remaining
    // setup and is only printed, so webView or questionMain may stay null.
    public final void initView(Context context) {
        try {
            this.screenSize = ToolsUtil.getScreenSize(context);
            settings = PrefsUtil.getSettings(context);
            // Stored values 0 and 5 are rewritten to 1 and persisted, so here a stored 5 becomes 1
            // and selects "#f5f5f5".
            if (settings[2] == 5 || settings[2] == 0) {
                settings[2] = 1;
            }
            PrefsUtil.saveSettings(context, settings);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.view_paper_item_card, this, true);
            this.questionMain = (RelativeLayout) view.findViewById(R.id.question_main);
            // The loading spinner from the inflated layout starts animating as soon as the card is
            // built.
            AnimationDrawable spinner = (AnimationDrawable) ((ImageView) findViewById(R.id.spinnerImageView)).getDrawable();
            spinner.start();
            webView = (WebView) view.findViewById(R.id.wv_question);
            backgroundColor = colorPalette[settings[2]];
            // A transparent WebView lets the questionMain background colour show through the page.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getBackground().setAlpha(0);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.scrollTo(0, 0);
            // setOverScrollMode exists only from API 9, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                webView.setOverScrollMode(OVER_SCROLL_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Order matters: setupWebView runs before the load so JavaScript and the bridge exist when the
    // page starts, and the question is stored before loadQuestion because renderHtml reads
    // this.question.
    public void bind(AnswerRecord questionObj, int position, boolean showAnalysis) {
        this.position = position;
        this.showAnalysis = showAnalysis;
        setupWebView(webView);
        this.question = questionObj;
        loadQuestion(question);
        // Marked answered when the user answer is non-empty; computed after the page load starts
        // and before statistics are fetched.
        question.answered = !TextUtils.isEmpty(question.userAnswer);
        fetchStatistics(question);
    }

    // Runs on every bind, so each bind attaches a fresh JsBridge built with the current listener.
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setupWebView(WebView webView) {
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            ToolsUtil.addJsInterface(webView, new JsBridge(context, listener), "do_question");
            // A plain WebViewClient keeps link navigation inside this WebView instead of opening
            // an external browser.
            webView.setWebViewClient(new WebViewClient());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The type checks are separate ifs, but the type strings differ, so at most one branch loads a
    // page. An unknown type loads nothing, and an empty type returns early. Each template is read
    // from assets once and then reused from its static cache. The asset base URL lets relative
    // resources in the page, such as shiPin.png, resolve from assets.
    public void loadQuestion(AnswerRecord question) {
        String questionBody;
        String options;
        String answer;
        String analysis;
        String knowledge;
        try {
            questionBody = question.content;
            options = question.options;
            answer = question.answer;
            analysis = question.analysis;
            knowledge = question.knowledge;
            if (TextUtils.isEmpty(question.type)) {
                return;
            }
            if (question.type.equals("single") ||
                    question.type.equals("eva_single")) {
                if (TextUtils.isEmpty(QuizCallback.chooseHtml)) {
                    QuizCallback.chooseHtml = com.tools.util.ToolsUtil.readAsset(context, "tk/choose.html");
                }
                html = renderHtml(questionBody, options, answer, analysis, knowledge, QuizCallback.chooseHtml);
                webView.loadDataWithBaseURL("file:///android_asset/tk/", html, "text/html", "utf-8", null);
            }
            if (question.type.equals("multi") ||
                    question.type.equals("eva_multi")) {
                if (TextUtils.isEmpty(QuizCallback.multiChooseHtml)) {
                    QuizCallback.multiChooseHtml = com.tools.util.ToolsUtil.readAsset(context, "tk/multablechoose.html");
                }
                html = renderHtml(questionBody, options, answer, analysis, knowledge, QuizCallback.multiChooseHtml);
                webView.loadDataWithBaseURL("file:///android_asset/tk/", html, "text/html", "utf-8", null);
            }
            if (question.type.equals("judge")) {
                // Y/N answers become A/B so they match the letters buildRadioOptions gives the two
                // fixed options; any other value passes through unchanged.
                if ("Y".equals(answer)) {
                    answer = "A";
                } else if ("N".equals(answer)) {
                    answer = "B";
                }
                if (TextUtils.isEmpty(QuizCallback.chooseHtml)) {
                    QuizCallback.chooseHtml = com.tools.util.ToolsUtil.readAsset(context, "tk/choose.html");
                }
                // The options are replaced by a fixed two-label string, giving exactly items A and
                // B.
                html = renderHtml(questionBody, "正确|错误", answer, analysis, knowledge, QuizCallback.chooseHtml);
                webView.loadDataWithBaseURL("file:///android_asset/tk/", html, "text/html", "utf-8", null);
            }
            if (question.type.equals("fill")) {
                if (TextUtils.isEmpty(QuizCallback.fillHtml)) {
                    QuizCallback.fillHtml = ToolsUtil.readAsset(context, "tk/fill.html");
                }
                // Each literal run of four underscores becomes an input span, so "a____b" turns
                // into "a<span class="TextBox"></span>b", and eight underscores give two spans.
                questionBody = questionBody.replace("____", "<span class=\"TextBox\"></span>");
                html = renderHtml(questionBody, "正确|错误", answer, analysis, knowledge, QuizCallback.fillHtml);
                webView.loadDataWithBaseURL("file:///android_asset/tk/", html, "text/html", "utf-8", null);

            }
            if (question.type.equals("answer")) {
                if (TextUtils.isEmpty(QuizCallback.answerHtml)) {
                    QuizCallback.answerHtml = ToolsUtil.readAsset(context, "tk/answer.html");
                }
                html = renderHtml(questionBody, options, answer, analysis, knowledge, QuizCallback.answerHtml);
                webView.loadDataWithBaseURL("file:///android_asset/tk/", html, "text/html", "utf-8", null);

            }
            // Here the answer is shown as the label text: Y or A becomes the first label and N or
            // B the second; a null answer is left for renderHtml's fallback.
            if (question.type.equals("judge_correct")) {
                if (answer != null) {
                    if (answer.equals("Y") || answer.equals("A")) {
                        answer = "正确";
                    } else if (answer.equals("N") || answer.equals("B")) {
                        answer = "错误";
                    }
                }
                if (TextUtils.isEmpty(QuizCallback.judgeCorrectHtml)) {
                    QuizCallback.judgeCorrectHtml = ToolsUtil.readAsset(context, "tk/judgecurrent.html");
                }
                html = renderHtml(questionBody, "正确|错误", answer, analysis, knowledge, QuizCallback.judgeCorrectHtml);
                webView.loadDataWithBaseURL("file:///android_asset/tk/", html, "text/html", "utf-8", null);
            }
            // These three types share the answer template; question.content is the same value
            // already held in questionBody.
            if (question.type.equals("operate") ||
                    question.type.equals("trping") ||
                    question.type.equals("voice")) {
                if (TextUtils.isEmpty(QuizCallback.answerHtml)) {
                    QuizCallback.answerHtml = ToolsUtil.readAsset(context, "tk/answer.html");
                }
                html = renderHtml(question.content, options, answer, analysis, knowledge, QuizCallback.answerHtml);
                webView.loadDataWithBaseURL("file:///android_asset/tk/", html, "text/html", "utf-8", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Substitutes "…!!!!!!" placeholders in the template in a fixed sequence, with style applied
    // first and processHtml last. If any step throws, the page is returned as far as it got, so
    // later placeholders stay unreplaced.
    public String renderHtml(String questionBody, String options, String answer, String analysis, String knowledge, String html) {
        try {
            if (!TextUtils.isEmpty(html)) {
                html = ToolsUtil.applyStyle(html, textSize, textColor, backgroundColor, DisplayUtil.pxToDp(context, screenSize[0]), pageHeight, position);
            }
            if (!TextUtils.isEmpty(questionBody)) {
                html = html.replace("questionContent!!!!!!", ToolsUtil.formatContent(PaperView.buildContent(questionBody, question.resourcePath)));
            }
            if (!TextUtils.isEmpty(options)) {
                // Multi-choice types get the checkbox list; every other type with options gets
                // radio items.
                if (question.type.equals("multi") ||
                        question.type.equals("eva_multi")) {
                    options = buildChoiceList(options);
                } else {
                    options = buildRadioOptions(options);
                }
                html = html.replace("selectAnswer!!!!!!", options);

            }
            // A missing answer is shown as a fixed fallback text instead of leaving the
            // placeholder.
            if (!TextUtils.isEmpty(answer)) {
                html = html.replace("answer!!!!!!", answer);
            } else {
                html = html.replace("answer!!!!!!", "无");
            }
            if (!TextUtils.isEmpty(analysis)) {
                html = html.replace("questionAnalysis!!!!!!", stripLeadingBreak(analysis));
            } else {
                // Without analysis, the analysis block is hidden by rewriting its opening tag;
                // this only works while the template contains that exact tag text.
                html = html.replace("<div class=\"Analytic\" id=\"jiexi\">", "<div class=\"Analytic\" id=\"jiexi\" style=\"display:none;\">");
            }
            // The video placeholder is replaced only when a URL exists.
            if (!TextUtils.isEmpty(question.videoUrl)) {
                html = html.replace("sc-videoUrl!!!!!!", fixVideoUrl(question.videoUrl));
            }
            if (!TextUtils.isEmpty(question.videoPoster)) {
                html = html.replace("sc-videoPoster!!!!!!", getBlurImage(question.videoPoster));
            } else {
                html = html.replace("sc-videoPoster!!!!!!", "shiPin.png");
            }
            // Runs after body, options, answer, analysis and video are inserted, and before
            // knowledge points are added.
            html = ToolsUtil.applyFont(html, searchKeyword);
            // The knowledge block is switched from display:none to display:block only when points
            // exist, again by exact tag text.
            if (!TextUtils.isEmpty(knowledge)) {
                knowledge = buildKnowledgeList(knowledge);
                html = html.replace("knowledgeString!!!!!!", knowledge);
                html = html.replace("<div class=\"Points\" id=\"kaodian\" style=\"display:none;\">", "<div class=\"Points\" id=\"kaodian\" style=\"display:block;\">");
            }
            html = com.tools.util.ToolsUtil.processHtml(context, html, showAnalysis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    public String fixVideoUrl(String videoUrl) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(videoUrl)) {
                if (videoUrl.indexOf("mp4:streams") >= 0) {
                    String[] videos = videoUrl.split("mp4:streams");
                    videoUrl = ApiUrls.videoHost + videos[1];
                }
            }
            result = videoUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final String getBlurImage(String imageUrl) {
        String result = imageUrl;
        try {

            String path = DisplayUtil.getProductDir(context, question.productId) + File.separator + "blur" + ToolsUtil.getFileName(imageUrl);
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                result = "file://" + path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Removes at most one leading "<br/>" and then at most one "<br />", so "<br/><br />x" gives
    // "x" but "<br/><br/>x" gives "<br/>x". renderHtml only calls it with non-empty text.
    public String stripLeadingBreak(String templateAnalysis) {
        if (templateAnalysis.startsWith("<br/>")) {
            templateAnalysis = templateAnalysis.replaceFirst("<br/>", "");
        }
        if (templateAnalysis.startsWith("<br />")) {
            templateAnalysis = templateAnalysis.replaceFirst("<br />", "");
        }
        return templateAnalysis;
    }

    // Handles three cases: a cached note is pushed into the page; a guest or missing user gets an
    // empty local note; a signed-in user who is online gets the note by a POST request. Signed-in
    // users who are offline get nothing. In the last two cases the note is stored before the
    // recursive call so the cached-note branch can render it.
    public void loadNote(AnswerRecord question) {
        try {
            if (question.getNote() != null && webView != null) {
                // post defers the JavaScript call to the view's UI thread.
                post(() -> {
                    try {
                        JSONObject note = question.getNote();
                        String content = DisplayUtil.optValue(note, "content", "");
                        JSONArray imgs = note.getJSONArray("images");
                        StringBuilder images = new StringBuilder();
                        // Joins ImageUrl values with "|" and drops the trailing separator, so
                        // images "a" and "b" give "a|b", while an empty array gives "".
                        if (imgs.length() > 0) {
                            for (int i = 0; i < imgs.length(); i++) {
                                JSONObject jsonObject = imgs.getJSONObject(i);
                                images.append(DisplayUtil.optValue(jsonObject, "ImageUrl", ""));
                                images.append("|");
                            }
                            images.deleteCharAt(images.length() - 1);
                        }
                        // After newlines become <br>, URL-encoding with %20 for spaces leaves no
                        // quote or newline that could end the single-quoted JavaScript literal.
                        content = content.replaceAll("\n", "<br>");
                        content = URLEncoder.encode(content, "UTF-8").replaceAll("\\+", "%20");
                        ToolsUtil.loadJs(webView, "javascript:setNote('" + content + "'," + JSONObject.quote(images.toString()) + ");");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                // A missing user id or a guest account skips the server and gets a note with only
                // ids and an empty images array.
                if (TextUtils.isEmpty(PrefsUtil.getUserId(context)) ||
                        PrefsUtil.isGuest(context)) {
                    JSONObject note = DisplayUtil.buildJson(
                        new BaseKeyValue("productID", question.productId),
                        new BaseKeyValue("paperID", question.paperId),
                        new BaseKeyValue("questionID", question.id));
                    note.put("images", new JSONArray());
                    question.setNote(note);
                    loadNote(question);
                } else {
                    if (NetworkUtils.isConnected(context)) {
                        Map<String, String> params = new HashMap();
                        params.put("method", "GetQuestionNote");
                        params.put("userID", PrefsUtil.getUserId(context));
                        params.put("tkID", question.productId);
                        params.put("paperID", question.paperId);
                        params.put("questionID", question.id);
                        ApiRequest.log("笔记", ApiUrls.questionNote, params, "获取试题笔记");
                        SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.questionNote, response -> {
                            try {
                                JSONObject jsonObject = DisplayUtil.parseJson(response);
                                // A missing result defaults to -1; only a non-negative result
                                // stores a note, otherwise nothing is drawn.
                                int result = DisplayUtil.optValue(jsonObject, "result", -1);
                                if (result >= 0) {
                                    // The note arrives under "talk"; when it is absent, an empty
                                    // note with ids is built so the page still gets one.
                                    JSONObject note = DisplayUtil.optValue(jsonObject, "talk", null);
                                    if (note == null) {
                                        note = DisplayUtil.buildJson(
                                            new BaseKeyValue("productID", question.productId),
                                            new BaseKeyValue("paperID", question.paperId),
                                            new BaseKeyValue("questionID", question.id));
                                        note.put("images", new JSONArray());
                                    }
                                    question.setNote(note);
                                    loadNote(question);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, null));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Calls the page's textset function with four JSON-quoted string arguments; it does not update
    // the style fields, which only setStyle changes.
    public void setText(String fontSize, String textColor, String bgColor, String keyword) {
        try {
            webView.loadUrl("javascript:textset(" + JSONObject.quote(fontSize) + "," + JSONObject.quote(textColor) + ","
                    + JSONObject.quote(bgColor) + "," + JSONObject.quote(keyword) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取试题统计
     */
    public void fetchStatistics(AnswerRecord question) {
        try {
            // Cached statistics are applied by a DelayedBind posted 200 ms later. Otherwise a
            // request is sent only when online and the type has statistics, and StatisticsCallback
            // receives the response.
            if (question.statistics != null && webView != null) {
                webView.postDelayed(new DelayedBind(this, question), 200L);
            } else {
                if (NetworkUtils.isConnected(context) && QuizCallback.hasStatistics(question.type)) {
                    Map<String, String> params = new HashMap();
                    params.put("userId", PrefsUtil.getUserId(context));
                    params.put("id", question.id);
                    ApiRequest.log("统计", ApiUrls.questionStatistics, params, "获取试题统计");
                    SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.questionStatistics, new StatisticsCallback(this, question), null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成选择题选项
     */
    public String buildChoiceList(String selectString) {
        // Split drops trailing empty strings, so "x|y|" gives two items. Letters start at 65
        // ('A'): "x|y|z" yields A, B and C, each with a Check span and isc="0". Past 26 items the
        // letters go beyond Z.
        String items = "";
        try {
            String[] strings = selectString.split("\\|");
            for (int i = 0; i < strings.length; i++) {
                String temp = strings[i];
                String value = String.valueOf((char) (65 + i));
                String content = value + "． ";
                content += temp;
                items += "<li><span class=\"Check\"></span><span class=\"xu_3\" id=\"" + value + "\" xid=\"" + value + "\" isc=\"0\"></span>" + content + "</li>";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 生成单选题选项
     */
    public String buildRadioOptions(String selectString) {
        // Same lettering as buildChoiceList, but with Radio and xu_1 spans and no isc attribute.
        String items = "";
        try {
            String[] strings = selectString.split("\\|");
            // split returns an empty array when the string holds only separators; then length+1
            // blank options are made, so "||" yields blank options A, B and C.
            if (strings.length == 0) {
                if (selectString.contains("|")) {
                    strings = new String[selectString.length() + 1];
                    for (int j = 0; j < strings.length; j++) {
                        strings[j] = "";
                    }
                }
            }
            for (int i = 0; i < strings.length; i++) {
                String temp = strings[i];
                String value = String.valueOf((char) (65 + i));
                String content = value + "． ";
                content += temp;
                items += "<li><span class=\"Radio\"></span><span class=\"xu_1\" id=\"" + value
                        + "\" xid=\"" + value + "\"></span>" + content + "</li>";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 生成知识点列表
     */
    public String buildKnowledgeList(String selectString) {
        // Points are separated by ';' with the same all-separator fallback as buildRadioOptions.
        // Each point becomes a link with id know0, know1 and so on, and the built URL goes in its
        // value attribute; "a;b" yields two links.
        String items = "";
        try {
            if (selectString != null) {
                if (!"".equals(selectString)) {
                    String[] strings = selectString.split(";");
                    if (strings.length == 0) {
                        if (selectString.contains(";")) {
                            strings = new String[selectString.length() + 1];
                            for (int j = 0; j < strings.length; j++) {
                                strings[j] = "";
                            }
                        }
                    }
                    // A question's own link replaces the default for this question only.
                    String template = knowledgeUrlTemplate;
                    for (int i = 0; i < strings.length; i++) {
                        if (!TextUtils.isEmpty(question.knowledgeUrl)) {
                            template = question.knowledgeUrl;
                        }
                        String temp = strings[i];
                        String content = "";
                        content += temp;
                        String id = "know" + i;
                        // {0} takes the point's name and {1} the question id; the default template
                        // has no {1}, so that replace changes nothing unless the question's own
                        // template uses it.
                        content = template.replace("{0}", content);
                        content = content.replace("{1}", question.id);
                        items += "<li><a  value=\"" + content + "\" id=\"" + id
                                + "\" class=\"knowledge\">" + temp + "</a></li>";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    // Stores the style for the next renderHtml; only the questionMain background changes at once.
    // A colour string parseColor rejects throws after the fields are already set.
    public void setStyle(String textSize, String textColor, String bgColor,
                         String keyword, int pageHeight) {
        try {
            this.textSize = textSize;
            this.textColor = textColor;
            this.backgroundColor = bgColor;
            this.searchKeyword = keyword;
            this.pageHeight = pageHeight;
            questionMain.setBackgroundColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Affects only bridges created by later setupWebView calls, which happen in bind.
    public void setListener(QuestionListener listener) {
        this.listener = listener;
    }
}
