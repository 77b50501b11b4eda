/*
 * Pairs a string key with a value of any type.
 */
package com.tools.bean;

public class BaseKeyValue {
    public String key;
    public Object value;

    public BaseKeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
