// Stand-in for the map SDK: Web Mercator (world 256 * 2^zoom px) around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final LatLng center;
    private final double world;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        center = status.target;
        world = 256 * Math.pow(2, status.zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(width / 2.0 + (x(latLng) - x(center)) * world),
                (int) Math.round(height / 2.0 + (y(latLng) - y(center)) * world));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = x(center) + (point.x - width / 2.0) / world;
        double y = y(center) + (point.y - height / 2.0) / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private static double x(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double y(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
