/*
 * Shows one alarm in a themed popup with its grid name, formatted time and content; onCreate binds
 * the views in preWidget before preView fills them. Tapping the pollute or equipment option opens
 * PatDetailActivity with the alarm and INTENT_KEY "DEAL", then closes the dialog. Tapping the
 * layout_dialog view just closes it.
 */
package com.zenvobex.mobile.agms.activity.alarm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.pat.PatDetailActivity;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.agms.utils.TimeUtil;
import com.zenvobex.mobile.utils.ViewUtil;

public class AlarmInfoDialog extends AlertDialog implements View.OnClickListener {

    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;
    private TextView btnAnalyze;
    private TextView tvPollute;
    private TextView tvEquipment;
    private Context context;
    private RelativeLayout layoutDialog;
    /**
     * May be null, in which case preView leaves the text views as the layout defines them.
     */
    private ModelAlarm modelAlarm;

    public AlarmInfoDialog(Context context, int theme, ModelAlarm modelAlarm) {
        super(context, theme);
        this.modelAlarm = modelAlarm;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alarm_info);
        // Order matters: preView writes into the fields that preWidget assigns, so swapping the
        // two calls would hit null views.
        preWidget();
        preView();
    }

    private void preView() {
        if (modelAlarm != null) {
            ViewUtil.setText(tvName, modelAlarm.getGridName());
            // The raw time string is reformatted by TimeUtil before display.
            ViewUtil.setText(tvTime, TimeUtil.stringToDateNoSS(modelAlarm.getTime()));
            ViewUtil.setText(tvContent, modelAlarm.getContent());
        }
    }

    private void preWidget() {
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        btnAnalyze = findViewById(R.id.tv_analyze);
        tvPollute = findViewById(R.id.tv_pollute);
        tvEquipment = findViewById(R.id.tv_equipment);
        tvPollute.setOnClickListener(this);
        tvEquipment.setOnClickListener(this);
        btnAnalyze.setOnClickListener(this);
        layoutDialog = findViewById(R.id.layout_dialog);
        // Listening on layout_dialog routes taps on it to the dismiss case in onClick.
        layoutDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pollute:
                // Both options start the same screen with the same extras. The dialog is dismissed
                // after startActivity is called on the stored context.
                Intent polluteIntent = new Intent(context, PatDetailActivity.class);
                polluteIntent.putExtra("model", modelAlarm);
                polluteIntent.putExtra("INTENT_KEY", "DEAL");
                context.startActivity(polluteIntent);
                dismiss();
                break;
            case R.id.tv_equipment:
                Intent equipmentIntent = new Intent(context, PatDetailActivity.class);
                equipmentIntent.putExtra("model", modelAlarm);
                equipmentIntent.putExtra("INTENT_KEY", "DEAL");
                context.startActivity(equipmentIntent);
                dismiss();
                break;
            case R.id.layout_dialog:
                dismiss();
                break;
        }
    }
}
