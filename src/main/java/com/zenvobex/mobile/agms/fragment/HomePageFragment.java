/*
 * Hosts the home page header and three tabs for the selected monitor, and toggles whether that
 * monitor is followed. On the first view creation, initDatas builds the tab titles and a
 * HomePageAdapter, then initView inflates the header, attaches the pager to the tabs and shows the
 * follow state. The follow state comes from comparing the static MainTabActivity.collectMonitors
 * list with MainApplication's current monitor id. Tapping the follow icon sends collectArea
 * through AirPresenter, and requestSuccess flips the icon, updates that shared list and posts
 * "refreshCollectList"; the "switchMonitor" and "refreshCollectButton" events re-read the title
 * and follow state.
 */
package com.zenvobex.mobile.agms.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.MainTabActivity;
import com.zenvobex.mobile.agms.activity.alarm.AlarmListActivity;
import com.zenvobex.mobile.agms.activity.area.AreaSelectActivity;
import com.zenvobex.mobile.agms.activity.list.SiteListActivity;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.adapter.HomePageAdapter;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.EModel;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint check is suppressed because of the one-argument constructor. A fragment recreated
 * through the no-argument constructor keeps pageType at "" and gets the non-detail layout.
 */
@SuppressLint("ValidFragment")
public class HomePageFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable, View.OnClickListener, BaseNetworkInterface {
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private HomePageAdapter mAdapter;
    private View mView;
    private TextView tv_titleName;
    private ImageView iv_close;
    private ImageView iv_earlywarning;
    private ImageView iv_collect;
    private TextView tv_site;
    private AirPresenter mAirPresenter;
    private String pageType = "";
    /**
     * Mirrors whether the current monitor is in the shared followed list. onClick uses it to
     * choose between "0" and "1", and requestSuccess uses it to tell which way the toggle went.
     */
    public boolean isCollected = false;
    private List<String> mTabNames = new ArrayList<>();


    public HomePageFragment() {
    }

    public HomePageFragment(String type) {
        this.pageType = type;
    }

