/*
 * Runs the app's main screen: a bottom bar of five tabs tied to a ViewPager of fragments, plus an
 * update check when the activity is created. In preData, a push-message model saved by SerialUtil
 * under "geTuiModel" is read and, if its type is set, dispatched by intent() to a detail or list
 * screen. The stored model is then replaced with a new GeTuiModel. The public static
 * collectMonitors list is emptied in onDestroy. Leaving the app takes two back presses within two
 * seconds.
 */
package com.zenvobex.mobile.agms.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.manage.EventListActivity;
import com.zenvobex.mobile.agms.activity.pat.PatDetailActivity;
import com.zenvobex.mobile.agms.adapter.MaintabAdapter;
import com.zenvobex.mobile.agms.fragment.HomePageFragment;
import com.zenvobex.mobile.agms.fragment.MapFragment;
import com.zenvobex.mobile.agms.fragment.MoreFragment;
import com.zenvobex.mobile.agms.fragment.RankingFragment;
import com.zenvobex.mobile.agms.fragment.manage.ManagerFragment;
import com.zenvobex.mobile.agms.model.GeTuiModel;
import com.zenvobex.mobile.agms.model.ModelAlarm;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.agms.view.TabView;
import com.zenvobex.mobile.app.ActivityLifeManager;
import com.zenvobex.mobile.base.BaseActivity;
import com.zenvobex.mobile.cache.SerialUtil;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class MainTabActivity extends BaseActivity {

    public static boolean isShowDetailInfo = true;
    /**
     * Public static, so it outlives this activity instance; onDestroy clears it so entries do not
     * carry over to a later main screen.
     */
    public static ArrayList<ModelAreaBase> collectMonitors = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    long firstTime;

    @Override
    public void preData() {
        GeTuiModel geTuiModel = (GeTuiModel) SerialUtil.readObjectByName("geTuiModel");
        // A null model or one with an empty type is ignored, leaving the main screen as the only
        // one shown.
        if (geTuiModel != null && !TextUtils.isEmpty(geTuiModel.getType())) {
            intent(geTuiModel);
            // Overwriting the saved model replaces this message, so a later preData does not read
            // it again.
            SerialUtil.saveObjectByName("geTuiModel", new GeTuiModel());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        setStatusBar(R.color.main_color);
        initView();
        updateAPP();
    }

    /**
     * Registers with the Pgyer update SDK. When a newer build exists, a dialog shows its version
     * name and release note, and confirming starts the SDK download for its URL. When there is no
     * update, nothing happens.
     */
    private void updateAPP() {
        //检查软件更新
        PgyUpdateManager.register(this, new UpdateManagerListener() {

            @Override
            public void onUpdateAvailable(final String result) {

                // 将新版本信息封装到AppBean中
                final AppBean appBean = getAppBeanFromString(result);
                new AlertDialog.Builder(MainTabActivity.this)
                        .setTitle("新版本：V" + appBean.getVersionName())
                        .setMessage(appBean.getReleaseNote())
                        .setNegativeButton(
                                "稍后再说",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                startDownloadTask(
                                        MainTabActivity.this,
                                        appBean.getDownloadURL());
                            }
                        }).show();

            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        collectMonitors.clear();
    }

    private void initView() {
        PageBottomTabLayout tab = findViewById(R.id.tab_main);
        // Tab order must match fragmentArray below, since setupWithViewPager pairs tab i with page
        // i. The fourth tab uses the ic_menu5 icons, while the fifth uses ic_menu4.
        NavigationController navigationController = tab.custom()
                .addItem(newItem(R.drawable.ic_menu1_1, R.drawable.ic_menu1_2, "首页"))
                .addItem(newItem(R.drawable.ic_menu2_1, R.drawable.ic_menu2_2, "地图"))
                .addItem(newItem(R.drawable.ic_menu3_1, R.drawable.ic_menu3_2, "排名"))
                .addItem(newItem(R.drawable.ic_menu5_1, R.drawable.ic_menu5_2, "管控"))
                .addItem(newItem(R.drawable.ic_menu4_1, R.drawable.ic_menu4_2, "更多"))
                .build();
        Class[] fragmentArray = new Class[]{HomePageFragment.class, MapFragment.class,
                RankingFragment.class, ManagerFragment.class, MoreFragment.class};
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MaintabAdapter(mContext, fragmentManager, fragmentArray));
        // A limit as large as the page count keeps every tab fragment alive, so switching tabs
        // never recreates one.
        viewPager.setOffscreenPageLimit(fragmentArray.length);
        navigationController.setupWithViewPager(viewPager);
    }

    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        TabView mainTab = new TabView(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        // These are ARGB colours: unselected labels are white at alpha 0x99, about 60 percent
        // opacity, and the selected label is opaque white.
        mainTab.setTextDefaultColor(0x99ffffff);
        mainTab.setTextCheckedColor(0xffffffff);
        return mainTab;
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // For example, a first press at t shows the hint and stores t. A second press at t+1500 ms
        // falls to else and exits, while one at t+2500 ms shows the hint again and restarts the
        // window.
        if (secondTime - firstTime > 2000) {
            showToast("再按一次退出程序");
            firstTime = secondTime;
        } else {
            // Every activity tracked by ActivityLifeManager is finished before System.exit ends
            // the process.
            ActivityLifeManager.getInstance().finishAllActivity();
            System.exit(0);
        }
    }

    /**
     * Maps the push type to a screen. monitor-alarm and incident-detail open PatDetailActivity
     * with an undo ModelAlarm whose type is alarm or event and whose id comes from the message.
     * monitor-page and incident-page open EventListActivity with INTENT_KEY alarm or event. Any
     * other type opens nothing.
     */
    private void intent(GeTuiModel geTuiModel) {
        ModelAlarm modelAlarm = new ModelAlarm();
        modelAlarm.setId(geTuiModel.getId());
        if ("monitor-alarm".equals(geTuiModel.getType())) {
            modelAlarm.setType("alarm");
            modelAlarm.setStatus("undo");
            Intent intent = new Intent(this, PatDetailActivity.class);
            intent.putExtra("model", modelAlarm);
            startActivity(intent);
        } else if ("incident-detail".equals(geTuiModel.getType())) {
            modelAlarm.setType("event");
            modelAlarm.setStatus("undo");
            Intent intent = new Intent(this, PatDetailActivity.class);
            intent.putExtra("model", modelAlarm);
            startActivity(intent);
        } else if ("monitor-page".equals(geTuiModel.getType())) {
            modelAlarm.setType("alarm");
            Intent intent = new Intent(this, EventListActivity.class);
            intent.putExtra("INTENT_KEY", "alarm");
            startActivity(intent);
        } else if ("incident-page".equals(geTuiModel.getType())) {
            modelAlarm.setType("event");
            Intent intent = new Intent(this, EventListActivity.class);
            intent.putExtra("INTENT_KEY", "event");
            startActivity(intent);
        }
    }
}
