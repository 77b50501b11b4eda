package com.tools.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province (with its cities) or a city, by name and area code.
 */
public class AreaEntity implements Serializable {
    public String name;
    public String code;
    public ArrayList<AreaEntity> cities = new ArrayList<>();

    public AreaEntity(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
