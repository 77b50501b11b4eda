/*
 * Shows a list of image URLs in a ViewPager, one page each, with a 1-based index label that is
 * hidden when there is only one image. The PreviewHost adapter inflates each page and makes a tap
 * on either the still view or the GIF view close the screen. A GIF is loaded into its movie view,
 * reusing a cached Movie for the same URL, while any other URL goes to Universal Image Loader.
 * finish adds a fade transition to the close.
 */
package com.example.stk;

import app.listener.ImagePreviewDragListener;
import app.listener.ImagePreviewLoadListener;
import app.listener.PreviewGifListener;

import android.app.Activity;
import android.graphics.Movie;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shengcai.yjjzs.R;
import com.tools.custom_view.DragImageView;
import com.tools.custom_view.GifMovieView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages through the images of the list (extras list, position) on the colour bgColor. A GIF plays;
 * a tap, or a drag down, closes the preview.
 */
public class ImagePreviewActivity extends Activity {
    public ArrayList<String> list;
    public ViewPager pager;
    public TextView indexView;
    public PreviewHost host;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Without a bgColor extra, the background is 0xfff5f5f5, an opaque light grey.
        findViewById(R.id.rl_preview_root).setBackgroundColor(getIntent().getIntExtra("bgColor", 0xfff5f5f5));
        list = (ArrayList<String>) getIntent().getSerializableExtra("list");
        // A missing list becomes an empty one, so the adapter's count and the index label still
        // work; the pager then has no pages.
        if (list == null) list = new ArrayList<>();
        indexView = findViewById(R.id.tv_preview_index);
        pager = findViewById(R.id.vp_preview);
        host = new PreviewHost(this);
        pager.setAdapter(host);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // showIndex is called directly because the listener only fires on a page change, and a
        // start position of 0 is no change.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    public void showIndex(int position) {
        // For example, the third of five images shows 3/5.
        indexView.setText((position + 1) + "/" + list.size());
        indexView.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so closing the screen uses the fade animations.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /** The pages: each a RelativeLayout with the image and, for a GIF, the GIF's view. */
    public static class PreviewHost extends PagerAdapter {
        public final ImagePreviewActivity activity;
        /**
         * Decoded GIF movies keyed by URL, kept for the adapter's lifetime. This class only reads
         * from it.
         */
        public final Map<String, Movie> cache = new HashMap<>();

        public PreviewHost(ImagePreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(activity).inflate(R.layout.item_image_preview, container, false);
            DragImageView dragView = page.findViewById(R.id.iv_preview);
            GifMovieView gifView = page.findViewById(R.id.gif_preview);
            String url = activity.list.get(position);
            dragView.setDragListener(new ImagePreviewDragListener(this, dragView, url));
            dragView.setOnClickListener(v -> activity.finish());
            gifView.setOnClickListener(v -> activity.finish());
            // The GIF test checks the URL's ending in any case, so ".GIF" also counts, but a URL
            // with a query after ".gif" does not.
            if (url.toLowerCase().endsWith(".gif")) {
                PreviewGifListener gifListener = new PreviewGifListener(this, dragView, gifView);
                // A cached movie goes to the listener at once, as if it had just been loaded.
                if (cache.containsKey(url)) gifListener.onMovieLoaded(url, gifView, cache.get(url));
                else gifView.load(url, gifListener);
            } else {
                ImageLoader.getInstance().displayImage(url, dragView, new ImagePreviewLoadListener(this));
            }
            // The adapter adds the page to the container itself, and destroyItem removes the same
            // view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
