package app.listener;


import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.example.stk.QuestionSearchActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tools.util.ToolsUtil;

import java.io.File;
import java.util.List;

/**
 * 题目图片加载
 */
public class QuestionImageGetter implements Html.ImageGetter {
    public final QuestionSearchActivity.QuestionImageHost host;
    public final TextView view;
    public final String url;

    public QuestionImageGetter(QuestionSearchActivity.QuestionImageHost host, TextView view, String url) {
        this.host = host;
        this.view = view;
        this.url = url;
    }

    /**
     * Called for each img tag in the HTML. It returns a cached bitmap when one exists. Otherwise
     * it starts an asynchronous load and returns an empty 64x64 placeholder.
     */
    @Override
    public Drawable getDrawable(String source) {
        if (!source.contains("http")) {
            source = new StringBuilder("file://").append(QuestionSearchActivity.getCacheDir(host.activity)).append(File.separator).append(ToolsUtil.getFileName(source)).toString();
        }
        ImageLoader loader = QuestionSearchActivity.getImageLoader(host.activity);
        Bitmap b = null;
        try {
            List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(source, loader.getMemoryCache());
            // The memory cache can hold several bitmaps for one URI. The first one that is not
            // recycled is used.
            for (Bitmap bmp : list) {
                if (bmp != null && !bmp.isRecycled()) {
                    b = bmp;
                    break;
                }
            }
            if (b == null) {
                // On a memory miss, the disk cache file is decoded directly.
                File f = DiskCacheUtils.findInCache(source, loader.getDiscCache());
                if (f != null) {
                    b = BitmapFactory.decodeFile(f.getAbsolutePath());
                    if (b == null || b.isRecycled()) {// 文件损坏，重新加载
                        b = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any lookup failure falls through to here and starts a fresh load.
        if (b == null) {
            QuestionSearchActivity.getImageLoader(host.activity).loadImage(source, QuestionSearchActivity.getDisplayOptions(host.activity), new QuestionImageLoadListener(this));
            Drawable drawable = new BitmapDrawable(QuestionSearchActivity.getResources(host.activity));
            // The placeholder has no bitmap. Its bounds are fixed at 64x64 pixels.
            drawable.setBounds(0, 0, 64, 64);
            return drawable;
        }
        return host.toDrawable(b);
    }
}
