/*
 * Inflates item_grid_info for each row and sets its name and value TextViews from the ModelName at
 * that position through ViewUtil. The list is held by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.zenvobex.mobile.agms.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.bean.ModelName;
import com.zenvobex.mobile.utils.ViewUtil;

import java.util.ArrayList;

/**
 * One row per info item: its name and its value.
 */
public class GridInfoAdapter extends RecyclerView.Adapter<GridInfoAdapter.Holder> {
    private final Context context;
    private final ArrayList<ModelName> datas;

    public GridInfoAdapter(Context context, ArrayList<ModelName> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets RecyclerView layout params
        // and RecyclerView adds it itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_grid_info, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ViewUtil.setText(holder.name, datas.get(position).getName());
        ViewUtil.setText(holder.value, datas.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Both TextViews are looked up once per holder, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            value = view.findViewById(R.id.tv_value);
        }
    }
}
