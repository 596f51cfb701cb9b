/*
 * Reuses EventListActivity unchanged but fixes the list type to "alarm", so it needs no INTENT_KEY
 * extra.
 */
package com.zenvobex.mobile.agms.activity.alarm;

import com.zenvobex.mobile.agms.activity.manage.EventListActivity;

/**
 * The alarm list: the event list screen keyed "alarm".
 */
public class AlarmListActivity extends EventListActivity {

    @Override
    protected String getListType() {
        return "alarm";
    }
}
