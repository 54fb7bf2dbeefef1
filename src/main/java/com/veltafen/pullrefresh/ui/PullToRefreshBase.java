/*
 * A vertical LinearLayout whose header sits above the top on a negative margin and whose footer is
 * GONE until needed. Subclasses supply the child view and report when it is at its top or its end.
 * onInterceptTouchEvent takes a gesture over once startPull picks a direction; onTouchEvent then
 * moves the header or shows the footer and fires the listener on release. From a start until the
 * matching complete call, the loading flag blocks every new pull.
 */
package com.veltafen.pullrefresh.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header, the refreshable view in a frame and a footer, stacked. Pulling down while the view is
 * at its top and letting go once the whole header shows calls onPullDownToRefresh; pulling up at
 * its end (with pull load on) calls onPullUpToRefresh, only while more data may follow. The header
 * and footer stay until the matching complete call.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final TextView header;
	private final TextView footer;
	private final int headerHeight;
	private final int touchSlop;
	private final T refreshableView;
	private OnRefreshListener listener;
	private boolean pullLoadEnabled;
	private boolean hasMoreData = true;
	private CharSequence lastUpdatedLabel;
	/** 1 while pulling down, -1 while pulling up, 0 otherwise. */
	private int pullDirection;
	private boolean loading;
	private float downY;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 60dp in pixels, for example 120 at density 2. The footer uses the same height, and both
		// use it as the release threshold.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative top margin of its own height hides the header above the view; setHeaderTop
		// moves it between -headerHeight and 0.
		headerParams.topMargin = -headerHeight;
		addView(header, headerParams);

		FrameLayout frame = new FrameLayout(context);
		// createRefreshableView is called from this constructor, before any field of the subclass
		// is set.
		refreshableView = createRefreshableView(context);
		frame.addView(refreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Height 0 with weight 1 gives the frame all the height the header and footer leave.
		addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setVisibility(View.GONE);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	/** Loading on scrolling to the end is not offered; the only caller turns it off. */
	public void setScrollLoadEnabled(boolean enabled) {
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	/** Shown in the header under the pull hint. */
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
	}

	public void onPullDownRefreshComplete() {
		loading = false;
		setHeaderTop(-headerHeight);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		footer.setVisibility(View.GONE);
	}

	private void startPullUpLoad() {
		loading = true;
		footer.setText("正在加载...");
		footer.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	private void setHeaderTop(int top) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = top;
		header.setLayoutParams(params);
	}

	private void setHeaderText(String text) {
		if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
			text += "\n最后更新：" + lastUpdatedLabel;
		}
		header.setText(text);
	}

	/** Picks the pull direction once the finger has moved far enough. */
	private boolean startPull(float dy) {
		// dy must first pass the touch slop, so a small jitter picks nothing; pulling up also
		// needs pull load on and more data.
		if (dy > touchSlop && isReadyForPullDown()) {
			pullDirection = 1;
		} else if (dy < -touchSlop && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
			pullDirection = -1;
		}
		// Once set, pullDirection holds until an up, a cancel or the next down resets it.
		return pullDirection != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While loading, events go to the child unchanged and no new pull starts.
		if (loading) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startPull(ev.getY() - downY)) {
				// downY moves to where the pull was recognised, so the header starts from zero
				// instead of jumping by the slop.
				downY = ev.getY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (loading) {
			return false;
		}
		// The header or footer follows the finger, in the pull's direction, at half its speed.
		int pulled = (int) Math.max(0, (ev.getY() - downY) * pullDirection / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture the child did not consume can still start a pull here.
			if (pullDirection == 0 && startPull(ev.getY() - downY)) {
				downY = ev.getY();
				pulled = 0;
			}
			if (pullDirection == 1) {
				setHeaderTop(Math.min(pulled, headerHeight) - headerHeight);
				setHeaderText(pulled >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
			} else if (pullDirection == -1) {
				footer.setText(pulled >= headerHeight ? "松开加载更多" : "上拉加载更多");
				footer.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Released with the whole header showing: the header stays pinned at top 0 until
			// onPullDownRefreshComplete.
			if (pullDirection == 1 && pulled >= headerHeight) {
				loading = true;
				setHeaderTop(0);
				setHeaderText("正在刷新...");
				if (listener != null) {
					listener.onPullDownToRefresh(this);
				}
			} else if (pullDirection == -1 && pulled >= headerHeight) {
				startPullUpLoad();
			} else {
				// Released short of the threshold, or with no pull at all: the header hides again
				// and the footer goes.
				setHeaderTop(-headerHeight);
				footer.setVisibility(View.GONE);
			}
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			setHeaderTop(-headerHeight);
			footer.setVisibility(View.GONE);
			pullDirection = 0;
			break;
		default:
			break;
		}
		// Always true, so the rest of the gesture keeps coming here.
		return true;
	}
}
