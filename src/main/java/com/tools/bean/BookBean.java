package com.tools.bean;

import java.io.Serializable;

/**
 * A book of the shop: its id, name, free pages and whether the user bought it.
 */
public class BookBean implements Serializable {
    private String id;
    private String name;
    private int free_pages;
    private boolean buy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFree_pages() {
        return free_pages;
    }

    public void setFree_pages(int free_pages) {
        this.free_pages = free_pages;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }
}
