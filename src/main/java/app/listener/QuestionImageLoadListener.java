package app.listener;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** An image of a search result came: the result's HTML (the view's tag) is drawn again, now with it. */
public class QuestionImageLoadListener extends SimpleImageLoadingListener {
    public final QuestionImageGetter getter;

    public QuestionImageLoadListener(QuestionImageGetter getter) {
        this.getter = getter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        getter.view.setText(Html.fromHtml((String) getter.view.getTag(), getter, null));
    }
}
