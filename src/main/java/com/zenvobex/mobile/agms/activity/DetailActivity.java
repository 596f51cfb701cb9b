/*
 * Makes the site passed in the process-wide current area in MainApplication and shows
 * HomePageFragment with "detail" on top of it. On destroy it puts the area it replaced back.
 */
package com.zenvobex.mobile.agms.activity;

import com.zenvobex.mobile.agms.app.MainApplication;
import com.zenvobex.mobile.agms.fragment.HomePageFragment;
import com.zenvobex.mobile.agms.model.ModelAreaBase;
import com.zenvobex.mobile.base.BaseActivity;

import android.os.Bundle;

/**
 * The home page of one site (extra "model"). The site is the current area while this screen is
 * open; the area that was current before is current again when it closes.
 */
public class DetailActivity extends BaseActivity {
    /**
     * The area that was current before this screen opened. Restoring it in onDestroy means nested
     * DetailActivity screens unwind one level each.
     */
    private ModelAreaBase previous;

    @Override
    public void preData() {
        previous = MainApplication.getModelAreaBase();
        MainApplication.setModelAreaBase((ModelAreaBase) getIntent().getSerializableExtra("model"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores HomePageFragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, new HomePageFragment("detail")).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Restored before super.onDestroy, so the screen underneath sees its own area again.
        MainApplication.setModelAreaBase(previous);
        super.onDestroy();
    }
}
