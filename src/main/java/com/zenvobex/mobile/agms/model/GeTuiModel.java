/*
 * A serializable pair of strings, so it can travel as an intent extra; both are null until set.
 */
package com.zenvobex.mobile.agms.model;

import java.io.Serializable;

/**
 * A push payload: which screen to open (type) for which item (id).
 */
public class GeTuiModel implements Serializable {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
