package com.tools.bean;

/**
 * A reader's comment on a book.
 */
public class FriendSpeakBean {
    public String userName, content, time;
}
