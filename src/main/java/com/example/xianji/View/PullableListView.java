/*
 * A ListView that implements Pullable so the pull layouts can ask whether it sits at its top or
 * bottom edge. Both checks return true for an empty list, so it can still be pulled either way.
 */
package com.example.xianji.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在下拉刷新布局里的 ListView：到顶可下拉，到底可上拉。
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// The list is at its top when item 0 is the first visible item and its view is not
		// scrolled above the list's top edge.
		return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		// Child index of the last visible item; first 5 and last 12 gives child 7.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		// The list is at its bottom when the final item is visible and its bottom edge lies within
		// the measured height.
		return getLastVisiblePosition() == getCount() - 1 && last != null && last.getBottom() <= getMeasuredHeight();
	}
}
