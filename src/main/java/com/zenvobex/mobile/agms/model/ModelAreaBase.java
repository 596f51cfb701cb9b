/*
 * Adds one string, the kind, to ModelBase's fields; MainApplication fills it from area_type for
 * the home area.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelBase;

/**
 * An area: a city, a grid or a site. isMonitor is its kind, "SITE" for a site.
 */
public class ModelAreaBase extends ModelBase {
    private String isMonitor;

    public String getIsMonitor() {
        return isMonitor;
    }

    public void setIsMonitor(String isMonitor) {
        this.isMonitor = isMonitor;
    }
}
