/*
 * Tests the map tab's markers, boundary line, search, filters, info window and locate-me button.
 * Before each test the main screen opens its second tab and waits for the redraw, then keeps the
 * fragment, its root view, its MapView and its BaiduMap. markers reads each Marker's monitor from
 * its extra info. iconSizes draws the MapView onto a Canvas that only records bitmap sizes. tap
 * sends a down and an up touch at one screen point, and choose picks an option in the filter
 * popup. Most actions are followed by redraw before any markers are read.
 */
package com.zenvobex.mobile.agms.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonObject;
import com.zenvobex.mobile.agms.AppTest;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.DetailActivity;
import com.zenvobex.mobile.agms.activity.MainTabActivity;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class MapFragmentTest extends AppTest {
    /**
     * Marker names in overlay order, in the form List.toString gives them. MICRO is ALL without
     * the monitoring station.
     */
    private static final String ALL = "[绍兴环保监测站, 塔山微站, 城南微站]";
    private static final String MICRO = "[塔山微站, 城南微站]";
    private MapFragment mapFragment;
    private View root;
    private MapView mapView;
    private BaiduMap map;

    @Before
    public void openMapTab() {
        MainTabActivity activity = startMain();
        ((ViewGroup) activity.findViewById(R.id.tab_main)).getChildAt(1).performClick();
        redraw();
        mapFragment = fragment(activity.getSupportFragmentManager(), MapFragment.class);
        root = mapFragment.getView();
        mapView = root.findViewById(R.id.mapview);
        map = mapView.getMap();
    }

    /** Lets the map's one-second redraw happen. */
    private static void redraw() {
        // Waits 1100 ms, a little over one second, so that a task posted for exactly one second
        // later has run.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        redraw();
    }

    /** The names, or the values, of the monitors on the markers. */
    private String markers(boolean values) {
        List<String> monitors = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                ModelAreaInfoBase monitor = (ModelAreaInfoBase) ((Marker) overlay).getExtraInfo().getSerializable("model");
                monitors.add(values ? monitor.getValue() : monitor.getName());
            }
        }
        return monitors.toString();
    }

    /** The sizes of the icons that the map draws. */
    private String iconSizes() {
        final Set<String> sizes = new TreeSet<>();
        // The Canvas subclass overrides only the four-argument drawBitmap. Only bitmaps drawn
        // through that overload are recorded, and nothing is painted.
        mapView.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                sizes.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            }
        });
        return sizes.toString();
    }

    private void tap(int x, int y) {
        // A down and an up at the same point, both at time 0, make a tap. The last argument of
        // obtain is the meta state.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showsTheAreasMonitorsAsTheLayerOfTheZoomWithItsBoundary() {
        assertEquals("越城区", text(root, R.id.title_name));
        assertEquals(10, map.getMapStatus().zoom, 0);
        // Three markers plus a dotted polyline for the boundary. The line is added last, so it is
        // at index 3.
        assertEquals(4, map.getOverlays().size());
        assertTrue(((Polyline) map.getOverlays().get(3)).isDottedLine());
        // Zooms 10 and 15 are below 16 and zoom 17 is above it. The loop therefore sees the normal
        // layer twice and the AQI layer once, with the same three markers each time.
        for (int zoom : new int[]{10, 17, 15}) {
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
            redraw();
            assertEquals(ALL, markers(false));
            // the normal layer's dot is 24x24 px; the AQI layer draws labels
            assertEquals(zoom < 16, iconSizes().equals("[24x24]"));
        }
        // areas[7] is 城南微站. Setting its isMonitor to OFF and refreshing drops it from the markers,
        // as the assertion shows.
        JsonObject site = server.data.getAsJsonArray("areas").get(7).getAsJsonObject();
        site.addProperty("isMonitor", "OFF");
        try {
            click(R.id.iv_refresh);
            assertEquals("[绍兴环保监测站, 塔山微站]", markers(false));
        } finally {
            site.addProperty("isMonitor", "SITE");
        }
    }

    @Test
    public void searchLeavesTheMatchingMarkersAndCloseBringsAllBack() {
        // the monitors are refiltered on the main thread alone
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        click(R.id.iv_search);
        TextView search = root.findViewById(R.id.et_search);
        assertTrue(search.isShown());
        search.setText("微站");
        redraw();
        assertEquals(MICRO, markers(false));
        click(R.id.iv_close);
        assertEquals(ALL, markers(false));
        // a monitor without a name fails the search and the app goes on
        mapFragment.requestMonitorList(Arrays.asList(new ModelAreaInfoBase()));
        search.setText("微站");
        redraw();
    }

    private void choose(int id, int position, String expected) {
        click(R.id.iv_select);
        // The filter options live in the latest popup window. GridView options are clicked by
        // position, and other options are clicked as plain views.
        View choice = shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        if (choice instanceof GridView) {
            ((GridView) choice).performItemClick(null, position, position);
        } else {
            choice.performClick();
        }
        redraw();
        // Names and values are joined into one string. For example, after the site-type choice it
        // is MICRO followed by [71, 66].
        assertEquals(expected, markers(false) + markers(true));
    }

    @Test
    public void filterBySiteTypeFactorAndGridAsksAgain() {
        // The choices build on each other. Site type 2 leaves the two micro sites, factor 1
        // changes their values, and grid 0 replaces the markers with two street grids.
        choose(R.id.gv_site, 2, MICRO + "[71, 66]");
        choose(R.id.gv_factor, 1, MICRO + "[52, 47]");
        choose(R.id.tv_grid, 0, "[府山街道, 塔山街道][43, 39]");
    }

    @Test
    public void tappingAMarkerShowsItsWindowWhichOpensTheDetail() {
        // Overlay 2 is the third marker, 城南微站. The tap lands 2 px above its anchor point and must
        // fall within the marker's bounds.
        Point point = map.getProjection().toScreenLocation(((Marker) map.getOverlays().get(2)).getPosition());
        tap(point.x, point.y - 2);
        assertEquals("城南微站", text(root, R.id.tv_name));
        click(R.id.rl_name_info);
        Intent intent = nextStarted();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s03", ((ModelAreaInfoBase) intent.getSerializableExtra("model")).getId());
        click(R.id.rl_navigation_map);
        assertEquals("未安装百度、高德地图", ShadowToast.getTextOfLatestToast());
        // A tap at (5,5) misses every marker, so it goes to the map click handler, which must
        // remove the info window and its tv_name view.
        tap(5, 5);
        assertNull(root.findViewById(R.id.tv_name));
    }

    @Test
    public void locateMeCentresOnTheLastKnownLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.01);
        location.setLongitude(120.6);
        LocationManager manager = (LocationManager) getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // LocationClient reads this last known GPS location when it starts.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        root.findViewById(R.id.iv_location).performClick();
        // A dialog shows while the app waits. The fix arrives through a posted runnable, so it is
        // handled only at idle, after which the dialog must be gone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        MapStatus status = map.getMapStatus();
        assertEquals("13.0 30.01 120.6", status.zoom + " " + status.target.latitude + " " + status.target.longitude);
        assertEquals(30.01, map.getLocationData().latitude, 0);
        assertEquals(120.6, map.getLocationData().longitude, 0);
        // leaving the map before the next fix stops locating
        location.setLatitude(31);
        root.findViewById(R.id.iv_location).performClick();
        // The fragment is removed before idle. The client's stop() then drops the queued fix, so
        // the latitude stays 30.01 rather than 31.
        mapFragment.getFragmentManager().beginTransaction().remove(mapFragment).commitNow();
        idle();
        assertEquals(30.01, map.getLocationData().latitude, 0);
    }
}
