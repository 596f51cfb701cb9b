/*
 * Binds ModelFactor names to centred TextViews built in code and highlights the one at index
 * checked. checked is fixed at construction, so a new choice needs a new adapter. An index outside
 * the list, such as -1, highlights nothing.
 */
package com.zenvobex.mobile.agms.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * The choices of a GridView, one name each; the checked one is white on the main colour.
 */
public class FactorSelectAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ModelFactor> factors;
    /**
     * Position of the highlighted item.
     */
    private final int checked;

    public FactorSelectAdapter(Context context, ArrayList<ModelFactor> factors, int checked) {
        this.context = context;
        this.factors = factors;
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return factors.size();
    }

    @Override
    public Object getItem(int position) {
        return factors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every attribute, colours and background included, is set on each
        // call; skipping one would carry over the previous row's look.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        int padding = ScreenUtil.dip2px(8);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(factors.get(position).getName());
        // Example: with checked 2, only position 2 gets the highlight colours; every other
        // position gets c_03 text on white.
        boolean isChecked = position == checked;
        view.setTextColor(ContextCompat.getColor(context, isChecked ? R.color.white : R.color.c_03));
        view.setBackgroundResource(isChecked ? R.color.main_color : R.color.white);
        return view;
    }
}
