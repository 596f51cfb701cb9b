/*
 * A full-width popup with two tabs (sites or grids) and two grids, one of site entries and one of
 * factors. The constructor stores the lists and the current choices, highlights the current tab,
 * copies the sites into ModelFactor items for the shared adapter, and binds each grid with its
 * current entry checked. Every tap, whether on a tab or a cell, reaches the listener as one (site,
 * factor, isSite) triple. The tapped part is replaced and the rest comes from the stored state.
 * The popup never changes its own fields.
 */
package com.zenvobex.mobile.agms.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.adapter.FactorSelectAdapter;
import com.zenvobex.mobile.agms.model.ModelFactor;
import com.zenvobex.mobile.bean.ModelBase;

import java.util.ArrayList;

/** Chooses sites or grids, a site type and a factor; any choice is reported with the other two. */
public class SiteMapPop extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set only by the constructor; each report carries this value unless the tap replaced it.
     */
    public ModelBase site;
    public ModelFactor factor;
    private final boolean isSite;
    private final ArrayList<ModelBase> sites;
    private final ArrayList<ModelFactor> factors;
    private FactorSiteInterface listener;

    public SiteMapPop(Activity activity, ArrayList<ModelBase> sites, ArrayList<ModelFactor> factors, ModelBase site, ModelFactor factor, boolean isSite) {
        // Focusable (the last argument is true), so it takes touches and the back key; together
        // with the white background and setOutsideTouchable, a touch outside closes it.
        super(activity.getLayoutInflater().inflate(R.layout.pop_site_map, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.sites = sites;
        this.factors = factors;
        this.site = site;
        this.factor = factor;
        this.isSite = isSite;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        View view = getContentView();
        // Exactly one tab is highlighted, and both tabs get this click listener either way.
        mark(view.findViewById(R.id.tv_site), isSite);
        mark(view.findViewById(R.id.tv_grid), !isSite);
        // the adapter takes factors: copies of the site types
        ArrayList<ModelFactor> siteItems = new ArrayList<>();
        // Each entry keeps only the id and name, and its position matches the sites list;
        // onItemClick depends on that when it maps a position back with sites.get(position).
        for (ModelBase s : sites) {
            ModelFactor item = new ModelFactor();
            item.setId(s.getId());
            item.setName(s.getName());
            siteItems.add(item);
        }
        bind(view.findViewById(R.id.gv_site), siteItems, site);
        bind(view.findViewById(R.id.gv_factor), factors, factor);
    }

    /**
     * Only adds the highlight; a tab that is not current keeps its layout styling, and nothing
     * here resets it.
     */
    private void mark(TextView tab, boolean current) {
        if (current) {
            tab.setBackgroundResource(R.color.main_color);
            tab.setTextColor(Color.WHITE);
        }
        tab.setOnClickListener(this);
    }

    private void bind(GridView grid, ArrayList<ModelFactor> items, ModelBase current) {
        // Scans every item, so with duplicate ids the last match wins: for ids [a, b, a] with
        // current a, checked is 2; it stays -1 when nothing matches.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getId(), current.getId())) {
                checked = i;
            }
        }
        grid.setAdapter(new FactorSelectAdapter(grid.getContext(), items, checked));
        grid.setOnItemClickListener(this);
    }

    public void setOnItemClickListener(FactorSiteInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tab tap reports the current site and factor unchanged, with isSite true for the site
        // tab and false for the grid tab.
        listener.onFactorSite(site, factor, v.getId() == R.id.tv_site);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this listener, so the grid's view id decides which list the position
        // indexes.
        if (parent.getId() == R.id.gv_site) {
            listener.onFactorSite(sites.get(position), factor, isSite);
        } else {
            listener.onFactorSite(site, factors.get(position), isSite);
        }
    }

    public interface FactorSiteInterface {
        void onFactorSite(ModelBase model, ModelFactor factor, Boolean isSite);
    }
}
