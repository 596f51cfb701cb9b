/*
 * Name, mobile number and role, read-only here and filled by Gson. It is serializable so it can
 * travel inside its owner in an intent extra.
 */
package com.zenvobex.mobile.agms.model;

import java.io.Serializable;

public class ModelContact implements Serializable {
    private String name;
    private String mobile;
    private String role;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRole() {
        return role;
    }
}
