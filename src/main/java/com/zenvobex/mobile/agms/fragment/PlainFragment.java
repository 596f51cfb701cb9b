/*
 * Inflates one fixed layout and implements LazyFragmentPagerAdapter.Laziable, so the lazy pager
 * adapter treats it as a lazily loaded page.
 */
package com.zenvobex.mobile.agms.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.base.BaseFragment;
import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

/**
 * A page whose content is not in the project: it shows a plain layout.
 */
public class PlainFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.frag_plain, container, false);
    }
}
