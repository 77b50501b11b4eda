/*
 * Holds one book as public fields, with getters and setters over part of them. Being Serializable,
 * it can be put whole into an Intent or Bundle. Strings start as null, numbers as 0 and flags as
 * false, and the getters return the fields unchanged.
 */
package com.tools.bean;

import java.io.Serializable;

/**
 * A book as the server describes it, with the user's state of it (bought, downloaded, read).
 */
public class BookBean implements Serializable {
    /**
     * packageCount is kept as text, unlike the other counts, which are ints on the next line.
     */
    public String id, name, book_file, book_file_back, pic, packageCount, info;
    /**
     * read and progress have setters but no getters here, so they are read through the fields.
     */
    public int version, packageType, total_pages, free_pages, read, progress, count;
    public double price;
    /**
     * Both start false and can be changed through setBuy and setDownload.
     */
    public boolean buy, download;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBook_file() {
        return book_file;
    }

    public String getBook_file_back() {
        return book_file_back;
    }

    public String getPic() {
        return pic;
    }

    public int getVersion() {
        return version;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getPackageCount() {
        return packageCount;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getFree_pages() {
        return free_pages;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getInfo() {
        return info;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFree_pages(int free_pages) {
        this.free_pages = free_pages;
    }
}
