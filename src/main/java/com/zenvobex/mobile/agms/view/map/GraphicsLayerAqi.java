/*
 * Swaps the parent's dot for a text label per monitor: a TextView with the name and value, white
 * on the main color with small padding, rendered into the marker's bitmap. Placement, extra info
 * and clearing all stay in the parent's updateView.
 */
package com.zenvobex.mobile.agms.view.map;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;

import java.util.ArrayList;

/** The normal layer drawn as labels of each monitor's name and value. */
public class GraphicsLayerAqi extends GraphicsLayerNormal {
    public GraphicsLayerAqi(Context context, ArrayList<ModelAreaInfoBase> monitors, MapView mapView) {
        super(context, monitors, mapView);
    }

    @Override
    protected BitmapDescriptor icon(ModelAreaInfoBase monitor) {
        TextView label = new TextView(context);
        // String concatenation shows a null name or value as the text null.
        label.setText(monitor.getName() + " " + monitor.getValue());
        label.setTextColor(Color.WHITE);
        label.setBackgroundResource(R.color.main_color);
        label.setPadding(8, 4, 8, 4);
        return BitmapDescriptorFactory.fromView(label);
    }
}
