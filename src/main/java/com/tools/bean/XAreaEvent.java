package com.tools.bean;

/**
 * The area that the user picked: province, city and district names.
 */
public class XAreaEvent {
    public String province;
    public String city;
    public String district;
}
