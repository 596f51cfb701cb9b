package com.zenvobex.mobile.agms.fragment;

import android.graphics.*;
import android.location.*;
import android.view.*;
import android.widget.*;
import com.baidu.mapapi.map.*;
import com.google.gson.*;
import com.zenvobex.mobile.agms.*;
import com.zenvobex.mobile.agms.activity.*;
import com.zenvobex.mobile.agms.model.*;
import org.junit.*;
import org.robolectric.shadows.*;
import java.util.concurrent.TimeUnit;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class MapFragmentTest extends AppTest {
    static final String ALL = "[绍兴环保监测站, 塔山微站, 城南微站]";
    static final String MICRO = "[塔山微站, 城南微站]";
    View root;
    MapView view;
    BaiduMap map;

    @Before
    public void open() {
        MainTabActivity a = startMain();
        ((ViewGroup) a.findViewById(R.id.tab_main)).getChildAt(1).performClick();
        redraw();
        root = fragment(a.getSupportFragmentManager(), MapFragment.class).getView();
        view = root.findViewById(R.id.mapview);
        map = view.getMap();
    }

    static void redraw() {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    void click(int id) {
        root.findViewById(id).performClick();
        redraw();
    }

    String list(boolean v) {
        List<String> s = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                ModelAreaInfoBase m = (ModelAreaInfoBase) ((Marker) o).getExtraInfo().getSerializable("model");
                s.add(v ? m.getValue() : m.getName());
            }
        }
        return s.toString();
    }

    String icons() {
        final Set<String> s = new TreeSet<>();
        view.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap b, float l, float t, Paint p) {
                s.add(b.getWidth() + "x" + b.getHeight());
            }
        });
        return s.toString();
    }

    void tap(int x, int y) {
        for (int a = 0; a < 2; a++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0));
        }
    }

    @Test
    public void layers() {
        assertEquals("越城区", text(root, R.id.title_name));
        assertEquals(10, map.getMapStatus().zoom, 0);
        assertTrue(map.getOverlays().size() == 4 && ((Polyline) map.getOverlays().get(3)).isDottedLine());
        for (int z : new int[]{10, 17, 15}) {
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(z));
            redraw();
            assertEquals(ALL, list(false));
            // dot: 24x24
            assertTrue(z < 16 ? icons().equals("[24x24]") : !icons().contains("24x24"));
        }
        JsonObject s03 = server.data.getAsJsonArray("areas").get(7).getAsJsonObject();
        s03.addProperty("isMonitor", "OFF");
        try {
            click(R.id.iv_refresh);
            assertEquals(ALL.replace(", 城南微站", ""), list(false));
        } finally {
            s03.addProperty("isMonitor", "SITE");
        }
    }

    @Test
    public void search() {
        click(R.id.iv_search);
        TextView t = root.findViewById(R.id.et_search);
        assertTrue(t.isShown());
        t.setText("微站");
        redraw();
        assertEquals(MICRO, list(false));
        click(R.id.iv_close);
        assertEquals(ALL, list(false));
    }

    void choose(int id, int item, String e) {
        click(R.id.iv_select);
        View v = shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        assertTrue(v instanceof GridView ? ((GridView) v).performItemClick(null, item, 0) : v.performClick());
        redraw();
        assertEquals(e, list(false) + list(true));
    }

    @Test
    public void filter() {
        choose(R.id.gv_site, 2, MICRO + "[71, 66]");
        choose(R.id.gv_factor, 1, MICRO + "[52, 47]");
        choose(R.id.tv_grid, 0, "[府山街道, 塔山街道][43, 39]");
    }

    @Test
    public void marker() {
        Point p = map.getProjection().toScreenLocation(((Marker) map.getOverlays().get(2)).getPosition());
        tap(p.x, p.y - 2);
        assertEquals("城南微站", text(root, R.id.tv_name));
        click(R.id.rl_name_info);
        android.content.Intent i = nextStarted();
        assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("s03", ((ModelAreaInfoBase) i.getSerializableExtra("model")).getId());
        click(R.id.rl_navigation_map);
        assertEquals("未安装百度、高德地图", ShadowToast.getTextOfLatestToast());
        tap(5, 5);
        assertNull(root.findViewById(R.id.tv_name));
    }

    @Test
    public void locateMe() {
        Location f = new Location("gps");
        f.setLatitude(30.01);
        f.setLongitude(120.6);
        shadowOf((LocationManager) getApplication().getSystemService("location")).setLastKnownLocation("gps", f);
        root.findViewById(R.id.iv_location).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        MapStatus s = map.getMapStatus();
        MyLocationData d = map.getLocationData();
        assertEquals("13.0 30.01 120.6 30.01 120.6", s.zoom + " " + s.target.latitude + " " + s.target.longitude
                + " " + d.latitude + " " + d.longitude);
    }
}
