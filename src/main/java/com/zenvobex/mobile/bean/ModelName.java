/*
 * Has getters only; no method here sets the fields, so they stay null unless filled from outside.
 */
package com.zenvobex.mobile.bean;

import java.io.Serializable;

/**
 * One row of a name and its value.
 */
public class ModelName implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
