/*
 * Converts dp to pixels with the system density, rounding half up: 24dp at density 1.5 gives 36.5,
 * cut to 36.
 */
package com.zenvobex.mobile.utils;

import android.content.res.Resources;

public class ScreenUtil {
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
