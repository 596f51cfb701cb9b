/*
 * Drives MainTabActivity against the backend server: tab switching, the double back press that
 * exits, a saved push that opens its screen, and the update dialog. Each check follows startMain,
 * so the activity is set up and its main-thread work has run. Started intents are read one at a
 * time from the queue.
 */
package com.zenvobex.mobile.agms.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.agms.AppTest;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.agms.activity.manage.EventListActivity;
import com.zenvobex.mobile.agms.activity.pat.PatDetailActivity;
import com.zenvobex.mobile.agms.fragment.HomePageFragment;
import com.zenvobex.mobile.agms.fragment.MapFragment;
import com.zenvobex.mobile.agms.fragment.MoreFragment;
import com.zenvobex.mobile.agms.fragment.RankingFragment;
import com.zenvobex.mobile.agms.fragment.manage.ManagerFragment;
import com.zenvobex.mobile.agms.model.GeTuiModel;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.cache.SerialUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainTabActivityTest extends AppTest {

    @Test
    public void fiveTabsEachShowingItsPageAndCheckedAlone() {
        MainTabActivity activity = startMain();
        ViewGroup tabs = activity.findViewById(R.id.tab_main);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Expected titles and page classes, with index i belonging to tab child i.
        String[] names = {"首页", "地图", "排名", "管控", "更多"};
        Class<?>[] pages = {HomePageFragment.class, MapFragment.class, RankingFragment.class,
                ManagerFragment.class, MoreFragment.class};
        assertEquals(5, tabs.getChildCount());
        // Walks the tabs from the last to the first, so every click after the first one changes
        // the page.
        for (int i = 4; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only the fragment of the selected tab's page reports itself visible to the user;
                // every other added fragment must report false.
                assertEquals(fragment.getClass() == pages[i], fragment.getUserVisibleHint());
            }
            for (int j = 0; j < 5; j++) {
                // Follows TabView's layout: the tab's first child is the vertical layout, whose
                // second child is the title after the icon.
                TextView title = (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(j)).getChildAt(0)).getChildAt(1);
                assertEquals(names[j], title.getText().toString());
                // The checked title is opaque white and every other one has the unchecked color,
                // so exactly one tab is checked at a time.
                assertEquals(j == i ? 0xffffffff : 0x99ffffff, title.getCurrentTextColor());
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreenAndEndsTheProcess() {
        MainTabActivity activity = startMain();
        // A second live activity checks that the exit closes more than the screen that was
        // pressed.
        AreaSelectActivity other = Robolectric.buildActivity(AreaSelectActivity.class).setup().get();
        activity.onBackPressed();
        // The first press only shows a warning toast and leaves the activity running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // Allows every permission but exit, which turns System.exit into a SecurityException
        // carrying the status, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Pressed straight after the first, so it must call exit with status 0.
            activity.onBackPressed();
            fail("the process was not ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Puts the previous manager back even when an assertion fails, so it does not outlive
            // this test.
            System.setSecurityManager(before);
        }
        // Both activities are finishing, not only the one that got the back presses.
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void aSavedPushOpensItsScreenOnce() {
        // Each case holds a push type, an id and the expected kind; an id leads to one item's
        // detail screen, an empty id to the list for that kind.
        String[][] cases = {{"monitor-alarm", "a1", "alarm"}, {"incident-detail", "e1", "event"},
                {"monitor-page", "", "alarm"}, {"incident-page", "", "event"}};
        for (String[] push : cases) {
            GeTuiModel model = new GeTuiModel();
            model.setType(push[0]);
            model.setId(push[1]);
            // The activity must pick the push up from this saved file when it starts.
            SerialUtil.saveObjectByName("geTuiModel", model);
            startMain();
            Intent intent = nextStarted();
            if (push[1].isEmpty()) {
                assertEquals(EventListActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(push[2], intent.getStringExtra("INTENT_KEY"));
            } else {
                assertEquals(PatDetailActivity.class.getName(), intent.getComponent().getClassName());
                // The detail intent carries a ModelAlarm built from the push, with the id, the
                // kind taken from the type, and status undo.
                ModelAlarm alarm = (ModelAlarm) intent.getSerializableExtra("model");
                assertEquals(push[1], alarm.getId());
                assertEquals(push[2], alarm.getType());
                assertEquals("undo", alarm.getStatus());
                // Opening the detail with that same intent must load the item's name from the
                // backend.
                PatDetailActivity detail = Robolectric.buildActivity(PatDetailActivity.class, intent).setup().get();
                idle();
                assertEquals("府山街道", text(detail.getWindow().getDecorView(), R.id.tv_name));
            }
            // A second start must start nothing, so a saved push is used only once.
            startMain();
            assertNull(nextStarted());
        }
        // A push with an empty type starts nothing either.
        GeTuiModel empty = new GeTuiModel();
        empty.setType("");
        SerialUtil.saveObjectByName("geTuiModel", empty);
        startMain();
        assertNull(nextStarted());
    }

    @Test
    public void aNewerReleaseOffersTheDownloadAndAnOlderOneNothing() {
        MainTabActivity activity = startMain();
        // On the first start the backend has a newer release, so the update dialog is the latest
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本：V1.1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
        // Confirming opens the download address with a view intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:18080/app/agms.apk", download.getDataString());

        // A new start shows the dialog again; cancelling closes it and starts nothing.
        startMain();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());

        // With the release version code lowered to 1, no new dialog may appear, so the latest is
        // still the earlier one; the finally block puts 2 back even if that check fails.
        server.data.getAsJsonObject("release").addProperty("versionCode", 1);
        try {
            startMain();
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.data.getAsJsonObject("release").addProperty("versionCode", 2);
        }
    }
}
