// Stands in for the bottom tab strip library's bar: lays custom tab items side by side.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class PageBottomTabLayout extends LinearLayout {

    public PageBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Builder custom() {
        return new Builder();
    }

    public class Builder {
        private final List<BaseTabItem> items = new ArrayList<>();

        public Builder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        public NavigationController build() {
            for (BaseTabItem item : items) {
                addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            return new NavigationController(items);
        }
    }
}
