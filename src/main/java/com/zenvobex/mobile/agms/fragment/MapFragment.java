/*
 * Shows monitoring points on a Baidu map inside a lazily loaded fragment and gets them through
 * MapPresenter, which calls back into the MapNetInterface methods here with site types, factors
 * and monitor lists. A non-empty monitor list is copied into monitorsAll as the master set and
 * into monitors as the shown subset. filterData rebuilds monitors from the master, narrows it by
 * the search text and, after one second, draws the AQI layer when zoom is above zoomValue or the
 * normal layer otherwise, then asks for the district boundary, which onGetDistrictResult adds as
 * dashed polylines. Finished map gestures swap layers when zoom crosses the threshold, marker taps
 * open an info window that leads to details or to outside navigation, and the location button runs
 * a one-shot fix that recentres the map. mapPresenter, created in preData, must exist before
 * initView runs, because initView fetches data through it.
 */
package com.zenvobex.mobile.agms.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.DetailActivity;
import com.zenvobex.mobile.agms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.agms.activity.presenter.MapPresenter;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.constant.Constant;
import com.zenvobex.mobile.agms.model.EModel;
import com.zenvobex.mobile.agms.model.ModelAreaInfoBase;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.agms.network.MapNetInterface;
import com.zenvobex.mobile.agms.utils.PackageNameUtils;
import com.zenvobex.mobile.agms.view.SiteMapPop;
import com.zenvobex.mobile.agms.view.map.GraphicsLayerAqi;
import com.zenvobex.mobile.agms.view.map.GraphicsLayerNormal;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.ClearEditText;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Laziable for the pager, MapNetInterface to receive presenter results, the click
 * listener for its own buttons and the district search listener for boundary results.
 */
public class MapFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable, MapNetInterface, View.OnClickListener, OnGetDistricSearchResultListener {
    private View mView;
    private MapPresenter mapPresenter;
    private BaiduMap mBaiduMap;
    private ImageView ivLocation;
    private ImageView ivRefresh;
    private ImageView ivSelect;
    private ImageView ivSearch;
    private ImageView ivClose;
    private TextView title_name;
    private ClearEditText edSearch;
    /**
     * Last zoom level, starting at 10 and updated when a map gesture finishes; it is compared with
     * zoomValue when choosing a layer.
     */
    private float zoom = 10;
    /**
     * Threshold zoom: strictly above 16 draws GraphicsLayerAqi, and 16 or below draws
     * GraphicsLayerNormal, so a zoom of exactly 16 stays on the normal layer.
     */
    private float zoomValue = 16;
    /**
     * Records which side of the threshold the status listener last handled, so a redraw is
     * scheduled only when zoom crosses zoomValue and not on every pan.
     */
    private Boolean isAqiShown = false;
    /**
     * Choices for the selection popup; site and factor start as fresh models, are replaced by the
     * first entry of each list once the presenter returns it, and their ids go with every monitor
     * list request.
     */
    private ArrayList<ModelBase> sites = new ArrayList<>();
    private ArrayList<ModelFactor> factors = new ArrayList<>();
    private ModelFactor factor = new ModelFactor();
    private ModelBase site = new ModelBase();
    private boolean isSite = true;
    /**
     * Query kind sent with monitor list requests: SITE while isSite is true and GRID otherwise, as
     * set by the popup callback.
     */
    private String type = "SITE";
    /**
     * City name used together with the current monitor name as the district in addStroke.
     */
    private String city = "绍兴市";
    /**
     * Initial map centre, applied in initMap before any location fix.
     */
    private double longitude = 120.591226;
    private double latitude = 30.048626;
    private Handler handler = new Handler();
    /**
     * Redraw task posted by filterData. It reads zoom when it runs, so the layer matches the map
     * at that moment. A keystroke removes any pending copy before afterTextChanged posts a fresh
     * one, so quick typing ends in a single redraw one second after the last key.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (zoom > zoomValue) {
                drawLayer(true);
            } else {
                drawLayer(false);
            }
            addStroke();
        }
    };
    /**
     * monitors is the subset passed to the graphics layers and the search.
     */
    ArrayList<ModelAreaInfoBase> monitors = new ArrayList<>();
    /**
     * Last list received from the server; choseDatas rebuilds monitors from it.
     */
    ArrayList<ModelAreaInfoBase> monitorsAll = new ArrayList<>();

