package com.tools.bean;

import app.paper.model.DownloadInfo;

/**
 * A row of a book's or a package's list: a book, or a question bank (its download info).
 */
public class ChildEntity {
    public BookBean book;
    public DownloadInfo info;
}
