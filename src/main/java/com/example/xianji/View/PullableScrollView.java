/*
 * Lets a pull-to-refresh layout allow a pull down only while this ScrollView is at its top, and a
 * pull up only at its bottom.
 */
package com.example.xianji.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 放在下拉刷新布局里的 ScrollView（内容里有 MyListview 等）：到顶可下拉，到底可上拉。
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// With no child, pulling up is always allowed; otherwise the bottom is the child's height
		// minus the view's height, e.g. a 1500 px child in a 600 px view at scrollY 900.
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
