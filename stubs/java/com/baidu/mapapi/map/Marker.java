// Stand-in for the map SDK.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Bundle getExtraInfo() {
        return options.extraInfo;
    }

    Rect bounds(Projection projection) {
        Point p = projection.toScreenLocation(options.position);
        Bitmap icon = options.icon.bitmap;
        int left = p.x - icon.getWidth() / 2;
        return new Rect(left, p.y - icon.getHeight(), left + icon.getWidth(), p.y);
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Rect r = bounds(projection);
        canvas.drawBitmap(options.icon.bitmap, r.left, r.top, null);
    }
}
