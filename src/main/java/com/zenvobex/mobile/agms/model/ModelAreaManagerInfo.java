/*
 * Parsed by Gson from AirPresenter.getAreaManagerInfo, with getters only. Any part the backend
 * leaves out stays null, so callers check the contacts and datas before use. Coordinates are kept
 * as strings.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelName;

import java.io.Serializable;
import java.util.List;

/**
 * The managers of an area (this level and the upper level) and its info rows.
 */
public class ModelAreaManagerInfo implements Serializable {
    private ModelContact contactCurr;
    private ModelContact contactEnv;
    private List<ModelName> datas;
    private String latitude;
    private String longitude;

    public ModelContact getContactCurr() {
        return contactCurr;
    }

    public ModelContact getContactEnv() {
        return contactEnv;
    }

    public List<ModelName> getDatas() {
        return datas;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
