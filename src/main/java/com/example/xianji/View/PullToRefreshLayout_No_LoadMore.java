/*
 * A variant of PullToRefreshLayout_two that takes its own listener type and turns off pull-up by
 * overriding the parent's protected hooks. The parent's gesture code asks hasListener and calls
 * callRefresh, so those go to this class's mListener, and canLoadMore returning false keeps the
 * pull offset from ever going negative.
 */
package com.example.xianji.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只能下拉刷新、不能上拉加载的 PullToRefreshLayout_two。
 */
public class PullToRefreshLayout_No_LoadMore extends PullToRefreshLayout_two {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout_No_LoadMore pullToRefreshLayout);

		/**
		 * Listeners must implement this, but because canLoadMore is false the load state is never
		 * reached, so this class never calls it.
		 */
		void onLoadMore(PullToRefreshLayout_No_LoadMore pullToRefreshLayout);
	}

	/**
	 * Separate from the parent's private listener field, which the overridden hooks no longer
	 * read.
	 */
	private OnRefreshListener mListener;

	public PullToRefreshLayout_No_LoadMore(Context context) {
		super(context);
	}

	public PullToRefreshLayout_No_LoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected boolean hasListener() {
		return mListener != null;
	}

	@Override
	protected void callRefresh() {
		// The parent calls this only after hasListener has returned true.
		mListener.onRefresh(this);
	}

	@Override
	protected boolean canLoadMore() {
		return false;
	}
}
