/*
 * Keeps one shared list of live activities: BaseActivity adds each one in onCreate and removes it
 * in onDestroy.
 */
package com.zenvobex.mobile.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the open activities so that the app can close them all at once.
 */
public class ActivityLifeManager {
    private static final ActivityLifeManager INSTANCE = new ActivityLifeManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityLifeManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so a finish that calls back into removeActivity cannot change the
        // list being looped over; the list is emptied afterwards either way.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
