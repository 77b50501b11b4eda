package com.tools.bean;

/**
 * A row of the reading or browsing history: what was opened (id), of which type (1 a book, 3 a
 * question bank, 9 a medium, 10/13 a book's web page, 11 a set), under its title.
 */
public class TrackEntity {
    public String id;
    public int type;
    public String title;
}
