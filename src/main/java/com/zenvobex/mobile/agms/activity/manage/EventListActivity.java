/*
 * Shows alarms or events in a list. onCreate picks the title from getListType and asks
 * AirPresenter for that kind. requestSuccess turns each ModelAlarm into a three-string map that
 * SimpleAdapter binds to the row layout. alarms and rows are filled in the same order, so a tapped
 * position finds its model. Subclasses change the kind by overriding getListType.
 */
package com.zenvobex.mobile.agms.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.alarm.dialog.AlarmInfoDialog;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarms or the events (INTENT_KEY "alarm" or "event"); a tap on one shows it in
 * AlarmInfoDialog.
 */
public class EventListActivity extends BaseActivity implements BaseNetworkInterface, AdapterView.OnItemClickListener {
    /**
     * The source models, index-aligned with rows.
     */
    private final List<ModelAlarm> alarms = new ArrayList<>();
    /**
     * Keys "gridName", "time" and "content" map to the three TextViews given to the adapter. The
     * adapter holds this very list, so it is refilled in place rather than replaced.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    /**
     * Read from the intent on each call. It is null when the extra is absent, which gives the
     * event title and sends an empty type, since encode turns null into "".
     */
    protected String getListType() {
        return getIntent().getStringExtra("INTENT_KEY");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.tv_titleName)).setText("alarm".equals(getListType()) ? "预警列表" : "事件列表");
        ListView listView = findViewById(R.id.lv_list);
        adapter = new SimpleAdapter(this, rows, R.layout.item_alarm, new String[]{"gridName", "time", "content"},
                new int[]{R.id.tv_name, R.id.tv_time, R.id.tv_content});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        new AirPresenter(this).getAlarmList(getListType());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog gets the full model, not the row map.
        new AlarmInfoDialog(this, R.style.DialogTheme, alarms.get(position)).show();
    }

    @Override
    public void loading() {
    }

    @Override
    public void loadingFinish() {
    }

    @Override
    public void requestSuccess(Object object) {
        // Clearing both lists first keeps them index-aligned when an answer repeats.
        alarms.clear();
        alarms.addAll((List<ModelAlarm>) object);
        rows.clear();
        for (ModelAlarm alarm : alarms) {
            Map<String, String> row = new HashMap<>();
            row.put("gridName", alarm.getGridName());
            row.put("time", alarm.getTime());
            row.put("content", alarm.getContent());
            rows.add(row);
        }
        // Needed because rows was changed in place behind the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestError(String message) {
    }
}
