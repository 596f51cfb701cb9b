/*
 * Lists monitoring sites in the grid taken from MainApplication, with a site-type picker in the
 * title and a search box that filters the loaded list on the device. initData depends on preData
 * having created the AirPresenter and read the grid. Both requests answer through requestSuccess,
 * which tells a site list from a type list by the class of the first element. modelSiteDatas keeps
 * the full result, while modelSiteDataList is the filtered list the adapter draws, so both are
 * changed in place. Picking a type fetches the sites again, and tapping a site opens
 * DetailActivity.
 */
package com.zenvobex.mobile.agms.activity.list;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.DetailActivity;
import com.zenvobex.mobile.agms.activity.list.adapter.SiteListAdapter;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.adapter.FactorSelectAdapter;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.agms.model.ModelSiteData;
import com.zenvobex.mobile.agms.utils.CharacterParser;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.bean.ModelBase;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.CollectionUtils;
import com.zenvobex.mobile.utils.NumberUtil;
import com.zenvobex.mobile.utils.ScreenUtil;
import com.zenvobex.mobile.utils.StringTool;
import com.zenvobex.mobile.utils.ViewUtil;
import com.zenvobex.mobile.view.ClearEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SiteListActivity extends BaseActivity implements View.OnClickListener, BaseNetworkInterface, SiteListAdapter.ClickSite {

    private RecyclerView mRecyclerView;
    private TextView tv_titleName;
    private ClearEditText et_search;

    private ImageView iv_collect;
    private RelativeLayout rl_title;
    private GridView gridView;
    /**
     * Site types for the title picker. Once filled, index 0 is an added "全部站点" entry with an empty
     * id, followed by the server's types.
     */
    private ArrayList<ModelBase> sites = new ArrayList<>();
    private ModelBase siteModel = new ModelAreaBase();
    private SiteListAdapter siteListAdapter;
    private AirPresenter airPresenter;
    private PopupWindow popupWindowFactor;
    /**
     * Set from the chosen entry's id via NumberUtil when a type is picked.
     */
    private int selectPos;
    /**
     * True while the search box replaces the title and search icon; the close icon reads it to
     * leave search mode instead of finishing.
     */
    private Boolean isSearch = false;
    private ModelAreaBase modelAreaBase;
    private FactorSelectAdapter factorSelectAdapter;
    private CharacterParser characterParser;
    /**
     * Filtered list shared with SiteListAdapter. It must be changed in place, since reassigning it
     * after initView would detach it from the adapter.
     */
    private List<ModelSiteData> modelSiteDataList = new ArrayList<>();
    /**
     * Full, unfiltered result of the last site request; filterData rebuilds the shown list from
     * it.
     */
    private List<ModelSiteData> modelSiteDatas = new ArrayList<>();
    /**
     * Sent with every site request. Nothing in this class changes it, because typed search text
     * filters locally instead.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_list);
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        tv_titleName = findViewById(R.id.tv_titleName);
        rl_title = findViewById(R.id.rl_title);
        tv_titleName.setOnClickListener(this);

        ImageView iv_earlywarning = findViewById(R.id.iv_earlywarning);
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_collect = findViewById(R.id.iv_collect);
        et_search = findViewById(R.id.et_search);

        iv_close.setVisibility(View.VISIBLE);
        iv_earlywarning.setVisibility(View.GONE);
        iv_close.setOnClickListener(this);
        iv_earlywarning.setOnClickListener(this);
        iv_collect.setOnClickListener(this);

        iv_close.setImageResource(R.mipmap.back_white);
        iv_collect.setImageResource(R.mipmap.search);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke rebuilds the shown list from the full
                // copy.
                filterData(s.toString());
            }
        });

    }


    /**
     * Empty text shows everything. Otherwise a site matches if its upper-cased name contains the
     * text, or its getSpelling string starts with it. Example: "ab" matches a name "xAbc". Site
     * names must be non-null.
     */
    private void filterData(String filterStr) {
        if (StringTool.isEmpty(filterStr)) {
            modelSiteDataList.clear();
            modelSiteDataList.addAll(modelSiteDatas);
        } else {
            modelSiteDataList.clear();
            for (ModelSiteData modelSiteData : modelSiteDatas) {
                String name = modelSiteData.getName();
                String upperName = name.toUpperCase();
                String pinyin = characterParser.getSpelling(name).toUpperCase();

                if (upperName.contains(filterStr.toUpperCase()) || pinyin.startsWith(filterStr.toUpperCase())) {
                    modelSiteDataList.add(modelSiteData);
                }
            }
        }
        // The adapter holds this same list object, so a notify is enough to redraw it.
        siteListAdapter.notifyDataSetChanged();
    }

    private void initView() {
        characterParser = CharacterParser.getInstance();
        // A new list is made before the adapter is built, so the adapter and filterData share this
        // one object.
        modelSiteDataList = new ArrayList<>();

        mRecyclerView = findViewById(R.id.rv_list);
        siteListAdapter = new SiteListAdapter(this, modelSiteDataList);
        siteListAdapter.setOnItemClickListener(this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(siteListAdapter);

    }

    private void initData() {
        // Both requests run at once. Their responses can come back in any order and are sorted out
        // in requestSuccess. The site request passes an empty type id, the same id the prepended
        // all-sites entry carries.
        airPresenter.getSiteType();
        airPresenter.getSiteListByGrid(modelAreaBase.getId(), "", keyword);
    }

    @Override
    public void preData() {
        modelAreaBase = MainApplication.getModelAreaBase();
        airPresenter = new AirPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // In search mode the close icon only restores the title and search icon; the
                // search text and the filter it applied are left as they are.
                if (isSearch) {
                    isSearch = false;
                    et_search.setVisibility(View.GONE);
                    tv_titleName.setVisibility(View.VISIBLE);
                    iv_collect.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_titleName:
                showSiteTypePopupWindow(tv_titleName);
                break;
            case R.id.iv_collect:
                // The search icon hides itself, so it can only enter search mode; leaving search
                // mode goes through the close icon.
                if (!isSearch) {
                    isSearch = true;
                    et_search.setVisibility(View.VISIBLE);
                    tv_titleName.setVisibility(View.GONE);
                    iv_collect.setVisibility(View.GONE);
                }
                break;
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
        // Only lists are handled. A non-empty list whose first element is a ModelSiteData replaces
        // the sites, and any other non-empty list is taken as site types. An empty list from
        // either request clears the shown sites.
        if (object instanceof List) {
            if (!CollectionUtils.isEmpty((Collection<?>) object)) {
                if (((List) object).get(0) instanceof ModelSiteData) {
                    List<ModelSiteData> newSiteDatas = (List<ModelSiteData>) object;
                    if (!CollectionUtils.isEmpty(modelSiteDatas)) {
                        modelSiteDatas.clear();
                        modelSiteDataList.clear();
                    }
                    // New data fills both lists in full, so text still in the search box is not
                    // applied again until it changes.
                    modelSiteDatas.addAll(newSiteDatas);
                    modelSiteDataList.addAll(newSiteDatas);
                    siteListAdapter.notifyDataSetChanged();
                } else {
                    sites.clear();
                    ModelBase mb = new ModelBase();
                    mb.setId("");
                    mb.setName("全部站点");
                    sites.add(0, mb);
                    // The rest of the list is cast to ModelBase subclasses without checking. The
                    // title then shows the all-sites entry, and siteModel points at it.
                    sites.addAll((ArrayList<? extends ModelBase>) object);
                    siteModel = sites.get(0);
                    ViewUtil.setText(tv_titleName, sites.get(0).getName());
                }
            } else {
                if (!CollectionUtils.isEmpty(modelSiteDatas)) {
                    modelSiteDatas.clear();
                    modelSiteDataList.clear();
                    siteListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void requestError(String message) {

    }

    /**
     * Does nothing until site types have arrived. Each type becomes a ModelFactor whose id is its
     * index as text; for example, the third entry gets "2".
     */
    private void showSiteTypePopupWindow(final TextView tv_titleName) {
        if (!CollectionUtils.isEmpty(sites)) {
            ArrayList<ModelFactor> data = new ArrayList<>();
            for (int i = 0; i < sites.size(); i++) {
                ModelFactor mb = new ModelFactor();
                mb.setName(sites.get(i).getName());
                mb.setId(i + "");
                data.add(mb);
            }
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_factors_pop, null);
            gridView = contentView.findViewById(R.id.gv_view);

            for (int i = 0; i < sites.size(); i++) {
                // Preselects the entry whose name equals the title. If names repeat, the last
                // match wins, and with no match the adapter from the previous opening is reused.
                if (tv_titleName.getText().toString().equals(sites.get(i).getName())) {
                    factorSelectAdapter = new FactorSelectAdapter(this, data, i);
                }
            }
            gridView.setAdapter(factorSelectAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes sites directly, so position 0 sends the empty id of the
                    // all-sites entry with the request.
                    ViewUtil.setText(tv_titleName, sites.get(position).getName());
                    selectPos = NumberUtil.parseInteger(sites.get(position).getId());
                    ModelBase modelBase = sites.get(position);
                    airPresenter.getSiteListByGrid(modelAreaBase.getId(), modelBase.getId(), keyword);
                    popupWindowFactor.dismiss();
                }
            });
            popupWindowFactor = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindowFactor.setTouchable(true);
            // A background drawable is needed for the focusable popup to close on outside touches
            // on older Android versions.
            popupWindowFactor.setBackgroundDrawable(new BitmapDrawable());
            popupWindowFactor.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;// true:touch can not outside
                }
            });
            //设置show在指定view的位置
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindowFactor.showAsDropDown(rl_title);
            } else {
                int[] location = new int[2];
                rl_title.getLocationOnScreen(location);
                int y = location[1];
                popupWindowFactor.showAtLocation(rl_title, Gravity.NO_GRAVITY,
                        ScreenUtil.dip2px(20f), rl_title.getHeight() + y);
            }

        }
    }

    @Override
    public void onSiteClick(int pos) {
        if (!CollectionUtils.isEmpty(modelSiteDataList)) {
            if (modelSiteDataList.get(pos) != null) {
                Intent intent = new Intent(this, DetailActivity.class);
                ModelAreaBase modelAreaBase = new ModelAreaBase();
                modelAreaBase.setId(modelSiteDataList.get(pos).getId());
                modelAreaBase.setName(modelSiteDataList.get(pos).getName());
                modelAreaBase.setIsMonitor(modelSiteDataList.get(pos).getIsMonitor());
                intent.putExtra("model", modelAreaBase);
                startActivity(intent);
            }

        }
    }
}
