/*
 * A RelativeLayout that turns vertical drags at the content's edges into pull-to-refresh and
 * pull-to-load gestures. dispatchTouchEvent tracks finger movement and passes each delta to pull.
 * pull clamps the offset, scrolls the whole layout through moveTo and picks a state from the
 * distance. On finger up, release either starts refreshing or loading at a fixed offset and calls
 * the listener, or springs back to 0. The layout stays open until refreshFinish or loadmoreFinish
 * is called, and subclasses adjust behaviour through hasListener, callRefresh, callLoadMore and
 * canLoadMore.
 */
package com.example.xianji.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xianji.R;

/**
 * 下拉刷新、上拉加载的布局。子 View 依次是头部(refresh_head)、内容(Pullable)、尾部(load_more)；
 * 布局里只写了内容时，头部和尾部在这里加上。拉动时整体滚动露出头部或尾部，松手超过头部高度就开始刷新/加载，
 * 调用 refreshFinish / loadmoreFinish 后收回。
 */
public class PullToRefreshLayout_two extends RelativeLayout {

	/**
	 * While the state is REFRESHING or LOADING, pull ignores movement until the matching finish
	 * method runs.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout_two pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout_two pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private View headView, pullableView, loadmoreView;
	private int state = INIT;
	// 拉动距离：下拉为正，上拉为负
	private float offset;
	/**
	 * Y of the previous event, so each move adds only its own delta to offset.
	 */
	private float lastY;
	/**
	 * Set once a pull has actually moved the layout in this gesture; from then on the content
	 * receives only cancel events.
	 */
	private boolean dragging;
	// 触发刷新/加载的距离，等于头部、尾部的高度
	private float dist;

	public PullToRefreshLayout_two(Context context) {
		super(context);
		// 60 dp converted to pixels, for example 120 px at density 2.0.
		dist = 60 * getResources().getDisplayMetrics().density;
	}

	public PullToRefreshLayout_two(Context context, AttributeSet attrs) {
		super(context, attrs);
		dist = 60 * getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	protected boolean hasListener() {
		return mListener != null;
	}

	/**
	 * Called only after hasListener has returned true.
	 */
	protected void callRefresh() {
		mListener.onRefresh(this);
	}

	protected void callLoadMore() {
		mListener.onLoadMore(this);
	}

	/**
	 * A hook for subclasses: false makes pull refuse any upward pull from rest.
	 */
	protected boolean canLoadMore() {
		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// When the layout declares only the content, the head goes in at index 0 and the footer at
		// the end, giving the order head, content, footer that the getChildAt calls below rely on;
		// a layout that already has three children is used as is.
		if (getChildCount() == 1) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			addView(inflater.inflate(R.layout.refresh_head, this, false), 0);
			addView(inflater.inflate(R.layout.load_more, this, false));
		}
		headView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		// Must come after the three lookups, because changeState searches the head and footer for
		// their text and icon views.
		changeState(INIT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The parent positions the children first; then head and footer are moved just outside the
		// content, and scrolling by -offset brings one of them into view.
		super.onLayout(changed, l, t, r, b);
		// 头部放在内容上方、尾部放在内容下方，平时在可见区域之外
		headView.layout(0, pullableView.getTop() - headView.getMeasuredHeight(), headView.getMeasuredWidth(), pullableView.getTop());
		loadmoreView.layout(0, pullableView.getBottom(), loadmoreView.getMeasuredWidth(), pullableView.getBottom() + loadmoreView.getMeasuredHeight());
	}

	private boolean contentCanPullDown() {
		// Without Pullable, pulling down is allowed only when the content can't scroll any further
		// up, that is, when it is at its top.
		return pullableView instanceof Pullable ? ((Pullable) pullableView).canPullDown() : !pullableView.canScrollVertically(-1);
	}

	private boolean contentCanPullUp() {
		return pullableView instanceof Pullable ? ((Pullable) pullableView).canPullUp() : !pullableView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch clears dragging; offset is left alone, so an open head stays open.
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a finger moving from y = 100 to y = 130 gives dy = 30.
			pull(ev.getY() - lastY);
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The last bit of movement is applied before release decides the final state.
			pull(ev.getY() - lastY);
			release();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture springs back, unless a refresh or load is already under way.
			if (state != REFRESHING && state != LOADING) {
				changeState(INIT);
				moveTo(0);
			}
			break;
		}
		if (dragging) {
			// 拉动中的事件不再交给内容，先给它一个 CANCEL
			if (ev.getActionMasked() != MotionEvent.ACTION_CANCEL) {
				// A copy of the event re-labelled CANCEL makes the content drop any press or
				// scroll it started before the pull took over.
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
		// No pulling while busy, and a zero delta changes nothing.
		if (state == REFRESHING || state == LOADING || dy == 0) {
			return;
		}
		float next = offset + dy;
		// Crossing zero stops at 0, so a single move can't jump from showing the head to showing
		// the footer; offset 20 with dy -50 gives 0, not -30.
		if (offset > 0 && next < 0 || offset < 0 && next > 0) {
			next = 0;
		}
		// A pull starting from rest needs the content to be at the matching edge.
		if (offset == 0 && next > 0 && !contentCanPullDown()) {
			next = 0;
		}
		if (offset == 0 && next < 0 && !(canLoadMore() && contentCanPullUp())) {
			next = 0;
		}
		// An unchanged offset leaves dragging false, so ordinary scrolling still reaches the
		// content.
		if (next == offset) {
			return;
		}
		dragging = true;
		moveTo(next);
		// With dist 120: offset 130 gives RELEASE_TO_REFRESH, -130 gives RELEASE_TO_LOAD, and 50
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
		// Without a listener the ready states fall through to the last branch and spring back.
		if (state == RELEASE_TO_REFRESH && hasListener()) {
			changeState(REFRESHING);
			// Holds the layout at exactly dist so the head stays fully visible while refreshing.
			moveTo(dist);
			callRefresh();
		} else if (state == RELEASE_TO_LOAD && hasListener()) {
			changeState(LOADING);
			moveTo(-dist);
			callLoadMore();
		} else if (state != REFRESHING && state != LOADING) {
			changeState(INIT);
			moveTo(0);
		}
	}

	/**
	 * 刷新结束，收起头部；没有在刷新时什么也不做
	 */
	public void refreshFinish(int refreshResult) {
		// refreshResult is not read.
		if (state == REFRESHING) {
			changeState(INIT);
			moveTo(0);
		}
	}

	/**
	 * 加载结束，收起尾部；没有在加载时什么也不做
	 */
	public void loadmoreFinish(int refreshResult) {
		if (state == LOADING) {
			changeState(INIT);
			moveTo(0);
		}
	}

	private void moveTo(float y) {
		offset = y;
		// A downward pull (positive offset) becomes a negative scrollY, which moves the content
		// down; the cast drops the fraction.
		scrollTo(0, (int) -offset);
	}

	private void changeState(int to) {
		state = to;
		// Assumes the head and footer layouts contain these ids; they are looked up again on every
		// change.
		TextView stateTv = (TextView) headView.findViewById(R.id.state_tv);
		TextView loadstateTv = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		headView.findViewById(R.id.refreshing_icon).setVisibility(to == REFRESHING ? View.VISIBLE : View.GONE);
		loadmoreView.findViewById(R.id.loading_icon).setVisibility(to == LOADING ? View.VISIBLE : View.GONE);
		stateTv.setText(to == REFRESHING ? "正在刷新..." : to == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
		loadstateTv.setText(to == LOADING ? "正在加载..." : to == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多");
	}
}
