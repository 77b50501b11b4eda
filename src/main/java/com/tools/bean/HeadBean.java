package com.tools.bean;

/** An uploaded image: its address and its thumbnail's. */
public class HeadBean {
    public String imageUrl, smallUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }
}
