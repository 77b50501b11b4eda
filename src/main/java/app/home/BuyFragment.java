package app.home;

import com.tools.bean.BookBean;

/**
 * Buying a book that is sold directly (payMode 1): the order is paid through a pay method, the
 * balance is not offered.
 */
public class BuyFragment extends PayFragment {

    public BuyFragment() {
    }

    public BuyFragment(BookBean book, boolean isAgain, PayCallback payCallback) {
        super(book, false, isAgain, payCallback);
        this.payMode = 1;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        userChargeCB.setChecked(false);
    }
}
