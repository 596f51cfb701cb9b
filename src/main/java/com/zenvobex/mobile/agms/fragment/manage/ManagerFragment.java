/*
 * A management page that shows PlainFragment's layout and adds nothing of its own.
 */
package com.zenvobex.mobile.agms.fragment.manage;

import com.zenvobex.mobile.agms.fragment.PlainFragment;

public class ManagerFragment extends PlainFragment {
}
