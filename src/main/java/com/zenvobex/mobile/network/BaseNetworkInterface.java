/*
 * Callbacks for a request: start and end of loading, then a result or an error message.
 */
package com.zenvobex.mobile.network;

public interface BaseNetworkInterface {
    void loading();

    void loadingFinish();

    void requestSuccess(Object object);

    void requestError(String message);
}
