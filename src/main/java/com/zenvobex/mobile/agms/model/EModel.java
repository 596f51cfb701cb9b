/*
 * A message holding one string; receivers compare type, for example "switchMonitor" after an area
 * is picked.
 */
package com.zenvobex.mobile.agms.model;

/**
 * An EventBus message; its type says what happened.
 */
public class EModel {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
