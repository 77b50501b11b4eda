package com.tools.bean;

/**
 * A picture picked for a feedback: its local path (or content Uri) and its decoded thumbnail.
 */
public class FeedbackBean {
    public String bmpPath;
    public android.graphics.Bitmap bitmap;

    public FeedbackBean(String bmpPath, android.graphics.Bitmap bitmap) {
        this.bmpPath = bmpPath;
        this.bitmap = bitmap;
    }

    public String getBmpPath() {
        return bmpPath;
    }
}
