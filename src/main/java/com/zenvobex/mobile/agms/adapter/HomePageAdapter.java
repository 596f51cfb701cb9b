/*
 * Adds page titles to MaintabAdapter. titles needs at least as many entries as fragmentArray, or
 * asking for the title of a later page throws IndexOutOfBoundsException.
 */
package com.zenvobex.mobile.agms.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The home page's pages, each titled by the name at its index.
 */
public class HomePageAdapter extends MaintabAdapter {
    private final List<String> titles;

    public HomePageAdapter(Context context, FragmentManager fm, Class<?>[] fragmentArray, List<String> titles) {
        super(context, fm, fragmentArray);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
