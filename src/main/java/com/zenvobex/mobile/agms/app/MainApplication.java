/*
 * Keeps process-wide state in statics: the application instance, the current area, and the user
 * built from string resources in onCreate. Screens read the current area through the getMonitor
 * methods and replace it through setModelAreaBase. Nothing saves it, so a restarted process starts
 * again at the home area.
 */
package com.zenvobex.mobile.agms.app;

import android.app.Application;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.cache.SerialUtil;

/**
 * The project has no sign-in: the signed-in user and the home area come from the settings in
 * res/values. The current area starts as the home area and changes when the user picks another.
 */
public class MainApplication extends Application {
    /**
     * Set in onCreate; null before that runs.
     */
    private static MainApplication instance;
    /**
     * Shared by all screens. If it is set to null, the getMonitor methods throw
     * NullPointerException.
     */
    private static ModelAreaBase modelAreaBase;
    private ModelBase currUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SerialUtil.init(this);
        currUser = new ModelBase();
        currUser.setId(getString(R.string.user_id));
        currUser.setName(getString(R.string.user_name));
        // The home area also comes from resources, with area_type as its kind.
        ModelAreaBase home = new ModelAreaBase();
        home.setId(getString(R.string.area_id));
        home.setName(getString(R.string.area_name));
        home.setIsMonitor(getString(R.string.area_type));
        modelAreaBase = home;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public ModelBase getCurrUser() {
        return currUser;
    }

    public static ModelAreaBase getModelAreaBase() {
        return modelAreaBase;
    }

    public static void setModelAreaBase(ModelAreaBase area) {
        modelAreaBase = area;
    }

    /**
     * The id of whatever area is current now, which changes as screens swap it.
     */
    public static String getMonitorId() {
        return modelAreaBase.getId();
    }

    public static String getMonitorName() {
        return modelAreaBase.getName();
    }

    public static String getMonitorType() {
        return modelAreaBase.getIsMonitor();
    }
}
