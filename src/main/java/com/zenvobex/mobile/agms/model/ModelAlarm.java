/*
 * Serializable so it can be passed as PatDetailActivity's "model" extra. gridName, time and
 * content have getters only and are filled by Gson. A model built in code with the setters
 * therefore has a null gridName, which PatDetailActivity takes as the cue to fetch the full alarm.
 */
package com.zenvobex.mobile.agms.model;

import java.io.Serializable;

/**
 * An alarm or an event (type "alarm" or "event").
 */
public class ModelAlarm implements Serializable {
    private String id;
    private String type;
    private String status;
    private String gridName;
    private String time;
    private String content;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGridName() {
        return gridName;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
