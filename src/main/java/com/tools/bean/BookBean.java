package com.tools.bean;

import java.io.Serializable;

/**
 * A book or product on sale: what the pay screen shows and records once bought.
 */
public class BookBean implements Serializable {
    public String id, name, book_file, book_file_back, pic, packageCount;
    public int version, packageType, total_pages, free_pages, count;
    public double price;
    public boolean download, buy;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getBook_file() { return book_file; }
    public String getBook_file_back() { return book_file_back; }
    public String getPic() { return pic; }
    public String getPackageCount() { return packageCount; }
    public int getVersion() { return version; }
    public int getPackageType() { return packageType; }
    public int getTotal_pages() { return total_pages; }
    public int getFree_pages() { return free_pages; }
    public int getCount() { return count; }
    public double getPrice() { return price; }
    public boolean isDownload() { return download; }
    public boolean isBuy() { return buy; }
    public void setBuy(boolean buy) { this.buy = buy; }
}
