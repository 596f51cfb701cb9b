/*
 * When the pager asks for a page that is not current and has no fragment under the switcher tag,
 * the fragment is created and parked in lazyItems. A Laziable page is then returned without being
 * added. When it becomes primary, setPrimaryItem calls the parent's instantiateItem, and its
 * getItem call takes the parked instance back out and adds it. destroyItem only drops a page that
 * is still parked.
 */
package com.zenvobex.mobile.view.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * A FragmentPagerAdapter that adds a Laziable page only when it is shown, not when the pager
 * prepares it beside the page shown.
 */
public abstract class LazyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> lazyItems = new SparseArray<>();

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    protected abstract Fragment createItem(int position);

    @Override
    public Fragment getItem(int position) {
        Fragment item = lazyItems.get(position);
        // Removing the entry means a parked fragment is handed out once; any later call creates a
        // new one.
        lazyItems.remove(position);
        return item != null ? item : createItem(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses the same tag format as FragmentPagerAdapter, so findFragmentByTag shows whether the
        // page was already added.
        String tag = "android:switcher:" + container.getId() + ":" + getItemId(position);
        if (position != ((ViewPager) container).getCurrentItem() && fragmentManager.findFragmentByTag(tag) == null) {
            Fragment item = getItem(position);
            // A page that is not Laziable is parked too; the parent call below gets it straight
            // back through getItem and adds it at once.
            lazyItems.put(position, item);
            if (item instanceof Laziable) {
                return item;
            }
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (lazyItems.get(position) == object) {
            object = super.instantiateItem(container, position);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (lazyItems.get(position) == object) {
            lazyItems.remove(position);
        } else {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Marks a page that is added only once it is shown.
     */
    public interface Laziable {
    }
}
