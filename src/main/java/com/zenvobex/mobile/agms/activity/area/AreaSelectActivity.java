/*
 * Loads the user's areas through AirPresenter and fills a plain text list with their names. A tap
 * replaces MainApplication's current area, posts an EModel on the default EventBus and closes the
 * screen.
 */
package com.zenvobex.mobile.agms.activity.area;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.model.EModel;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's areas; the one tapped becomes the current area, and every screen that shows
 * the current area is told by the "switchMonitor" message.
 */
public class AreaSelectActivity extends BaseActivity implements BaseNetworkInterface, AdapterView.OnItemClickListener {
    /**
     * Kept index-aligned with the adapter's rows, so row n is the area at position n.
     */
    private final List<ModelAreaBase> areas = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.tv_titleName)).setText("选择区域");
        ListView listView = findViewById(R.id.lv_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The answer arrives later, on the main thread, through requestSuccess; until then the
        // list is empty.
        new AirPresenter(this).getAreaList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before posting, so subscribers that read MainApplication.getMonitorId() already see
        // the new area.
        MainApplication.setModelAreaBase(areas.get(position));
        EModel eModel = new EModel();
        eModel.setType("switchMonitor");
        EventBus.getDefault().post(eModel);
        finish();
    }

    @Override
    public void loading() {
    }

    @Override
    public void loadingFinish() {
    }

    @Override
    public void requestSuccess(Object object) {
        // Both lists are cleared first, so a repeated answer replaces the rows instead of
        // appending and the positions stay aligned.
        areas.clear();
        areas.addAll((List<ModelAreaBase>) object);
        adapter.clear();
        for (ModelAreaBase area : areas) {
            adapter.add(area.getName());
        }
    }

    /**
     * On error the list stays as it was and nothing is shown.
     */
    @Override
    public void requestError(String message) {
    }
}
