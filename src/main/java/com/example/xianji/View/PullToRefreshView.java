/*
 * A vertical LinearLayout that adds a header above and a footer below its single inflated child,
 * so the user can drag past the child's top or bottom edge to trigger a refresh or a load.
 * dispatchTouchEvent measures finger deltas and passes them to pull, which clamps them, applies
 * them by scrolling and picks a state by distance. release calls onHeaderRefresh or
 * onFooterRefresh and holds the view open at dist until the matching complete method is called.
 * The header and footer callbacks are independent: if one is unset, that direction springs back on
 * release.
 */
package com.example.xianji.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xianji.R;

/**
 * 竖直的 LinearLayout：布局里写一个内容 View，这里在它上面加头部(refresh_header)、下面加尾部(pulltorefresh_footer)。
 * 内容到顶时下拉、到底时上拉，松手超过头部高度就回调 onHeaderRefresh / onFooterRefresh，
 * 调用 onHeaderRefreshComplete / onFooterRefreshComplete 后收回。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	/**
	 * REFRESHING and LOADING lock the offset until the matching complete method is called.
	 */
	private static final int LOADING = 4;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private View mHeaderView, mContentView, mFooterView;
	private int state = INIT;
	// 拉动距离：下拉为正，上拉为负
	private float offset;
	/**
	 * Y of the previous event; each move contributes only the difference.
	 */
	private float lastY;
	/**
	 * True once a pull has moved the view in this gesture; after that the content gets only cancel
	 * events.
	 */
	private boolean dragging;
	// 触发刷新/加载的距离，等于头部、尾部的高度
	private float dist;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Vertical orientation is what stacks header, content and footer in that order.
		setOrientation(LinearLayout.VERTICAL);
		// 60 dp in pixels, for example 180 px at density 3.0.
		dist = 60 * getResources().getDisplayMetrics().density;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the header is inserted at index 0, so the content must be the first child
		// declared in the layout.
		mContentView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		// The cast works because the header was inflated with this LinearLayout as its parent. The
		// negative margin equals lp.height, so the header root needs a fixed height for it to hide
		// exactly.
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		// 头部用负的上边距藏在上方，尾部排在内容后面、在可见区域之外
		lp.topMargin = -lp.height;
		addView(mHeaderView, 0);
		mFooterView = inflater.inflate(R.layout.pulltorefresh_footer, this, false);
		// Added last, so the child order is header, content, footer.
		addView(mFooterView);
		// Sets the initial texts and hides both progress indicators.
		changeState(INIT);
	}

	private boolean contentCanPullDown() {
		// Without Pullable, a pull down starts only when the content can't scroll further up.
		return mContentView instanceof Pullable ? ((Pullable) mContentView).canPullDown() : !mContentView.canScrollVertically(-1);
	}

	private boolean contentCanPullUp() {
		return mContentView instanceof Pullable ? ((Pullable) mContentView).canPullUp() : !mContentView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch clears dragging but keeps offset, so an open header stays open.
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, moving from y = 200 to y = 170 gives dy = -30, a pull upward.
			pull(ev.getY() - lastY);
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The final delta is applied first so release sees the last state.
			pull(ev.getY() - lastY);
			release();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel springs back unless a refresh or load is in progress.
			if (state != REFRESHING && state != LOADING) {
				changeState(INIT);
				moveTo(0);
			}
			break;
		}
		if (dragging) {
			// 拉动中的事件不再交给内容，先给它一个 CANCEL
			if (ev.getActionMasked() != MotionEvent.ACTION_CANCEL) {
				// The content receives a CANCEL copy so it drops presses or scrolling it began
				// before the pull.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void pull(float dy) {
		// Movement is ignored while busy or when the delta is zero.
		if (state == REFRESHING || state == LOADING || dy == 0) {
			return;
		}
		float next = offset + dy;
		// Crossing zero stops at 0: offset -10 with dy +40 gives 0, not 30.
		if (offset > 0 && next < 0 || offset < 0 && next > 0) {
			next = 0;
		}
		if (offset == 0 && next > 0 && !contentCanPullDown()) {
			next = 0;
		}
		// Pull-up depends only on whether the content has reached its bottom; no other flag can
		// switch it off.
		if (offset == 0 && next < 0 && !contentCanPullUp()) {
			next = 0;
		}
		// No change means dragging stays false and the content keeps getting the events.
		if (next == offset) {
			return;
		}
		dragging = true;
		moveTo(next);
		// With dist 180: offset 200 gives RELEASE_TO_REFRESH, -200 gives RELEASE_TO_LOAD, and 90
		// gives INIT.
		if (offset >= dist) {
			changeState(RELEASE_TO_REFRESH);
		} else if (-offset >= dist) {
			changeState(RELEASE_TO_LOAD);
		} else {
			changeState(INIT);
		}
	}

	private void release() {
		// If the matching listener is null, this branch is skipped and the last branch springs
		// back.
		if (state == RELEASE_TO_REFRESH && mOnHeaderRefreshListener != null) {
			changeState(REFRESHING);
			// Parks the view at exactly dist so the header stays shown while the callback works.
			moveTo(dist);
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else if (state == RELEASE_TO_LOAD && mOnFooterRefreshListener != null) {
			changeState(LOADING);
			moveTo(-dist);
			mOnFooterRefreshListener.onFooterRefresh(this);
		} else if (state != REFRESHING && state != LOADING) {
			changeState(INIT);
			moveTo(0);
		}
	}

	/**
	 * 刷新结束，收起头部；没有在刷新时什么也不做
	 */
	public void onHeaderRefreshComplete() {
		if (state == REFRESHING) {
			changeState(INIT);
			moveTo(0);
		}
	}

	/**
	 * 加载结束，收起尾部；没有在加载时什么也不做
	 */
	public void onFooterRefreshComplete() {
		if (state == LOADING) {
			changeState(INIT);
			moveTo(0);
		}
	}

	private void moveTo(float y) {
		offset = y;
		// A positive offset scrolls to a negative Y, moving the content down to reveal the header;
		// the fraction is truncated.
		scrollTo(0, (int) -offset);
	}

	private void changeState(int to) {
		state = to;
		// Requires these ids in the refresh_header and pulltorefresh_footer layouts.
		TextView headerText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		TextView footerText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mHeaderView.findViewById(R.id.pull_to_refresh_progress).setVisibility(to == REFRESHING ? View.VISIBLE : View.GONE);
		mFooterView.findViewById(R.id.pull_to_load_progress).setVisibility(to == LOADING ? View.VISIBLE : View.GONE);
		headerText.setText(to == REFRESHING ? "正在刷新..." : to == RELEASE_TO_REFRESH ? "松开后刷新" : "下拉刷新");
		footerText.setText(to == LOADING ? "正在加载..." : to == RELEASE_TO_LOAD ? "松开后加载" : "上拉加载更多");
	}
}
