package com.tools.bean;

/**
 * A video of a book: its file's address and size in bytes.
 */
public class VideoBean {
    public String id, name, url;
    public double vSize;

    public double getvSize() {
        return vSize;
    }
}
