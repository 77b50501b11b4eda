package com.tools.bean;

import java.io.Serializable;

/**
 * A head picture: its image and its small image.
 */
public class HeadBean implements Serializable {
    public String imageUrl;
    public String smallUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }
}
