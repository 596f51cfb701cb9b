/*
 * Base for the app's fragments. onAttach keeps the host, onCreate takes the child fragment manager
 * and calls the preData hook, and the helpers show toasts, show or hide one progress dialog, and
 * start activities from the host.
 */
package com.zenvobex.mobile.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    /**
     * The child fragment manager, for pages nested in this fragment.
     */
    protected FragmentManager fragmentManager;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity throws ClassCastException here; until attach,
        // mActivity is null.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        preData();
    }

    public void preData() {
    }

    public void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        // The dialog is created on first use and then reused; dismissProgress before any
        // showProgress does nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
