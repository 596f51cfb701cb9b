/*
 * Any non-null text, blank included, is passed on unchanged.
 */
package com.zenvobex.mobile.utils;

import android.widget.TextView;

public class ViewUtil {
    /**
     * Shows the text, or nothing for null.
     */
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }
}
