/*
 * Runnable that fills QuizCallback's static choice and multiple-choice template strings from the
 * app's assets.
 */
package app.paper.ui;

import android.text.TextUtils;

import com.tk.util.PaperView;
import com.tools.util.ToolsUtil;

import app.common.config.QuizCallback;

/** Reads the question templates ahead of the first card. */
public class PrefetchRunnable implements Runnable {
    public final PaperView paperView;

    public PrefetchRunnable(PaperView paperView) {
        this.paperView = paperView;
    }

    @Override
    public void run() {
        // Each asset is read only while its field is empty, so once filled, later runs skip the
        // read.
        if (TextUtils.isEmpty(QuizCallback.chooseHtml)) QuizCallback.chooseHtml = ToolsUtil.readAsset(paperView.context, "tk/choose.html");
        if (TextUtils.isEmpty(QuizCallback.multiChooseHtml)) QuizCallback.multiChooseHtml = ToolsUtil.readAsset(paperView.context, "tk/multablechoose.html");
    }
}
