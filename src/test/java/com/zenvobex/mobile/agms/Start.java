/*
 * Builds and sets up MainTabActivity and lets the main looper run. Then it walks the window's view
 * tree depth first and prints the text of every shown, non-empty TextView, one per line. A showing
 * dialog's tree is printed after it.
 */
package com.zenvobex.mobile.agms;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.mobile.agms.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, not a test (the README's start command runs it): the backend stand-in, then
 * the launcher activity under Robolectric; prints the texts that the screen shows.
 */
public class Start extends AppTest {

    @Test
    public void start() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        print(activity.getWindow().getDecorView());
        // The latest dialog may already be closed, so it is printed only while isShowing is true.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // isShown needs the view and all its parents visible, so text on hidden pages is skipped;
        // a TextView is never a ViewGroup, so the walk stops at it.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
