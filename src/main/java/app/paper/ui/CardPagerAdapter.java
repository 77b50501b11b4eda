/*
 * ViewPager adapter over card slots, some of which may still be null.
 */
package app.paper.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tk.util.CardView;

import java.util.List;

/** One page per card slot; a slot not built yet shows empty. */
public class CardPagerAdapter extends PagerAdapter {
    public final List<CardView> cards;

    public CardPagerAdapter(List<CardView> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View card = cards.get(position);
        // A null slot gets a blank placeholder view so the pager still has a page there.
        if (card == null) {
            card = new View(container.getContext());
        }
        // addView refuses a child that already has a parent, so a card reused from an earlier page
        // is detached first.
        if (card.getParent() != null) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, so a card built later
        // replaces its placeholder.
        return POSITION_NONE;
    }
}