    private SiteMapPop popupWindow;
    /**
     * One search object and one option object are reused; each addStroke call sets the city and
     * district names on the option again.
     */
    private DistrictSearch mDistrictSearch;
    private DistrictSearchOption districtSearchOption;
    LocationClientOption option;
    private MapView mMapView;
    // 定位相关
    LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    InfoWindow mInfoWindow;
    GraphicsLayerAqi mGraphicsLayerAqi;
    GraphicsLayerNormal mGraphicsLayerCircle;
    private MyLocationData locData;
    /**
     * Coordinates of the last location fix, 0.0 until one arrives.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;

    @Override
    public void preData() {
        // onMessageEvent needs this registration; onDestroy removes it.
        EventBus.getDefault().register(this);
        mapPresenter = new MapPresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mView == null) {
            initView(inflater, container);
        }
        ViewGroup mViewGroup = (ViewGroup) mView.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(mView);
        }
        return mView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EModel eModel) {
        switch (eModel.getType()) {
            case "switchMonitor":
                title_name.setText(MainApplication.getMonitorName());
                mapPresenter.getMonitorList(MainApplication.getMonitorId(), MainApplication.getInstance().getCurrUser().getId(), type, site.getId(), factor.getId());
                break;
        }
    }

    /**
     * Sets the custom style path only when the style file exists, and does so before the layout is
     * inflated. It then wires the search bar, title and buttons, sets up the map and location
     * client, starts the initial requests and prepares the district search that addStroke uses.
     */
    private void initView(LayoutInflater inflater, ViewGroup container) {
        File file = new File(Constant.FILE_DIR, "custom_config_roadcolor.txt");
        if (file.exists()) {
            MapView.setCustomMapStylePath(Constant.FILE_DIR + "custom_config_roadcolor.txt");
        }

        mView = inflater.inflate(R.layout.frag_map, container, false);
        ivSearch = mView.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        edSearch = mView.findViewById(R.id.et_search);
        ivClose = mView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        // The search itself happens in choseDatas, which reads edSearch at run time rather than
        // using the Editable passed here.
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(runnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterData();
            }
        });
        ivSelect = mView.findViewById(R.id.iv_select);
        title_name = mView.findViewById(R.id.title_name);
        title_name.setText(MainApplication.getMonitorName());
        title_name.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        initMap();
        MapView.setMapCustomEnable(true);
        getMonitorList();
        ivLocation = mView.findViewById(R.id.iv_location);
        ivLocation.setOnClickListener(this);
        ivRefresh = mView.findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(this);
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(this);
        districtSearchOption = new DistrictSearchOption();
    }

    /**
     * Keeps in monitors only the entries whose name contains value, as a case-sensitive substring
     * test; for example, value "A" over names "A1" and "B2" keeps only "A1". An empty value leaves
     * monitors untouched, so monitors must already have been reset from monitorsAll.
     */
    private void searchSite(String value) {
        List<ModelAreaInfoBase> searchResult = new ArrayList<>();
        if (!value.isEmpty()) {
            for (ModelAreaInfoBase model : monitors) {
                if (model.getName().contains(value)) {
                    searchResult.add(model);
                }
            }
            monitors.clear();
            monitors.addAll(searchResult);

        }
    }

    private void filterData() {
        // Refiltering runs on the main thread, which alone reads and writes monitors, and the
        // redraw is posted one second later. Every caller, including the empty-result path in
        // requestMonitorList, goes through this delay.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // An exception here goes to the error consumer below, which only prints it, so no
                // redraw is posted.
                choseDatas();
                e.onNext("");
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The runnable draws from monitors as it stands when it runs, one second
                        // later.
                        handler.postDelayed(runnable, 1000);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The location client uses GPS, bd09ll coordinates, a 500 ms scan span and address lookup. It
     * is started only by the location button and is stopped after the first fix. The initial zoom
     * and centre are applied as two separate status updates.
     */
    private void initMap() {
        mMapView = mView.findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(mActivity);
        mLocClient.registerLocationListener(myListener); //注册监听函数

        option = new LocationClientOption();
        option.setOpenGps(true);//设置使用gps
        option.setCoorType("bd09ll");//设置定位结果的坐标系
        option.setScanSpan(500);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//设置需要地址信息
        mLocClient.setLocOption(option);

        initListener();
        if (mBaiduMap != null) {
            LatLng latLngTemp = new LatLng(latitude, longitude);
            MapStatusUpdate msuTemp = MapStatusUpdateFactory.newLatLng(latLngTemp);
            MapStatusUpdate msuZoom = MapStatusUpdateFactory.zoomTo(zoom);
            mBaiduMap.setMapStatus(msuZoom);
            mBaiduMap.setMapStatus(msuTemp);
        }
        // Hides the MapView's second child when it is an ImageView or ZoomControls; the two calls
        // below turn off the built-in scale and zoom controls.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
    }

    /**
     * 地图监听初始化
     */
    private void initListener() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers carry their monitor model under the key "model" in the extra bundle. A
                // marker without a bundle opens nothing, and returning true marks the tap as
                // handled in either case.
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    final ModelAreaInfoBase model = (ModelAreaInfoBase) bundle.getSerializable("model");
                    mInfoWindow = generateInfoWindow(marker, model);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any open info window; POI taps return false and are
                // left unhandled.
                mBaiduMap.hideInfoWindow();
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                zoom = mapStatus.zoom;
                // The layer is swapped only when zoom crosses zoomValue relative to isAqiShown.
                // For example, going from 15 to 17 sets isAqiShown and schedules the AQI layer,
                // while going from 17 to 18 schedules nothing.
                if (zoom > zoomValue) {
                    if (!isAqiShown) {
                        isAqiShown = true;
                        // Delayed one second; clear() removes every overlay, so the district
                        // boundary is requested again.
                        mMapView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBaiduMap.clear();
                                drawLayer(true);
                                addStroke();
                            }
                        }, 1000);
                    }
                } else {
                    if (isAqiShown) {
                        isAqiShown = false;
                        mMapView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBaiduMap.clear();
                                drawLayer(false);
                                addStroke();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Places the window 10 dp above the marker: the marker position is turned into screen pixels,
     * y is reduced to move it up, and the point is turned back into a LatLng. The window is stored
     * in mInfoWindow as well as returned.
     */
    private InfoWindow generateInfoWindow(Marker marker, final ModelAreaInfoBase model) {
        LatLng ll = marker.getPosition();
        Point p = mBaiduMap.getProjection().toScreenLocation(ll);
        p.y -= ScreenUtil.dip2px(10);
        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.map_info_window, null);
        RelativeLayout layout = view.findViewById(R.id.rl_name_info);
        RelativeLayout rl_navigation = view.findViewById(R.id.rl_navigation_map);
        TextView tvName = view.findViewById(R.id.tv_name);
        ViewUtil.setText(tvName, model.getName());
        // The name area opens DetailActivity with the model as an extra; the navigation area
        // starts an outside route.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    Intent intent = new Intent(mActivity, DetailActivity.class);
                    intent.putExtra("model", model);
                    startActivity(intent);
                }
            }
        });
        rl_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNavigation(model);
            }
        });
        mInfoWindow = new InfoWindow(view, llInfo, 0);
        return mInfoWindow;
    }

    // 开启导航
    private void goNavigation(ModelAreaInfoBase model) {
        // Parses the stored coordinates through NumberUtil. The Baidu Maps app is preferred, and
        // its intent gets the point after convertLatLng; otherwise the other app checked by
        // package name gets the raw point; if neither is installed, a toast is shown. The
        // destination name is URI-encoded in both intents.
        LatLng latLng = new LatLng(NumberUtil.parseDouble(model.getLatitude()),
                NumberUtil.parseDouble(model.getLongitude()));
        if (PackageNameUtils.isAvailable(mActivity, "com.baidu.BaiduMap")) {

            latLng = convertLatLng(latLng);
            try {
                // Intent.getIntent parses the intent: URI string; a malformed string throws
                // URISyntaxException, which is printed, and nothing starts.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:" +
                        Uri.encode(model.getName()) +        //终点
                        "&mode=driving&" +          //导航路线方式
                        "src=大气网格监管#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        } else if (PackageNameUtils.isAvailable(mActivity, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            //将功能Scheme以URI的方式传入data
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" +
                    "大气网格监管&dlat=" + latLng.latitude + "&dlon=" + latLng.longitude + "&dname=" + Uri.encode(model.getName()) + "&dev=0&m=0&t=2"));
            startActivity(intent);
        } else {
            showToast("未安装百度、高德地图");
        }
    }

    private void getMonitorList() {
        // Fires three requests: monitors for the current monitor id, user, type, site and factor,
        // then the site types, then the factor list for AQI. The first call uses the initial site
        // and factor models, because their lists have not yet arrived.
        showProgress();
        mapPresenter.getMonitorList(MainApplication.getMonitorId(), MainApplication.getInstance().getCurrUser().getId(), type, site.getId(), factor.getId());
        mapPresenter.getSiteType();
        mapPresenter.getFactorList(MainApplication.getMonitorId(), "AQI", "");
    }

    @Override
    public void onResume() {
        // Forward lifecycle events to the MapView, which needs them to pause and resume rendering.
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in preData and releases what initView made.
        if (mMapView != null) {
            // The location client, map and district search are all created in initView, so one
            // check on mMapView guards all three.
            mLocClient.stop();
            mMapView.onDestroy();
            mDistrictSearch.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loading() {

    }

    @Override
    public void loadingFinish() {
        // Hides the progress shown by getMonitorList.
        dismissProgress();
    }

    @Override
    public void requestSuccess(Object object) {

    }

    @Override
    public void requestSiteType(Object object) {
        // Accepts only a non-empty list whose first element is a ModelBase. It rebuilds sites with
        // a leading entry that has an empty id and the label for all sites, then selects that
        // entry; a reply of 3 types leaves 4 entries.
        if (!CollectionUtils.isEmpty((Collection<?>) object) && ((List<?>) object).get(0) instanceof ModelBase) {
            sites.clear();
            ModelBase base = new ModelBase();
            base.setId("");
            base.setName("全部站点");
            sites.add(0, base);
            sites.addAll((ArrayList<ModelBase>) object);
            site = sites.get(0);
        }
    }

    @Override
    public void requestFactorType(Object object) {
        // Takes the returned list as factors and selects its first factor only when the reply is a
        // non-empty list of ModelFactor; any other reply keeps the previous choices.
        if (object instanceof List) {
            if (!CollectionUtils.isEmpty((Collection<?>) object) && ((List<?>) object).get(0) instanceof ModelFactor) {
                factors.clear();
                factors = (ArrayList<ModelFactor>) object;
                factor = factors.get(0);
            }
        }
    }

    @Override
    public void requestMonitorList(Object object) {
        // A non-empty list whose first element is a ModelAreaInfoBase replaces both lists and
        // refilters with the current search text. An empty list clears both lists and every map
        // overlay at once, and filterData still posts the delayed redraw and boundary search. A
        // reply that is not a list, or a list of another type, changes nothing.
        if (object instanceof List) {
            if (!CollectionUtils.isEmpty((Collection<?>) object)) {
                if (((List<?>) object).get(0) instanceof ModelAreaInfoBase) {
                    monitors.clear();
                    monitors.addAll((Collection<? extends ModelAreaInfoBase>) object);
                    monitorsAll.clear();
                    monitorsAll.addAll((Collection<? extends ModelAreaInfoBase>) object);
                    filterData();
                }
            } else {
                monitors.clear();
                monitorsAll.clear();
                mBaiduMap.clear();
                filterData();
            }
        }
    }

    private void drawLayer(boolean isAqi) {
        // Builds a new layer over the current monitors on each call and keeps it in the field that
        // matches isAqi.
        if (isAqi) {
            mGraphicsLayerAqi = new GraphicsLayerAqi(getContext(), monitors, mMapView);
            mGraphicsLayerAqi.updateView();
        } else {
            mGraphicsLayerCircle = new GraphicsLayerNormal(getContext(), monitors, mMapView);
            mGraphicsLayerCircle.updateView();
        }
    }

    @Override
    public void requestError(String error) {
    }

    @Override
    public void onClick(View v) {
        // The location button starts the client and shows progress; MyLocationListener hides the
        // progress and stops the client on the first fix. Close also clears the search text, which
        // triggers a refilter back to the full list.
        int id = v.getId();
        if (id == R.id.iv_location) {
            mLocClient.start();
            showProgress();
        } else if (id == R.id.iv_refresh) {
            mapPresenter.getMonitorList(MainApplication.getMonitorId(), MainApplication.getInstance().getCurrUser().getId(), type, site.getId(), factor.getId());
        } else if (id == R.id.iv_select) {
            showSelected();
        } else if (id == R.id.title_name) {
            goActivity(AreaSelectActivity.class);
        } else if (id == R.id.iv_search) {
            title_name.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            edSearch.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_close) {
            edSearch.setText("");
            title_name.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            edSearch.setVisibility(View.GONE);
        }
    }

    private void showSelected() {
        // Builds a new popup from the current lists and choices on each call, anchored below
        // layout_top. Its callback stores the chosen site, factor and kind, maps isSite to SITE or
        // GRID, dismisses the popup and refetches monitors with the new choices.
        popupWindow = new SiteMapPop(mActivity, sites, factors, site, factor, isSite);
        popupWindow.showAsDropDown(mView.findViewById(R.id.layout_top), 0, 0);
        popupWindow.setOnItemClickListener(new SiteMapPop.FactorSiteInterface() {
            @Override
            public void onFactorSite(ModelBase model, ModelFactor modelFactor, Boolean isSiteM) {
                site = model;
                factor = modelFactor;
                isSite = isSiteM;
                if (isSite) {
                    type = "SITE";
                } else {
                    type = "GRID";
                }
                popupWindow.site = model;
                popupWindow.factor = modelFactor;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                mapPresenter.getMonitorList(MainApplication.getMonitorId(), MainApplication.getInstance().getCurrUser().getId(), type, site.getId(), factor.getId());
            }
        });
    }

    private void choseDatas() {
        // Restores monitors from monitorsAll before applying the search text, so each filter
        // starts from the full list instead of narrowing an earlier result.
        monitors.clear();
        monitors.addAll(monitorsAll);
        searchSite(edSearch.getText().toString());
    }

    private void addStroke() {
        // Asks for the boundary of the current monitor's district within city; the result arrives
        // in onGetDistrictResult.
        mDistrictSearch.searchDistrict(districtSearchOption.cityName(city).districtName(MainApplication.getMonitorName()));
    }

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // Adds each boundary polyline as a dashed line of width 5 in #1361AE on top of the
        // overlays already present; a failed search or a missing polyline list draws nothing.
        if (districtResult != null && districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //获取边界坐标点
            List<List<LatLng>> polyLines = districtResult.getPolylines();
            if (polyLines == null) {
                return;
            }
            if (mBaiduMap != null) {
                if (polyLines != null && polyLines.size() > 0) {
                    for (List<LatLng> polyline : polyLines) {
                        //构建边界折线的Option对象
                        //主动设置dotted的属性来绘虚线
                        OverlayOptions ooPolyline = new PolylineOptions().width(5)
                                .points(polyline).dottedLine(true).color(Color.parseColor("#1361AE"));
                        mBaiduMap.addOverlay(ooPolyline);
                    }
                }
            }
        }
    }

    private LatLng convertLatLng(LatLng sourceLatLng) {
        // Converts a point from the COMMON coordinate type to Baidu's bd09ll; goNavigation uses
        // this only before building the Baidu intent.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * Handles one fix per button press: it stops the client, stores the coordinates, shows the
     * my-location marker with the fix radius as its accuracy and animates the map to the fix at
     * zoom 13.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            dismissProgress();
            mLocClient.stop();
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(13.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
