/*
 * Base for the app's activities. onCreate stores the context and the support fragment manager,
 * registers with ActivityLifeManager and then calls the preData hook; onDestroy unregisters before
 * the platform teardown. It also offers a status bar color setter and a short toast.
 */
package com.zenvobex.mobile.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zenvobex.mobile.app.ActivityLifeManager;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        ActivityLifeManager.getInstance().addActivity(this);
        // Both fields and the registration are in place when preData runs, but no content view has
        // been set yet.
        preData();
    }

    @Override
    protected void onDestroy() {
        ActivityLifeManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Runs in onCreate before the subclass goes on: read extras and create presenters here.
     */
    public void preData() {
    }

    public void setStatusBar(int colorRes) {
        // Setting the status bar color needs API 21; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
