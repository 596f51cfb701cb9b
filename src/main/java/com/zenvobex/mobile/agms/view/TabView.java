/*
 * A bottom tab item that stacks an icon above a title, centered in a vertical layout that fills
 * the item. initialize stores the two icon resources and sets the title, and the two color setters
 * store the title colors. setChecked, the BaseTabItem override, applies the checked or default
 * icon and color. Nothing is drawn from the stored values until setChecked runs, so it has to
 * follow the setup calls.
 */
package com.zenvobex.mobile.agms.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.mobile.utils.ScreenUtil;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class TabView extends BaseTabItem {
    private final ImageView icon;
    private final TextView title;
    private int defaultIcon;
    private int checkedIcon;
    private int defaultColor;
    private int checkedColor;

    public TabView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        // The icon is a 24dp square converted to pixels; the title keeps its natural size below
        // it.
        int size = ScreenUtil.dip2px(24);
        layout.addView(icon, size, size);
        layout.addView(title);
        addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void initialize(int icon, int checkedIcon, String text) {
        defaultIcon = icon;
        this.checkedIcon = checkedIcon;
        title.setText(text);
    }

    public void setTextDefaultColor(int color) {
        defaultColor = color;
    }

    public void setTextCheckedColor(int color) {
        checkedColor = color;
    }

    @Override
    public void setChecked(boolean checked) {
        icon.setImageResource(checked ? checkedIcon : defaultIcon);
        title.setTextColor(checked ? checkedColor : defaultColor);
    }
}
