/*
 * Shows the contacts and info rows for the currently selected monitor, and offers dialing and map
 * navigation to it. The first view creation inflates the layout, wires pull-to-refresh and calls
 * getInfo. getInfo asks AirPresenter for area manager info, using the monitor id and type held by
 * MainApplication. The presenter answers through the BaseNetworkInterface callbacks, where
 * requestSuccess stores the result, fills the two contact rows and replaces the list rows. A
 * "switchMonitor" EventBus event (registered in preData, unregistered in onDestroy) and each swipe
 * refresh repeat the same request, and the stored result also supplies the coordinates used by
 * navigation.
 */
package com.zenvobex.mobile.agms.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.fragment.adapter.GridInfoAdapter;
import com.zenvobex.mobile.agms.model.EModel;
import com.zenvobex.mobile.agms.model.ModelAreaManagerInfo;
import com.zenvobex.mobile.agms.model.ModelContact;
import com.zenvobex.mobile.agms.utils.PackageNameUtils;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.bean.ModelName;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GridInfoFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable, BaseNetworkInterface, View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mView;
    private GridInfoAdapter mGridInfoAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced; notifyDataSetChanged then shows the new rows.
     */
    private ArrayList<ModelName> datas = new ArrayList<>();
    private TextView tvNameThis;
    private TextView tvRoleThis;
    private TextView tvNameUp;
    private TextView tvRoleUp;
    private TextView tvMobileThis;
    private TextView tvMobileUp;
    private ImageView ivCallThis;
    private ImageView ivCallUp;
    private RelativeLayout layoutContactUp;
    /**
     * Starts as an empty instance so goNavigation has an object to read before any response
     * arrives; each successful response replaces it.
     */
    private ModelAreaManagerInfo modelAreaManagerInfo = new ModelAreaManagerInfo();
    /**
     * The current-level contact and the upper-level contact from the last response; onClick reads
     * them to build dial intents, so they stay null until data arrives.
     */
    private ModelContact contactThis;
    private ModelContact contactUp;
    private AirPresenter airPresenter;

    @Override
    public void preData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built only once per fragment instance, so listeners and the first request
        // are not repeated when the view is requested again.
        if (mView == null) {
            initView(inflater, container);
            setListener();
            getInfo();
        }
        // A cached view may still be attached to its previous container. Android refuses to add a
        // view that already has a parent, so the view is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload and the view updates that follow run on the UI
     * thread; event types other than "switchMonitor" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EModel eModel) {
        switch (eModel.getType()) {
            case "switchMonitor":
                getInfo();
                break;
        }
    }

    private void getInfo() {
        // Created lazily on the first request and reused for every later one, including swipe
        // refreshes and monitor switches.
        if (airPresenter == null) {
            airPresenter = new AirPresenter(this);
        }
        airPresenter.getAreaManagerInfo(MainApplication.getMonitorId(), "", MainApplication.getMonitorType());
    }

    private void setListener() {
        swipeRefreshLayout.setColorSchemeResources(R.color.c_03, R.color.green, R.color.orange, R.color.red);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 0);
        // The spinner scales in and comes to rest 100 pixels down from its start offset of 0.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInfo();
            }
        });
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.frag_grid_info, container, false);
        swipeRefreshLayout = mView.findViewById(R.id.swipeLayout);
        //联系人控件初始化
        tvNameThis = mView.findViewById(R.id.tv_name_this);
        tvRoleThis = mView.findViewById(R.id.tv_role_this);
        ivCallThis = mView.findViewById(R.id.iv_call_this);
        ivCallThis.setOnClickListener(this);
        tvMobileThis = mView.findViewById(R.id.tv_mobile_this);

        mRecyclerView = mView.findViewById(R.id.rv_info);

        tvNameUp = mView.findViewById(R.id.tv_name_up);
        tvRoleUp = mView.findViewById(R.id.tv_role_up);
        ivCallUp = mView.findViewById(R.id.iv_call_up);
        ivCallUp.setOnClickListener(this);
        tvMobileUp = mView.findViewById(R.id.tv_mobile_up);
        layoutContactUp = mView.findViewById(R.id.layout_contact_up);

        LinearLayout ll_navigation = mView.findViewById(R.id.ll_navigation);
        // Navigation is offered only when the selected area base reports "SITE"; otherwise the
        // entry is hidden and gets no click listener, so goNavigation can only run for a site.
        if ("SITE".equals(MainApplication.getModelAreaBase().getIsMonitor())) {
            ll_navigation.setVisibility(View.VISIBLE);
            ll_navigation.setOnClickListener(this);
        } else {
            ll_navigation.setVisibility(View.GONE);
        }

        preView();
    }

    private void preView() {
        mGridInfoAdapter = new GridInfoAdapter(mActivity, datas);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mGridInfoAdapter);
    }

    @Override
    public void loading() {
    }

    @Override
    public void loadingFinish() {
        // Runs when a request finishes and stops the swipe spinner, whether the request came from
        // a swipe or not.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void requestSuccess(Object object) {
        // Responses of any other type are ignored, so nothing in the view changes for them.
        if (object instanceof ModelAreaManagerInfo) {
            modelAreaManagerInfo = (ModelAreaManagerInfo) object;
            if (modelAreaManagerInfo != null) {
                contactThis = modelAreaManagerInfo.getContactCurr();
                contactUp = modelAreaManagerInfo.getContactEnv();
                setContactView();
                datas.clear();
                // After the clear, a response without rows leaves the list empty, so rows from a
                // previous monitor are not kept.
                if (!CollectionUtils.isEmpty(modelAreaManagerInfo.getDatas())) {
                    datas.addAll(modelAreaManagerInfo.getDatas());
                }
                mGridInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setContactView() {
        // A null current contact leaves its fields as they were, while a null upper contact hides
        // that whole row.
        if (contactThis != null) {
            ViewUtil.setText(tvNameThis, contactThis.getName());
            ViewUtil.setText(tvMobileThis, contactThis.getMobile());
            ViewUtil.setText(tvRoleThis, contactThis.getRole());
        }

        if (contactUp != null) {
            layoutContactUp.setVisibility(View.VISIBLE);
            ViewUtil.setText(tvNameUp, contactUp.getName());
            ViewUtil.setText(tvMobileUp, contactUp.getMobile());
            ViewUtil.setText(tvRoleUp, contactUp.getRole());
        } else {
            layoutContactUp.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestError(String errorMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_this:
                // Dialing needs both a contact and a non-empty number; ACTION_DIAL opens the
                // dialer with the number filled in but does not place the call.
                if (contactThis != null && !StringTool.isEmpty(contactThis.getMobile())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactThis.getMobile()));
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.iv_call_up:
                if (contactUp != null && !StringTool.isEmpty(contactUp.getMobile())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactUp.getMobile()));
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.ll_navigation:
                goNavigation();
                break;
            default:

                break;
        }
    }

    private void goNavigation() {
        // The destination comes from the last stored response. The Baidu map app is tried first,
        // then the com.autonavi.minimap app, and a toast is shown when neither package is
        // installed.
        LatLng latLng = new LatLng(NumberUtil.parseDouble(modelAreaManagerInfo.getLatitude()), NumberUtil.parseDouble(modelAreaManagerInfo.getLongitude()));
        if (PackageNameUtils.isAvailable(mActivity, "com.baidu.BaiduMap")) {//传入指定应用包名
            //可以实现google地图坐标系和baidu地图坐标系的转换
            latLng = convertLatLng(latLng);
            try {
                // The string uses Intent's "intent:" URI form, ending in
                // "#Intent;scheme=...;package=...;end", which Intent.getIntent turns into an
                // intent aimed at the Baidu package. The monitor name is URI-encoded so its
                // characters cannot break the query. A malformed string throws URISyntaxException,
                // which is only printed, so no map opens.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:" + Uri.encode(MainApplication.getMonitorName()) +  //终点
                        "&mode=driving&" +          //导航路线方式
                        "src=大气网格监管#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (PackageNameUtils.isAvailable(mActivity, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            // The destination is sent as dlat/dlon, and the monitor name is URI-encoded so it
            // cannot split the query parameters.
            intent.setData(Uri.parse("androidamap://route?sourceApplication=大气网格监管&dlat="
                    + latLng.latitude + "&dlon=" + latLng.longitude + "&dname=" + Uri.encode(MainApplication.getMonitorName()) + "&dev=0&m=0&t=2"));
            startActivity(intent);
        } else {
            showToast("未安装百度、高德地图");
        }
    }

    /**
     * 转换通用坐标(谷歌、高德等)到百度坐标
     *
     * @param sourceLatLng 待转换坐标
     */
    private LatLng convertLatLng(LatLng sourceLatLng) {
        //将通用坐标转换成百度坐标
        CoordinateConverter converter = new CoordinateConverter();
        // Declares the input as the common coordinate system; convert then returns the same point
        // expressed in Baidu's system.
        converter.from(CoordinateConverter.CoordType.COMMON);
        //sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        return converter.convert();
    }
}
