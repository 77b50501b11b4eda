/*
 * Shows a paper of questions as a swipeable pager of cards, with a shared compose stem in a
 * WebView above the pager, a group header bar and an overlaid video player. The questions list and
 * the cards list are kept the same length, and a null card slot means no card has been built yet.
 * showQuestion builds the current card and its two neighbours, binds those whose content is
 * present and asks the presenter's model to load the rest. goToPage, nextPage, previousPage and a
 * swipe reported to onPageSelected all end in showQuestion, which sets currentIndex before any
 * binding so that setCardView updates the compose area and presenter only for the current card.
 * Style values live in fields that buildHtml and setCardView read, so applyStyle must run before
 * refreshAllCards for a change to reach the cards, and pages at or past the presenter's free count
 * are blocked unless tkBuy is "1".
 */
package com.tk.util;

import app.paper.model.AnswerRecord;
import app.paper.ui.CardListener;
import app.paper.ui.CardPagerAdapter;
import app.paper.ui.ComposeWebViewClient;
import app.paper.ui.GestureListener;
import app.paper.ui.NoteDialog;
import app.paper.ui.PaperJsBridge;
import app.paper.ui.PaperPresenter;
import app.paper.ui.PaperTouchListener;
import app.paper.ui.PostJsRunnable;
import app.paper.ui.PrefetchRunnable;
import app.paper.ui.PresenterImpl;
import app.paper.ui.QuestionJsBridge;
import app.paper.ui.QuestionLoadCallback;
import app.paper.ui.RefreshRunnable;
import app.paper.ui.TypeClickListener;
import app.paper.ui.TypeLayoutListener;
import app.paper.ui.VideoCallback;
import app.common.helper.DisplayUtil;
import app.common.video.VideoPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.stk.PaperActivity;
import com.shengcai.yjjzs.R;
import com.tools.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens to its own ViewPager, which init registers. The PaperActivity constructor and the two
 * XML constructors all end in init, so every instance inflates view_paper and creates its video
 * player when it is constructed.
 */
