/*
 * A pager page that shows PlainFragment's layout and adds nothing of its own.
 */
package com.zenvobex.mobile.agms.fragment;

public class RankingFragment extends PlainFragment {
}
