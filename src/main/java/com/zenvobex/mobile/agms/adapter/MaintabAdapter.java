/*
 * Creates pager fragments on demand from an array of classes, through Fragment.instantiate with
 * each class name.
 */
package com.zenvobex.mobile.agms.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenvobex.mobile.view.viewpager.LazyFragmentPagerAdapter;

/**
 * The page count is the array length, and position n creates a fresh instance of fragmentArray[n].
 * Each class needs the public no-argument constructor that Fragment.instantiate requires.
 */
public class MaintabAdapter extends LazyFragmentPagerAdapter {
    private final Context context;
    private final Class[] fragmentArray;

    public MaintabAdapter(Context context, FragmentManager fm, Class[] fragmentArray) {
        super(fm);
        this.context = context;
        this.fragmentArray = fragmentArray;
    }

    @Override
    protected Fragment createItem(int position) {
        return Fragment.instantiate(context, fragmentArray[position].getName());
    }

    @Override
    public int getCount() {
        return fragmentArray.length;
    }
}
