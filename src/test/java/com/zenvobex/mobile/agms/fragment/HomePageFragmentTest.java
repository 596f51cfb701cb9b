/*
 * Exercises the home page fragment, both inside the main tab screen and inside DetailActivity for
 * a single site. Helpers build a ModelAreaBase from an id, a name and an isMonitor type, fetch the
 * fragment's view, switch its pager to the third page, and open a detail screen for a site. icon
 * reads which drawable resource the follow button shows. The tests cover titles and tabs,
 * following and unfollowing, switching area through AreaSelectActivity and EventBus, refreshing
 * contact data after editing server.data, and navigation through a map app. Several tests first
 * clear or set shared static state: MainTabActivity.collectMonitors and MainApplication's current
 * area.
 */
package com.zenvobex.mobile.agms.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonObject;
import com.zenvobex.mobile.agms.AppTest;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.DetailActivity;
import com.zenvobex.mobile.agms.activity.MainTabActivity;
import com.zenvobex.mobile.agms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.agms.activity.list.SiteListActivity;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.EModel;
import com.zenvobex.mobile.agms.model.ModelAreaBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageFragmentTest extends AppTest {

    /**
     * The type goes into isMonitor as text. These tests use GRID, SITE or CITY.
     */
    private static ModelAreaBase area(String id, String name, String type) {
        ModelAreaBase area = new ModelAreaBase();
        area.setId(id);
        area.setName(name);
        area.setIsMonitor(type);
        return area;
    }

    private static View home() {
        return fragment(startMain().getSupportFragmentManager(), HomePageFragment.class).getView();
    }

    /** The home page with its 基础 page shown. */
    private static View gridInfo(View home) {
        ((ViewPager) home.findViewById(R.id.main_pager)).setCurrentItem(2);
        // Page index 2 is the third of the three tabs. Callers read its contact rows only after
        // this idle.
        idle();
        return home;
    }

    private static ActivityController<DetailActivity> detail(String id, String name) {
        // The area is marked SITE. For it the tests expect the navigation row to be shown and the
        // site-list link to be hidden.
        Intent intent = new Intent().putExtra("model", area(id, name, "SITE"));
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        idle();
        // There is no fragment lookup on this screen, so its decor view goes to gridInfo, whose
        // findViewById searches the whole hierarchy for main_pager.
        gridInfo(detail.get().getWindow().getDecorView());
        return detail;
    }

    private static int icon(View home) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so the tests
        // compare against R.drawable ids rather than pixels.
        return shadowOf(((ImageView) home.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homePageShowsTheAreaItsPagesAndOpensSitesAndAreas() {
        View home = home();
        assertEquals("越城区", text(home, R.id.tv_titleName));
        TabLayout tabs = home.findViewById(R.id.main_tablayout);
        String[] titles = {"常规", "分析", "基础"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // The close button is hidden on the main screen. The detail test shows it visible and
        // finishing DetailActivity.
        assertEquals(View.GONE, home.findViewById(R.id.iv_close).getVisibility());
        home.findViewById(R.id.tv_site).performClick();
        assertEquals(SiteListActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.tv_titleName).performClick();
        assertEquals(AreaSelectActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void followThenUnfollowAndAFailedAnswerChangesNothing() {
        // collectMonitors is static and outlives each test. It is emptied first so that the first
        // click follows rather than unfollows.
        MainTabActivity.collectMonitors.clear();
        View home = home();
        home.findViewById(R.id.iv_collect).performClick();
        idle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_collected, icon(home));
        // Following appends the current area, here 330602, to the shared list.
        assertEquals("330602", MainTabActivity.collectMonitors.get(0).getId());
        home.findViewById(R.id.iv_collect).performClick();
        idle();
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_collect, icon(home));
        assertTrue(MainTabActivity.collectMonitors.isEmpty());
        // Switching the current area to id none makes the answer fail. The toast then reports
        // failure, and both the icon and the list stay as they were.
        MainApplication.setModelAreaBase(area("none", "无", "GRID"));
        home.findViewById(R.id.iv_collect).performClick();
        idle();
        assertEquals("关注或取消关注失败", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_collect, icon(home));
        assertTrue(MainTabActivity.collectMonitors.isEmpty());
    }

    @Test
    public void choosingAnAreaSwitchesTitleFollowIconAndGridInfo() {
        MainTabActivity.collectMonitors.clear();
        // Because 330603 is already followed, choosing it below must switch the icon to collected
        // without any click.
        MainTabActivity.collectMonitors.add(area("330603", "柯桥区", "GRID"));
        MainTabActivity activity = startMain();
        ((ViewGroup) activity.findViewById(R.id.tab_main)).getChildAt(1).performClick();
        // Tab 1 was opened above so that MapFragment exists too. The area chosen below must reach
        // both fragments.
        View home = gridInfo(fragment(activity.getSupportFragmentManager(), HomePageFragment.class).getView());
        assertEquals(R.drawable.ic_collect, icon(home));
        AreaSelectActivity select = Robolectric.buildActivity(AreaSelectActivity.class).setup().get();
        idle();
        ((ListView) select.findViewById(R.id.lv_list)).performItemClick(null, 2, 2);
        // Row 2 of the area list becomes 柯桥区, as the assertions below show, and choosing it
        // finishes the selection screen.
        idle();
        assertTrue(select.isFinishing());
        assertEquals("柯桥区", text(home, R.id.tv_titleName));
        assertEquals(R.drawable.ic_collected, icon(home));
        assertEquals("张华", text(home, R.id.tv_name_this));
        View map = fragment(activity.getSupportFragmentManager(), MapFragment.class).getView();
        assertEquals("柯桥区", text(map, R.id.title_name));
        // Advances the main looper by two seconds so the map's delayed redraw has run before the
        // markers are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int markers = 0;
        for (Overlay overlay : ((MapView) map.findViewById(R.id.mapview)).getMap().getOverlays()) {
            markers += overlay instanceof Marker ? 1 : 0;
        }
        // Only Marker overlays are counted, so a boundary line does not add to the total. 柯桥区 must
        // show exactly one marker.
        assertEquals(1, markers);
    }

    @Test
    public void gridInfoShowsBothLevelsRowsAndRefreshes() throws Exception {
        View home = gridInfo(home());
        assertEquals("李明", text(home, R.id.tv_name_this));
        assertEquals("区级网格长", text(home, R.id.tv_role_this));
        assertEquals("13905750001", text(home, R.id.tv_mobile_up));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_contact_up).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_navigation).getVisibility());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rv_info)).getAdapter().getItemCount());

        // Editing server.data in place changes what later requests return. Index 1 holds the
        // contact currently shown as 李明.
        JsonObject contact = server.data.getAsJsonArray("areas").get(1).getAsJsonObject().getAsJsonObject("contact");
        contact.addProperty("name", "李新");
        try {
            SwipeRefreshLayout swipe = home.findViewById(R.id.swipeLayout);
            swipe.setRefreshing(true);
            // SwipeRefreshLayout has no getter for its listener. Reflection reads the private
            // mListener field and calls onRefresh directly, as a pull gesture would.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            idle();
            assertEquals("李新", text(home, R.id.tv_name_this));
            // The refresh handler must also stop the spinner once the new data is shown.
            assertFalse(swipe.isRefreshing());
        } finally {
            // Restored in finally, so a failed assertion does not leave 李新 behind for whatever
            // reads server.data next.
            contact.addProperty("name", "李明");
        }

        home.findViewById(R.id.iv_call_up).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13905750001", dial.getDataString());
        // Clicking the call button on the s02 detail screen must start nothing, so nextStarted
        // gives null.
        detail("s02", "塔山微站").get().findViewById(R.id.iv_call_this).performClick();
        assertNull(nextStarted());

        // The area is set before the switchMonitor event is posted. With a CITY area, the upper
        // contact row is expected to hide.
        MainApplication.setModelAreaBase(area("330600", "绍兴市", "CITY"));
        EModel eModel = new EModel();
        eModel.setType("switchMonitor");
        EventBus.getDefault().post(eModel);
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.layout_contact_up).getVisibility());
    }

    @Test
    public void aSiteNavigatesWithBaiduElseAmapElseSaysNeither() {
        View site = detail("s01", "绍兴环保监测站").get().getWindow().getDecorView();
        site.findViewById(R.id.ll_navigation).performClick();
        // No map app is installed at first, so the toast names both as missing.
        assertEquals("未安装百度、高德地图", ShadowToast.getTextOfLatestToast());
        // Amap is installed first, so the first pass proves that Amap is used when Baidu is
        // absent. The second pass adds Baidu, which must then win even though Amap is still
        // installed.
        for (String app : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(site.getContext().getPackageManager()).installPackage(info);
            site.findViewById(R.id.ll_navigation).performClick();
            String uri = nextStarted().toUri(0);
            if (app.equals("com.autonavi.minimap")) {
                // The Amap link carries the site's coordinates 30.0026 and 120.5862 as they are.
                assertTrue(uri, uri.startsWith("androidamap://route?sourceApplication=大气网格监管&dlat=30.0026&dlon=120.5862"));
            } else {
                assertTrue(uri, uri.startsWith("bdapp://map/direction?destination=latlng:30.00"));
                assertTrue(uri, uri.contains("package=com.baidu.BaiduMap"));
                assertTrue(uri, uri.contains("|name:" + Uri.encode("绍兴环保监测站")));
                // The Baidu destination starts with 30.00 but must not be Amap's 30.0026,120.5862
                // pair, so the two apps get different coordinates for the same site.
                assertTrue(uri, !uri.contains("latlng:30.0026,120.5862"));
            }
        }
    }

    @Test
    public void detailShowsTheSiteWithCloseThenGivesBackTheArea() {
        ActivityController<DetailActivity> controller = detail("s01", "绍兴环保监测站");
        View home = controller.get().getWindow().getDecorView();
        assertEquals("绍兴环保监测站", text(home, R.id.tv_titleName));
        assertEquals(View.GONE, home.findViewById(R.id.tv_site).getVisibility());
        assertEquals("周敏", text(home, R.id.tv_name_this));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_navigation).getVisibility());
        home.findViewById(R.id.iv_close).performClick();
        assertTrue(controller.get().isFinishing());
        // The activity is taken through destroy before the check, because the current area is
        // expected to return to 越城区 only after DetailActivity's teardown.
        controller.pause().stop().destroy();
        assertEquals("越城区", MainApplication.getMonitorName());
    }
}
