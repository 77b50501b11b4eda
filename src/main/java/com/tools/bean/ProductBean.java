package com.tools.bean;

/**
 * A product (question bank) that the user opened.
 */
public class ProductBean {
    public String name;

    public ProductBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
