/*
 * Uses the same request path as AirPresenter through its static request and encode. Each method
 * routes its answer to a different MapNetInterface callback, so the map screen can tell the three
 * answers apart. All answers arrive on the main thread, bracketed by loading and loadingFinish.
 */
package com.zenvobex.mobile.agms.activity.presenter;

import com.google.gson.reflect.TypeToken;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.agms.network.MapNetInterface;
import com.zenvobex.mobile.bean.ModelBase;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

import static com.zenvobex.mobile.agms.activity.presenter.AirPresenter.encode;
import static com.zenvobex.mobile.agms.activity.presenter.AirPresenter.request;

/**
 * Asks the backend for what the map shows: its monitors, the site types and the factors.
 */
public class MapPresenter {
    /**
     * Receives loading, errors and the three typed answers.
     */
    private final MapNetInterface view;

    public MapPresenter(MapNetInterface view) {
        this.view = view;
    }

    /**
     * type "SITE" or "GRID"; each monitor comes with the value of factorId.
     */
    public void getMonitorList(String areaId, String userId, String type, String siteTypeId, String factorId) {
        // All five values are encoded; any null is sent as empty.
        request(view, "monitor/list?areaId=" + encode(areaId) + "&userId=" + encode(userId) + "&type=" + encode(type)
                        + "&siteTypeId=" + encode(siteTypeId) + "&factorId=" + encode(factorId),
                new TypeToken<ArrayList<ModelAreaInfoBase>>() {}.getType(), new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        // A list of ModelAreaInfoBase, each with coordinates and the requested
                        // factor's value.
                        view.requestMonitorList(object);
                    }
                });
    }

    public void getSiteType() {
        // Same path and type as AirPresenter.getSiteType; only the callback differs.
        request(view, "site/types", new TypeToken<ArrayList<ModelBase>>() {}.getType(), new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                view.requestSiteType(object);
            }
        });
    }

    public void getFactorList(String areaId, String type, String keyword) {
        request(view, "factor/list?areaId=" + encode(areaId) + "&type=" + encode(type) + "&keyword=" + encode(keyword),
                new TypeToken<ArrayList<ModelFactor>>() {}.getType(), new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        // The factor list is delivered to requestFactorType.
                        view.requestFactorType(object);
                    }
                });
    }
}
