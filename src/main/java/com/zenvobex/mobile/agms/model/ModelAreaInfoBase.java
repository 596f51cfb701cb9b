/*
 * Coordinates and value are strings with getters only, filled by Gson from the monitor list;
 * turning them into numbers is left to callers.
 */
package com.zenvobex.mobile.agms.model;

/**
 * A monitor on the map: where it is and the value of the factor asked for.
 */
public class ModelAreaInfoBase extends ModelAreaBase {
    private String latitude;
    private String longitude;
    private String value;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getValue() {
        return value;
    }
}
