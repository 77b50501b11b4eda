package com.tools.bean;

/**
 * A course (question bank) of the main screen's list.
 */
public class AppCourse {
    public String id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