public class PaperView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    public boolean showAnswer = false;
    public Context context;
    public BaseViewPager viewPager;
    public LinearLayout viewPagerLayout;
    /**
     * Stays -1 until showQuestion accepts an index. onPageSelected compares against it and
     * refreshAllCards starts from it.
     */
    public int currentIndex = -1;
    /**
     * Holds groupName,groupNo of the last header shown. updateQuestionType hides the header while
     * this key stays the same.
     */
    public String lastTypeKey = "";
    public LinearLayout questionLayout;
    public LinearLayout questionTypeLayout;
    /**
     * Same length as questions, and a null slot is a question with no CardView yet. The adapter
     * holds this very list, so a slot is replaced by remove then add at the same index rather than
     * by reassigning the field.
     */
    public List<CardView> cards = new ArrayList<>();
    public RelativeLayout paperMain;
    /**
     * The composeContent last loaded into composeWebView, so consecutive questions with the same
     * stem skip the reload.
     */
    public String lastComposeContent = "";
    /**
     * Template text that buildHtml reads once and reuses for every later call.
     */
    public String cachedHtml = "";
    public RelativeLayout composeLayout;
    public RelativeLayout dragTab;
    public TextView questionTypeView;
    public GestureDetector gestureDetector;
    public WebView composeWebView;
    public String fontSize = "16";
    public String textColor = "#000000";
    public String backgroundColor = "#f5f5f5";
    public String searchKeyword = "";
    public CardListener cardListener = new PaperJsBridge(this);
    public NoteDialog imageCallback;
    /**
     * The last state from onPageScrollStateChanged. onPageScrolled only blocks while it is 1, the
     * ViewPager's dragging state.
     */
    public int scrollState;
    public PaperPresenter presenter;
    public float[] screenSize;
    public VideoPlayer videoPlayer;
    public CardView currentCard;
    public CardPagerAdapter adapter;
    public List<AnswerRecord> questions = new ArrayList<>();
    public String tkBuy;
    public Drawable upDrawable, downDrawable;
    public GradientDrawable typeBackground;

    public PaperView(PaperActivity paperActivity) {
        super(paperActivity);
        this.context = paperActivity;
        init(paperActivity);
    }

    // Accessors used by the listener and callback classes.
    public static boolean setShowAnswer(PaperView view, boolean showAnswer) {
        view.showAnswer = showAnswer;
        return showAnswer;
    }

    public static PaperPresenter getPresenter(PaperView view) {
        return view.presenter;
    }

    public static String getTkBuy(PaperView view) {
        return view.tkBuy;
    }

    public static NoteDialog getImageCallback(PaperView view) {
        return view.imageCallback;
    }

    public static void adjustContentHeight(PaperView view) {
        view.adjustContentHeight();
    }

    public static float[] getScreenSize(PaperView view) {
        return view.screenSize;
    }

    /**
     * RefreshRunnable is posted to the activity's UI thread. A context that is not an Activity
     * fails the cast, and the failure is only logged.
     */
    public void refreshOnUi() {
        try {
            ((Activity) context).runOnUiThread(new RefreshRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works from measured sizes, so the result is only meaningful after a layout pass. With
     * paperMain 1200 px, compose 300 px and a visible type bar of 60 px, the pager gets 1200 - 300
     * - 60 = 840 px. With compose hidden, the bar height is taken off whatever height the params
     * already hold.
     */
    public final void adjustContentHeight() {
        try {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPagerLayout.getLayoutParams();
            if (composeLayout.getVisibility() == VISIBLE) {
                lp.height = paperMain.getMeasuredHeight() - composeLayout.getMeasuredHeight();
            }
            if (questionTypeLayout.getVisibility() == VISIBLE) {
                lp.height = lp.height - questionTypeLayout.getMeasuredHeight();
            }
            viewPagerLayout.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshAllCards() {
        try {
            // Pushes the current style and keyword into the compose page's textset function. Each
            // argument is escaped by jsString, so a quote in the keyword cannot end the literal.
            composeWebView.loadUrl("javascript:textset('" + jsString(fontSize) + "','" + jsString(textColor) + "','" + jsString(toHighlightColor(backgroundColor)) + "','" + jsString(searchKeyword) + "')");
            if (TextUtils.isEmpty(searchKeyword)) {
                // Clearing lastComposeContent makes setComposeQuestionParent reload the compose HTML, so
                // the new style is applied even when the content has not changed.
                lastComposeContent = "";
                setComposeQuestionParent(questions.get(currentIndex));
            }
            // Walks from the current card to the end and then back down to 0, so every slot is
            // visited once and the visible card is redone first. With no keyword each card is
            // rebound in full; with a keyword only setText is applied.
            for (int i = currentIndex; i < cards.size(); i++) {
                CardView card = cards.get(i);
                if (card != null) {
                    if (TextUtils.isEmpty(searchKeyword)) {
                        setCardView(i);
                    } else {
                        card.setText(fontSize, textColor, backgroundColor, searchKeyword);
                    }
                }
            }
            for (int i = currentIndex - 1; i >= 0; i--) {
                CardView card = cards.get(i);
                if (card != null) {
                    if (TextUtils.isEmpty(searchKeyword)) {
                        setCardView(i);
                    } else {
                        card.setText(fontSize, textColor, backgroundColor, searchKeyword);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Blocks dragging past the free limit. With a free count of 5 and tkBuy not "1", position
        // 4 gives 4 + 1 >= 5, so a drag whose offset passes 0.01 is scrolled back by its pixel
        // offset. The buy tip then shows, question 4 is redisplayed and sliding is turned off.
        boolean atMiddle = position + 1 >= ((PresenterImpl) this.presenter).getFreeCount() && !"1".equals(this.tkBuy);
        if (this.scrollState == 1 && atMiddle && offset > 0.01D) {
            viewPager.scrollBy(-offsetPixels, 0);
            ((PresenterImpl) this.presenter).view.showBuyTip();
            showQuestion(((PresenterImpl) this.presenter).getFreeCount() - 1, false);
            viewPager.setCurrentItem(((PresenterImpl) this.presenter).getFreeCount() - 1, false);
            viewPager.setSlideEnable(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // goToPage, nextPage and previousPage call showQuestion before setCurrentItem, so
        // currentIndex already matches and only a swipe reaches showQuestion here.
        refreshOnUi();
        if (position != currentIndex) {
            showQuestion(position, false);
        }
    }

    public void setCardView(int position) {
        try {
            // currentCard is overwritten with whichever slot is bound, so after refreshAllCards it
            // refers to the last card bound rather than the visible one.
            currentCard = cards.get(position);
            if (currentCard == null) {
                return;
            }
            AnswerRecord record = questions.get(position);
            // The card height is passed in dp, converted from the pager layout's measured pixels.
            currentCard.setStyle(fontSize, textColor, backgroundColor, searchKeyword, DisplayUtil.px2dip(context, viewPagerLayout.getMeasuredHeight()));
            currentCard.bind(record, position, showAnswer);
            adapter.notifyDataSetChanged();
            // Neighbour cards stop here. Only the current question also refreshes the compose
            // area, the pager height and the presenter state.
            if (position != currentIndex) {
                return;
            }
            setComposeQuestionParent(record);
            adjustContentHeight();
            ((PresenterImpl) presenter).updateQuestionState(currentIndex);
            ((PresenterImpl) presenter).updateQuestionViews(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setComposeQuestionParent(AnswerRecord question) {
        try {
            if (question.isCompose) {
                composeLayout.setVisibility(VISIBLE);
                // The type bar takes the compose colour so it matches the area above it.
                questionTypeLayout.setBackgroundColor(Color.parseColor(toHighlightColor(backgroundColor)));
                // Reloads only when the stem is non-empty and differs from the last one loaded, so
                // moving between sub-questions of one compose group keeps the loaded page. The
                // base URL lets relative references in the tigan.html template resolve under the
                // assets tk folder.
                if (!TextUtils.isEmpty(question.composeContent) && !lastComposeContent.equals(question.composeContent)) {
                    String html = buildHtml(question.composeContent, "tk/tigan.html", question.composeIndex);
                    composeWebView.loadDataWithBaseURL("file:///android_asset/tk/", html, "text/html", "utf-8", null);
                    lastComposeContent = question.composeContent;
                }
            } else {
                composeLayout.setVisibility(GONE);
                questionTypeLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPresenter(PaperPresenter presenter) {
        this.presenter = presenter;
    }

    public void setQuestionList(List<AnswerRecord> list) {
        try {
            // The old list is emptied unless it is the one given again.
            if (questions != list) questions.clear();
            this.questions = list;
            cards.clear();
            // A fresh list of nulls, sized to the new questions, goes to a new adapter. Only the
            // first two cards are then built; the rest come from showQuestion.
            cards = new ArrayList();
            // A null or empty list leaves questions as given and cards empty, and the pager keeps
            // its old adapter.
            if (list == null || list.size() == 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) cards.add(null);
            adapter = new CardPagerAdapter(cards);
            viewPager.setAdapter(adapter);
            // Slot 0 is replaced in place so the adapter, which shares the list, sees the new
            // card. The card is bound only when content has already arrived.
            cards.remove(0);
            cards.add(0, new CardView(context, cardListener));
            if (!TextUtils.isEmpty(list.get(0).content)) {
                setCardView(0);
            }
            if (list.size() > 1) {
                cards.remove(1);
                cards.add(1, new CardView(context, cardListener));
                if (!TextUtils.isEmpty(list.get(1).content)) {
                    setCardView(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTkBuy(String tkBuy) {
        this.tkBuy = tkBuy;
    }

    public void setVideoProgress(double progress) {
        try {
            // Only the current card's question WebView is told. Before any question is shown,
            // currentIndex is -1 and nothing is sent. A progress of 0.5 produces
            // javascript:setVideoProgress(0.5).
            if (this.currentIndex >= 0) {
                WebView webView = (WebView) (this.cards.get(this.currentIndex)).findViewById(R.id.wv_question);
                webView.loadUrl("javascript:setVideoProgress(" + progress + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static VideoPlayer getVideoPlayer(PaperView view) {
        return view.videoPlayer;
    }

    public void showQuestion(int index, boolean force) {
        try {
            // An out-of-range index returns before currentIndex changes, which is what stops
            // nextPage and previousPage at either end.
            if (index < 0 || index > this.questions.size() - 1)
                return;
            // Set before any card is bound, so setCardView treats only this index as current. The
            // neighbours bound below skip the compose and presenter updates.
            this.currentIndex = index;
            AnswerRecord question = this.questions.get(index);

            // Keeps a window of three built cards: this one and each existing neighbour. Built
            // cards are bound only when their content is non-empty.
            if (this.cards.get(index) == null) {
                this.cards.remove(index);
                this.cards.add(index, new CardView(this.context, this.cardListener));
                if (!TextUtils.isEmpty(this.questions.get(index).content)) {
                    setCardView(index);
                }
            }

            if (index > 0 && this.cards.get(index - 1) == null) {
                this.cards.remove(index - 1);
                this.cards.add(index - 1, new CardView(this.context, this.cardListener));
                if (!TextUtils.isEmpty(this.questions.get(index - 1).content)) {
                    setCardView(index - 1);
                }
            }

            if (index < this.questions.size() - 1 && this.cards.get(index + 1) == null) {
                this.cards.remove(index + 1);
                this.cards.add(index + 1, new CardView(this.context, this.cardListener));
                if (!TextUtils.isEmpty(this.questions.get(index + 1).content)) {
                    setCardView(index + 1);
                }
            }

            // Content that is still null is requested through the presenter's model. Content that
            // is an empty string is neither bound nor requested.
            if (this.questions.get(index).content == null) {
                loadQuestionData(this.questions.get(index), index);
            }
            if (index > 0 && this.questions.get(index - 1).content == null) {
                loadQuestionData(this.questions.get(index - 1), index - 1);
            }
            if (index < this.questions.size() - 1 && this.questions.get(index + 1).content == null) {
                loadQuestionData(this.questions.get(index + 1), index + 1);
            }
            // updateQuestionType receives groupIndex as its type argument.
            updateQuestionType(question.groupName, question.groupNo, question.groupIndex, question.groupId, force);
            setComposeQuestionParent(question);
            ((PresenterImpl) this.presenter).updateQuestionState(index);
            ((PresenterImpl) this.presenter).updateQuestionViews(index);
            ((PresenterImpl) this.presenter).checkLoadMore(index);
            ((PresenterImpl) this.presenter).onQuestionChanged(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseVideo() {
        try {
            if (this.videoPlayer != null) {
                this.videoPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyWebViews() {
        try {
            // Every built card has its question WebView detached with removeAllViews before
            // destroy is called, and null slots are skipped. composeWebView is nulled afterwards,
            // so later calls that touch it end in their catch blocks.
            for (int i = 0; i < this.cards.size(); i++) {
                CardView cv = this.cards.get(i);
                if (cv != null) {
                    WebView web = (WebView) cv.findViewById(R.id.wv_question);
                    cv.removeAllViews();
                    web.removeAllViews();
                    web.destroy();
                }
            }
            this.composeWebView.removeAllViews();
            this.composeWebView.destroy();
            this.composeWebView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createVideoPlayer() {
        try {
            // The player's root view is added at the full screenSize width and height, so
            // screenSize must already be set, as init does.
            this.videoPlayer = new VideoPlayer((Activity) this.context, this.screenSize, new VideoCallback(this));
            addView(this.videoPlayer.rootView, new LayoutParams((int) this.screenSize[0], (int) this.screenSize[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeVideo() {
        try {
            this.videoPlayer.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NoteDialog setImageCallback(PaperView view, NoteDialog imageCallback) {
        view.imageCallback = imageCallback;
        return imageCallback;
    }

    public void init(Context context) {
        try {
            // PrefetchRunnable starts on its own thread before the layout is inflated, so it runs
            // alongside the rest of init.
            new Thread(new PrefetchRunnable(this)).start();
            this.screenSize = ToolsUtil.getScreenSize(context);
            LayoutInflater.from(context).inflate(R.layout.view_paper, this, true);
            this.paperMain = findViewById(R.id.paper_main);
            this.questionLayout = findViewById(R.id.ll_question);
            this.viewPagerLayout = findViewById(R.id.ll_vp_question);
            this.composeLayout = findViewById(R.id.rl_compose);
            this.dragTab = findViewById(R.id.rl_drag_tab);

            // dragTouchListener and gestureListener are field initializers, which Java runs before
            // any constructor body. They are therefore non-null here even though they are declared
            // below init.
            this.dragTab.setOnTouchListener(this.dragTouchListener);

            this.gestureDetector = new GestureDetector(context, this.gestureListener);
            this.composeWebView = findViewById(R.id.wv_compose);
            this.composeWebView.setBackgroundColor(Color.TRANSPARENT);
            // Both the background colour and the background drawable's alpha are cleared, so the
            // layout colour shows behind the compose page.
            this.composeWebView.getBackground().setAlpha(0);
            this.composeWebView.setVerticalScrollBarEnabled(false);
            this.composeWebView.setHorizontalScrollBarEnabled(false);
            this.composeWebView.scrollTo(0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                this.composeWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            setupWebView(this.composeWebView);
            this.viewPager = findViewById(R.id.vp_question);
            this.viewPager.addOnPageChangeListener(this);
            this.viewPager.setSlideEnable(true);
            this.questionTypeView = findViewById(R.id.tv_question_type);
            this.upDrawable = getResources().getDrawable(R.drawable.ic_comment_up);
            this.upDrawable.setBounds(0, 0, DisplayUtil.dip2px(context, 14.0F), DisplayUtil.dip2px(context, 14.0F));
            this.downDrawable = getResources().getDrawable(R.drawable.ic_comment_down);
            this.downDrawable.setBounds(0, 0, DisplayUtil.dip2px(context, 14.0F), DisplayUtil.dip2px(context, 14.0F));
            this.questionTypeView.addOnLayoutChangeListener(new TypeLayoutListener(this));
            this.questionTypeView.setOnClickListener(new TypeClickListener(this));
            this.typeBackground = new GradientDrawable();
            this.typeBackground.setColor(Color.WHITE);
            this.typeBackground.setCornerRadius(DisplayUtil.dip2px(context, 2.0F));
            this.questionTypeView.setBackgroundDrawable(this.typeBackground);
            this.questionTypeLayout = findViewById(R.id.question_type);
            // Comes last because it needs screenSize, and addView places the player above the
            // inflated layout.
            createVideoPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnTouchListener dragTouchListener = new PaperTouchListener(this);

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);

    public PaperView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init(context);
    }

    public PaperView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        init(context);
    }

    public void goToPage(int index, boolean force) {
        try {
            // A locked index redirects to the last free question and ends here. An index equal to
            // currentIndex does nothing, so force takes effect only on an actual move.
            if (redirectIfLocked(index))
                return;
            if (index != this.currentIndex) {
                showQuestion(index, force);
                this.viewPager.setCurrentItem(index, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextPage() {
        try {
            // When currentIndex is the last question, showQuestion rejects the next index and
            // leaves currentIndex unchanged, so setCurrentItem stays on the same page.
            if (redirectIfLocked(this.currentIndex + 1))
                return;
            refreshOnUi();
            showQuestion(this.currentIndex + 1, false);
            this.viewPager.setCurrentItem(this.currentIndex, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setupWebView(WebView web) {
        try {
            // JavaScript is turned on, and a QuestionJsBridge built on cardListener is exposed to
            // the page under the name do_question.
            web.getSettings().setJavaScriptEnabled(true);
            ToolsUtil.addJavascriptInterface(web, new QuestionJsBridge(this.context, this.cardListener), "do_question");
            web.setWebViewClient(new ComposeWebViewClient(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Jumps back to the last free question when the target lies beyond it and the paper is not bought.
    public final boolean redirectIfLocked(int index) {
        // With a free count of 3 and tkBuy not "1", index 3 is locked and the view returns to
        // index 2, while index 2 passes. A tkBuy of "1" unlocks every index.
        boolean locked = (index >= ((PresenterImpl) this.presenter).getFreeCount() && !"1".equals(this.tkBuy));
        if (locked) {
            ((PresenterImpl) this.presenter).view.showBuyTip();
            showQuestion(((PresenterImpl) this.presenter).getFreeCount() - 1, false);
            this.viewPager.setCurrentItem(((PresenterImpl) this.presenter).getFreeCount() - 1, false);
        }
        return locked;
    }

    public void previousPage() {
        try {
            if (redirectIfLocked(this.currentIndex - 1))
                return;
            refreshOnUi();
            showQuestion(this.currentIndex - 1, false);
            this.viewPager.setCurrentItem(this.currentIndex, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateQuestionType(String groupName, String groupNo, int type, int id, boolean force) {
        // When both fields are empty, the header keeps its current visibility and text.
        if (TextUtils.isEmpty(groupName) && TextUtils.isEmpty(groupNo))
            return;
        String key = groupName + "," + groupNo;
        // The tag is set only once a header has been shown, so the first call always shows the
        // bar. Later questions of the same group hide it unless force is true.
        boolean unchanged = this.lastTypeKey.equals(key) && this.questionTypeView.getTag() != null;
        if (!force && unchanged) {
            this.questionTypeLayout.setVisibility(GONE);
        } else {
            this.questionTypeLayout.setVisibility(VISIBLE);
            this.questionTypeView.setTag(1);
            this.lastTypeKey = groupName + "," + groupNo;
            if (!TextUtils.isEmpty(groupNo)) {
                // The text is the converted type number, the enumeration comma 、, the group name
                // and, when present, groupNo in full-width brackets. It goes through
                // Html.fromHtml, so markup in groupName is rendered.
                this.questionTypeView.setText(Html.fromHtml(ToolsUtil.toChineseNumber(type) + "、" + groupName + "（" + groupNo + "）"));
            } else {
                this.questionTypeView.setText(Html.fromHtml(ToolsUtil.toChineseNumber(type) + "、" + groupName));
            }
        }
    }

    /**
     * Hands the record to the presenter's model with a QuestionLoadCallback that carries the
     * presenter and the index, so the result can be matched to its slot.
     */
    public final void loadQuestionData(AnswerRecord question, int index) {
        ((PresenterImpl) this.presenter).model.loadQuestion(question, new QuestionLoadCallback((PresenterImpl) this.presenter, index));
    }

    public String buildHtml(String questionContent, String templateFile, int questionIndex) {
        String html = "";
        try {
            // The template is read only once into cachedHtml. Later calls reuse it whatever
            // templateFile they pass.
            if (TextUtils.isEmpty(this.cachedHtml)) {
                this.cachedHtml = ToolsUtil.readAssetFile(this.context, templateFile);
                html = this.cachedHtml;
            } else {
                html = this.cachedHtml;
            }
            if (!TextUtils.isEmpty(html)) {
                // Styles go in first, using the highlight colour, the screen width and the compose
                // layout's current height in dp. Before that layout is measured, the height is 0.
                html = ToolsUtil.applyTemplateStyle(html, this.fontSize, this.textColor, toHighlightColor(this.backgroundColor), DisplayUtil.px2dip(this.context, this.screenSize[0]), DisplayUtil.px2dip(this.context, this.composeLayout.getHeight()), -1);
            }
            if (!TextUtils.isEmpty(questionContent)) {
                String processed = ToolsUtil.formatQuestionContent(questionContent);
                // A negative questionIndex leaves the content unnumbered.
                String numbered = (questionIndex >= 0) ? addQuestionNumber(processed, questionIndex) : processed;
                // If the template lacks the questionContent!!!!!! marker, replace leaves the HTML
                // without the question.
                html = html.replace("questionContent!!!!!!", numbered);
            }
            // Keyword highlighting and answer visibility run after insertion, so they see the
            // inserted question text as well as the template.
            html = ToolsUtil.highlightKeyword(html, this.searchKeyword);
            html = ToolsUtil.applyAnswerVisibility(this.context, html, this.showAnswer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    // Prefixes the question number when needed and wraps it in a "No" span.
    public static String addQuestionNumber(String content, int index) {
        try {
            if (TextUtils.isEmpty(content)) {
                return content;
            }
            // Content that does not begin with digits and a dot gets index + 1 and a dot
            // prepended. With index 0, What is X becomes 1.What is X; 1.What is X stays.
            int dotIndex = content.indexOf(".");
            Pattern pattern = Pattern.compile("^(\\d+\\.)");
            Matcher matcher = pattern.matcher(content);
            // Content with no dot at all is numbered even if it starts with digits. For example, 3
            // apples becomes 1.3 apples for index 0.
            if (dotIndex == -1 || !matcher.find()) {
                content = (index + 1) + "." + content;
            }
            // This second pattern's dot matches any character, but for a non-negative index the
            // content now starts with digits and a dot. The match is cut off and rewritten as a
            // span without the dot, so 1.What is X becomes <span class="No">1</span>What is X and
            // 12.Y keeps 12.
            Matcher m = Pattern.compile("^(\\d+.)").matcher(content);
            if (m.find()) {
                String numPart = m.group(0);
                content = content.substring(numPart.length(), content.length());
                content = "<span class=\"No\">" + numPart.substring(0, numPart.length() - 1) + "</span>" + content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public void applyStyle(String fontSize, String textColor, String bgColor, String keyword) {
        try {
            // The fields are assigned before any colour is parsed, so a string Color.parseColor
            // rejects still updates them while the remaining backgrounds stay as they were. Cards
            // and the compose page pick up the new values only when refreshAllCards or setCardView
            // runs.
            this.fontSize = fontSize;
            this.textColor = textColor;
            this.backgroundColor = bgColor;
            this.searchKeyword = keyword;
            this.paperMain.setBackgroundColor(Color.parseColor(bgColor));
            this.viewPagerLayout.setBackgroundColor(Color.parseColor(bgColor));
            this.questionLayout.setBackgroundColor(Color.parseColor(bgColor));
            this.composeLayout.setBackgroundColor(Color.parseColor(toHighlightColor(bgColor)));
            this.viewPager.setBackgroundColor(Color.parseColor(bgColor));
            if (this.composeLayout.getVisibility() == VISIBLE) {
                // The type bar follows the compose colour only while the compose area shows,
                // matching setComposeQuestionParent.
                this.questionTypeLayout.setBackgroundColor(Color.parseColor(toHighlightColor(bgColor)));
            } else {
                this.questionTypeLayout.setBackgroundColor(Color.parseColor(bgColor));
            }
            // Only the #13191d background gives the type label the 0xff101418 fill; every other
            // background gets white.
            if ("#13191d".equals(bgColor)) {
                this.typeBackground.setColor(0xff101418);
            } else {
                this.typeBackground.setColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps a page background colour to the colour used for the compose area.
    public final String toHighlightColor(String baseColor) {
        // Unknown colours pass through unchanged. For example, #ceebce maps to #e6f7e6, while
        // #f5f5f5 and #13191d map to themselves.
        String result = baseColor;
        switch (baseColor) {
            case "#f5f5f5":
                result = "#f5f5f5";
                break;
            case "#faf5ed":
                result = "#fffdfa";
                break;
            case "#ceebce":
                result = "#e6f7e6";
                break;
            case "#13191d":
                result = "#13191d";
                break;
            case "#d4daee":
                result = "#eef2ff";
                break;
            default:
                break;
        }
        return result;
    }

    public void appendQuestions(ArrayList<AnswerRecord> newQuestions) {
        try {
            // Measured before the new records are added. On the last question, showQuestion built
            // no next slot because none existed, so that slot is built and, if its content is
            // still null, loaded here.
            boolean atLast = currentIndex >= (this.questions.size() - 1);
            this.questions.addAll(newQuestions);
            for (int i = 0; i < newQuestions.size(); i++) {
                this.cards.add(null);
            }
            if (atLast) {
                cards.remove(this.currentIndex + 1);
                cards.add(this.currentIndex + 1, new CardView(context, cardListener));
                if (!TextUtils.isEmpty(this.questions.get(this.currentIndex + 1).content)) {
                    setCardView(this.currentIndex + 1);
                }
                if ((this.currentIndex < this.questions.size() - 1) && this.questions.get(this.currentIndex + 1).content == null) {
                    loadQuestionData(this.questions.get(this.currentIndex + 1), this.currentIndex + 1);
                }
            }

            // The adapter is told of the new slots, and then the presenter checks from the current
            // index whether more should load.
            this.adapter.notifyDataSetChanged();
            ((PresenterImpl) this.presenter).checkLoadMore(this.currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from any thread, because the work runs on the activity's UI thread through
     * PostJsRunnable.
     */
    public void postJsEvent(int action, String function, String arg) {
        ((Activity) this.context).runOnUiThread(new PostJsRunnable(this, action, function, arg));
    }

    public void deliverUri(Uri uri) {
        // Without a NoteDialog set, the Uri is dropped.
        if (this.imageCallback != null)
            this.imageCallback.addImage(uri);
    }

    /** Question HTML whose relative image sources are resolved against the question's resource folder. */
    public static String buildContent(String content, String resourcePath) {
        // Only src values of any element that do not start with http:, https:, file: or data: are
        // rewritten. For example, src="img/a.png" with path /data/q1 becomes
        // src="/data/q1/img/a.png". quoteReplacement keeps a $ or backslash in the path literal,
        // and a null or empty path returns the content unchanged.
        if (TextUtils.isEmpty(resourcePath) || content == null) return content;
        return content.replaceAll("src=\"(?!https?:|file:|data:)([^\"]+)\"", "src=\"" + Matcher.quoteReplacement(resourcePath) + "/$1\"");
    }
}
