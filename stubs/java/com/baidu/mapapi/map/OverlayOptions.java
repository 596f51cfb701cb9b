// Stand-in for the map SDK.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
