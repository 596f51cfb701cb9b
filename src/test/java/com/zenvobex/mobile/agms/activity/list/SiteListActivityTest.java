/*
 * Tests SiteListActivity against the backend's sites: the title and its type filter popup, the
 * search box, the two roles of the close button, and opening a site's detail. open builds the
 * activity and lets the main looper run, so the loaded rows are in the RecyclerView adapter that
 * rows counts.
 */
package com.zenvobex.mobile.agms.activity.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zenvobex.mobile.agms.AppTest;
import com.zenvobex.mobile.agms.R;
import com.zenvobex.mobile.agms.activity.DetailActivity;
import com.zenvobex.mobile.agms.model.ModelAreaBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SiteListActivityTest extends AppTest {
    private SiteListActivity activity;

    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    private void open() {
        activity = Robolectric.buildActivity(SiteListActivity.class).setup().get();
        idle();
    }

    @Test
    public void listsTheGridsSitesAndFiltersThemByType() {
        open();
        // It starts unfiltered, with three rows.
        assertEquals("全部站点", text(activity.findViewById(R.id.rl_title), R.id.tv_titleName));
        assertEquals(3, rows());
        activity.findViewById(R.id.tv_titleName).performClick();
        // Tapping the title opens a popup whose grid offers three types.
        GridView types = (GridView) shadowOf(activity.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_view);
        assertEquals(3, types.getAdapter().getCount());
        // Choosing the third type renames the title and leaves two rows.
        types.performItemClick(null, 2, 2);
        idle();
        assertEquals("微站", text(activity.findViewById(R.id.rl_title), R.id.tv_titleName));
        assertEquals(2, rows());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchNarrowsByNameOrPinyinAndCloseLeavesSearchFirst() {
        open();
        activity.findViewById(R.id.iv_collect).performClick();
        EditText search = activity.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Search filters on every text change with no submit: part of a name gives two rows,
        // pinyin letters give one, and empty text brings back all three.
        search.setText("微站");
        assertEquals(2, rows());
        search.setText("SHAO");
        assertEquals(1, rows());
        search.setText("");
        assertEquals(3, rows());
        // While the search is open, the first close hides it and keeps the activity; only a second
        // close finishes it.
        activity.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingASiteOpensItsDetail() {
        open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Measuring and laying out give the list a size so it binds view holders; without them,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        ModelAreaBase site = (ModelAreaBase) intent.getSerializableExtra("model");
        // Position 1 is the second site in backend order; it is sent whole as a serialized model
        // and marked as a SITE monitor.
        assertEquals("s02", site.getId());
        assertEquals("塔山微站", site.getName());
        assertEquals("SITE", site.getIsMonitor());
    }
}
