/*
 * Shows four fields of one ModelAlarm. A model whose gridName is null is taken as not yet loaded:
 * its id and type go to AirPresenter.getAlarmDetail, and the answer is shown when requestSuccess
 * arrives. Otherwise the model from the intent is shown at once. Failures only raise a toast.
 */
package com.zenvobex.mobile.agms.activity.pat;

import android.os.Bundle;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.presenter.AirPresenter;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.agms.utils.TimeUtil;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.utils.ViewUtil;

/**
 * One alarm or event (extra "model"). A model that carries only its id and type, as from a push,
 * is first loaded from the backend.
 */
public class PatDetailActivity extends BaseActivity implements BaseNetworkInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_detail);
        ModelAlarm model = (ModelAlarm) getIntent().getSerializableExtra("model");
        // gridName is the only marker of a full model, so a loaded alarm with no grid name is also
        // fetched again.
        if (model.getGridName() == null) {
            new AirPresenter(this).getAlarmDetail(model.getId(), model.getType());
        } else {
            show(model);
        }
    }

    private void show(ModelAlarm model) {
        ViewUtil.setText(findViewById(R.id.tv_name), model.getGridName());
        // The time is reformatted by TimeUtil rather than shown raw.
        ViewUtil.setText(findViewById(R.id.tv_time), TimeUtil.stringToDateNoSS(model.getTime()));
        ViewUtil.setText(findViewById(R.id.tv_content), model.getContent());
        ViewUtil.setText(findViewById(R.id.tv_status), model.getStatus());
    }

    @Override
    public void loading() {
    }

    @Override
    public void loadingFinish() {
    }

    @Override
    public void requestSuccess(Object object) {
        // Parsed as a single ModelAlarm, the type getAlarmDetail requested.
        show((ModelAlarm) object);
    }

    @Override
    public void requestError(String message) {
        showToast(message);
    }
}
