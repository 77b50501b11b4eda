package com.example.stk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** Shows an image of the list (extras list, position) on the colour bgColor; a tap closes it. */
public class ImagePreviewActivity extends Activity {
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(getIntent().getIntExtra("bgColor", 0xfff5f5f5));
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        if (list != null && !list.isEmpty() && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(list.get(getIntent().getIntExtra("position", 0)), imageView);
        }
    }
}