    @Override
    public void preData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initDatas must run before initView, because initView hands mAdapter to the ViewPager;
        // without it the pager would get a null adapter.
        if (mView == null) {
            initDatas();
            initView(inflater, container);
        }
        // A cached view may still sit in its old container and has to be detached before it is
        // returned again.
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
     * Handled on the main thread; a monitor switch updates both the title and the follow icon,
     * while "refreshCollectButton" updates only the icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EModel eModel) {
        switch (eModel.getType()) {
            case "switchMonitor":
                setTitleView();
                refreshCollectState();
                break;
            case "refreshCollectButton":
                refreshCollectState();
                break;
            default:

                break;
        }
    }

    private void setTitleView() {
        ViewUtil.setText(tv_titleName, MainApplication.getMonitorName());
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        if (mAirPresenter == null) {
            mAirPresenter = new AirPresenter(this);
        }
        mView = inflater.inflate(R.layout.frag_homepage, container, false);
        mTablayout = mView.findViewById(R.id.main_tablayout);
        tv_titleName = mView.findViewById(R.id.tv_titleName);
        tv_titleName.setOnClickListener(this);
        iv_close = mView.findViewById(R.id.iv_close);
        tv_site = mView.findViewById(R.id.tv_site);
        iv_close.setOnClickListener(this);
        tv_site.setOnClickListener(this);
        iv_earlywarning = mView.findViewById(R.id.iv_earlywarning);
        //预警跳转暂时屏蔽
        iv_earlywarning.setVisibility(View.GONE);
        iv_earlywarning.setOnClickListener(this);
        iv_collect = mView.findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);
        setTitleView();

        // The detail page shows a close button instead of the site list, stops the title from
        // opening area selection, removes its drawables and allows 13 ems instead of 10.
        if ("detail".equals(pageType)) {//从详情页过来
            iv_close.setVisibility(View.VISIBLE);
            tv_site.setVisibility(View.GONE);
            iv_earlywarning.setVisibility(View.GONE);
            tv_titleName.setClickable(false);
            tv_titleName.setCompoundDrawables(null, null, null, null);
            setTitleView();
            tv_titleName.setMaxEms(13);
        } else {
            tv_titleName.setMaxEms(10);
            tv_site.setVisibility(View.VISIBLE);
        }
        refreshCollectState();
        mViewPager = mView.findViewById(R.id.main_pager);
        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        setTabLine(mTablayout, 48, 48);
    }

    /**
     * Scans the shared list for an entry whose id equals the current monitor id. Each non-matching
     * entry resets the icon to not-followed, and a match sets it to followed and stops the scan.
     * Example: with list [A, B] and current B, A resets the icon and B marks it followed.
     */
    public void refreshCollectState() {
        if (!CollectionUtils.isEmpty(MainTabActivity.collectMonitors)) {
            for (ModelAreaBase modelAreaBase : MainTabActivity.collectMonitors) {
                if (MainApplication.getMonitorId().equals(modelAreaBase.getId())) {
                    iv_collect.setImageResource(R.drawable.ic_collected);
                    isCollected = true;
                    break;
                } else {
                    iv_collect.setImageResource(R.drawable.ic_collect);
                    isCollected = false;
                }
            }
        } else {
            iv_collect.setImageResource(R.drawable.ic_collect);
            isCollected = false;
        }
    }

    private void initDatas() {
        mTabNames.add("常规");
        mTabNames.add("分析");
        mTabNames.add("基础");
        Class<?>[] fragmentArray = new Class<?>[]{CommonFragment.class, AnalyzeFragment.class, GridInfoFragment.class};
        // Titles and fragment classes are matched by index, so tab 0 "常规" shows CommonFragment and
        // tab 2 shows GridInfoFragment.
        mAdapter = new HomePageAdapter(mActivity, fragmentManager, fragmentArray, mTabNames);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                mActivity.finish();
                break;
            case R.id.tv_titleName:
                goActivity(AreaSelectActivity.class);
                break;
            case R.id.tv_site://站点列表
                goActivity(SiteListActivity.class);
                break;
            case R.id.iv_collect:
                // Sends "0" when currently followed and "1" otherwise. isCollected is not touched
                // here; it changes only in requestSuccess once the server confirms.
                if (isCollected) {
                    mAirPresenter.collectArea(MainApplication.getMonitorId(), "0", "");
                } else {
                    mAirPresenter.collectArea(MainApplication.getMonitorId(), "1", "");
                }
                break;
            case R.id.iv_earlywarning://预警
                goActivity(AlarmListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Reads TabLayout's private "mTabStrip" field by reflection to reach the row of tab views,
     * then gives every tab zero padding and side margins of dip2px(dip - 17). With 48 and 48, each
     * side gets dip2px(31). If the field is missing or unreadable, the exception is logged and the
     * tabs keep their default layout.
     */
    public void setTabLine(TabLayout tab, int leftDip, int rightDip) {
        Field field;
        try {
            field = tab.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) field.get(tab);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Zero width with weight 1 splits the strip's width evenly among the tabs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(ScreenUtil.dip2px(leftDip - 17), 0,
                        ScreenUtil.dip2px(rightDip - 17), 0);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e("ContentValues", e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e("ContentValues", e.toString());
        }
    }

    @Override
    public void loading() {

    }

    @Override
    public void loadingFinish() {

    }

    @Override
    public void requestSuccess(Object object) {
        // The collect response is read as a String, and only "true" counts as success.
        String iscollect = (String) object;
        if ("true".equals(iscollect)) {//成功
            // isCollected still holds the state from before the request, so true here means the
            // monitor has just been unfollowed.
            if (isCollected) {
                showToast("取消关注成功");
                iv_collect.setImageResource(R.drawable.ic_collect);
                isCollected = false;
                dealCollectors(false);
            } else {
                showToast("关注成功");
                iv_collect.setImageResource(R.drawable.ic_collected);
                isCollected = true;
                dealCollectors(true);
            }
        } else {
            showToast("关注或取消关注失败");
        }
    }

    private void dealCollectors(boolean isCollect) {
        if (isCollect) {
            MainTabActivity.collectMonitors.add(MainApplication.getModelAreaBase());
        } else {
            if (!CollectionUtils.isEmpty(MainTabActivity.collectMonitors)) {
                // The break right after remove ends the for-each before its iterator advances
                // again, which would otherwise throw ConcurrentModificationException.
                for (ModelAreaBase modelAreaBase : MainTabActivity.collectMonitors) {
                    if (MainApplication.getMonitorId().equals(modelAreaBase.getId())) {
                        MainTabActivity.collectMonitors.remove(modelAreaBase);
                        break;
                    }
                }
            }
        }
        // Posted after both adding and removing, so subscribers handling "refreshCollectList" can
        // rebuild their view of the followed monitors.
        EModel eModel = new EModel();
        eModel.setType("refreshCollectList");
        EventBus.getDefault().post(eModel);
    }

    @Override
    public void requestError(String errorMsg) {

    }

}
