/*
 * Drives the event and alarm list screens under Robolectric and checks which rows each list holds
 * and what tapping an alarm row does. open builds the given screen class with the key as its
 * INTENT_KEY extra, runs it through setup and idle, and returns its list view. gridName reads the
 * gridName entry of one row, since every row is a Map. The first test checks row counts and grid
 * names, and the second checks the dialog that a row tap shows and where each of its buttons
 * leads.
 */
package com.zenvobex.mobile.agms.activity.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvobex.mobile.agms.AppTest;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.alarm.AlarmListActivity;
import com.zenvobex.mobile.agms.activity.pat.PatDetailActivity;
import com.zenvobex.mobile.agms.model.ModelAlarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EventListActivityTest extends AppTest {

    private ListView open(Class<? extends EventListActivity> screen, String key) {
        Intent intent = new Intent().putExtra("INTENT_KEY", key);
        EventListActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The rows are read only after idle, because the counts asserted below depend on the list
        // having been filled by then.
        idle();
        return activity.findViewById(R.id.lv_list);
    }

    private static String gridName(ListView list, int position) {
        // Throws ClassCastException if the adapter's items are not maps, and NullPointerException
        // if a row has no gridName entry.
        return ((Map<?, ?>) list.getAdapter().getItem(position)).get("gridName").toString();
    }

    @Test
    public void eventKeyListsOnlyEventsAndAlarmListOnlyAlarms() {
        ListView events = open(EventListActivity.class, "event");
        assertEquals(1, events.getAdapter().getCount());
        assertEquals("府山街道", gridName(events, 0));

        // AlarmListActivity is given a null key. It satisfies open's bound as a subclass of
        // EventListActivity and is expected to list two rows.
        ListView alarms = open(AlarmListActivity.class, null);
        assertEquals(2, alarms.getAdapter().getCount());
        assertEquals("塔山街道", gridName(alarms, 1));
    }

    @Test
    public void tappingAnAlarmShowsItsDialogWhoseButtonsOpenTheDetail() {
        ListView alarms = open(EventListActivity.class, "alarm");
        alarms.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("府山街道", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2018-05-04 12:30", ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("PM2.5 浓度超标", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        for (int button : new int[]{R.id.tv_pollute, R.id.tv_equipment}) {
            // The row is tapped again on each pass because the click on the previous pass must
            // have closed the dialog, as the loop asserts at its end.
            alarms.performItemClick(null, 0, 0);
            dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            Intent next = shadowOf((Activity) alarms.getContext()).getNextStartedActivity();
            assertEquals(PatDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("DEAL", next.getStringExtra("INTENT_KEY"));
            assertEquals("a1", ((ModelAlarm) next.getSerializableExtra("model")).getId());
            assertFalse(dialog.isShowing());
        }

        alarms.performItemClick(null, 0, 0);
        dialog = ShadowDialog.getLatestDialog();
        // Clicking the dialog's layout_dialog view is expected to dismiss the dialog as well.
        dialog.findViewById(R.id.layout_dialog).performClick();
        assertFalse(dialog.isShowing());
    }
}
