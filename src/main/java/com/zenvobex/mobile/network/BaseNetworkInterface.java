package com.zenvobex.mobile.network;

public interface BaseNetworkInterface {
    void loadding();

    void loaddingFinish();

    void requestSuccess(Object object);

    void requestError(String message);
}
