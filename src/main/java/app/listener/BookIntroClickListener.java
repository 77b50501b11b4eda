/*
 * Click handler for a book item's introduction: on click it reads the entity's book and, if the
 * book's info text is not empty, shows that text in a dialog titled "简介" using the host activity's
 * context.
 */
package app.listener;

import app.common.helper.DisplayUtil;

import android.text.TextUtils;
import android.view.View;

import com.example.stk.QTBookActivity;
import com.tools.bean.BookBean;
import com.tools.bean.ChildEntity;

public class BookIntroClickListener implements View.OnClickListener {
    public final QTBookActivity.QTBookHost adapterHolder;
    public final ChildEntity bookEntity;

    public BookIntroClickListener(QTBookActivity.QTBookHost adapterHolder_, ChildEntity bookEntity_) {
        this.adapterHolder = adapterHolder_;
        this.bookEntity = bookEntity_;
    }

    @Override
    public void onClick(View v) {
        final BookBean book = this.bookEntity.book;
        // TextUtils.isEmpty is true for both null and "", so a book without info text makes the
        // click do nothing.
        if (!TextUtils.isEmpty(book.getInfo())) {
            DisplayUtil.showTextDialog(QTBookActivity.getContext(this.adapterHolder.activity), book.getInfo(), "简介");
        }
    }
}
