/*
 * Builds each row in code as a single padded TextView and binds the site's name into it. Clicks go
 * to an optional ClickSite listener with the row's current position. The adapter reads the
 * caller's list directly, so the caller must notify it after changing that list.
 */
package com.zenvobex.mobile.agms.activity.list.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.model.ModelSiteData;
import com.zenvobex.mobile.utils.ScreenUtil;

import java.util.List;

/**
 * One row per site, showing its name; a tap reports the row's position.
 */
public class SiteListAdapter extends RecyclerView.Adapter<SiteListAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, not copied.
     */
    private final List<ModelSiteData> sites;
    /**
     * May stay null; clicks are then ignored.
     */
    private ClickSite clickSite;

    public SiteListAdapter(Context context, List<ModelSiteData> sites) {
        this.context = context;
        this.sites = sites;
    }

    public void setOnItemClickListener(ClickSite clickSite) {
        this.clickSite = clickSite;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 14 dp converted to pixels for the screen density, applied on all four sides.
        int padding = ScreenUtil.dip2px(14);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(ContextCompat.getColor(context, R.color.c_03));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(sites.get(position).getName());
        // A new listener is set on each bind, replacing the one left from the position this holder
        // showed before.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSite != null) {
                    // The position is read at click time rather than captured at bind, because
                    // rows may have moved since. It can be RecyclerView.NO_POSITION while the
                    // adapter is updating.
                    clickSite.onSiteClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    /**
     * The holder's itemView is the TextView itself, so name and itemView are the same view.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }

    public interface ClickSite {
        void onSiteClick(int pos);
    }
}
