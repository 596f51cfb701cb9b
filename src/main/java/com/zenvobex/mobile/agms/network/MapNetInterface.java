/*
 * Adds one callback per map request to the base callbacks, so MapPresenter can route each answer
 * separately; each gets the parsed list as Object.
 */
package com.zenvobex.mobile.agms.network;

import com.zenvobex.mobile.network.BaseNetworkInterface;

public interface MapNetInterface extends BaseNetworkInterface {
    void requestSiteType(Object object);

    void requestFactorType(Object object);

    void requestMonitorList(Object object);
}
