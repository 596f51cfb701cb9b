/*
 * Draws monitors on a Baidu map. updateView empties the map and then adds one marker per monitor
 * at its parsed latitude and longitude. Each marker uses the icon from the overridable icon method
 * and carries the monitor in its extra info, so a marker tap can get the monitor back.
 */
package com.zenvobex.mobile.agms.view.map;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;
import com.zenvobex.mobile.utils.NumberUtil;

import java.util.ArrayList;

/** One marker per monitor (the monitor under "model" in its extra info), drawn as a dot. */
public class GraphicsLayerNormal {
    protected final Context context;
    private final ArrayList<ModelAreaInfoBase> monitors;
    private final MapView mapView;

    public GraphicsLayerNormal(Context context, ArrayList<ModelAreaInfoBase> monitors, MapView mapView) {
        this.context = context;
        this.monitors = monitors;
        this.mapView = mapView;
    }

    public void updateView() {
        BaiduMap map = mapView.getMap();
        // clear removes every overlay on the map, not only this layer's, so anything else drawn on
        // the same map is gone as well.
        map.clear();
        for (ModelAreaInfoBase monitor : monitors) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", monitor);
            // NumberUtil returns 0 for a missing or unparseable coordinate, so such a monitor is
            // placed at 0,0 rather than skipped.
            map.addOverlay(new MarkerOptions().position(new LatLng(NumberUtil.parseDouble(monitor.getLatitude()),
                    NumberUtil.parseDouble(monitor.getLongitude()))).icon(icon(monitor)).extraInfo(bundle));
        }
    }

    protected BitmapDescriptor icon(ModelAreaInfoBase monitor) {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_map_dot);
    }
}
