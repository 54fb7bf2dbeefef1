/*
 * Puts a header TextView at index 0 and hides it above the top with a negative top margin; the XML
 * content is added later during inflation and becomes child 1. Intercepted downward drags change
 * the header's margin, and ACTION_UP either starts a refresh or hides the header again. The
 * refreshing flag blocks every pull until finishRefresh clears it. The last refresh time is stored
 * in SharedPreferences under a key built from the listener id, and it is read back each time the
 * header text changes.
 */
package com.veltafen.pullrefresh.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Vertical layout that keeps a header hidden above its content (the child given in XML). Pulling
 * the content down while it is scrolled to the top draws the header in; letting go once the whole
 * header shows calls onRefresh and keeps the header until finishRefresh. The time of the last
 * refresh is kept per listener id and shown in the header.
 */
public class RefreshableView extends LinearLayout {
	private final TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private final SharedPreferences preferences;
	private OnRefreshListener listener;
	private int listenerId;
	private boolean refreshing;
	private float downY;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dip in pixels, e.g. 120 at density 2. This is both the hidden margin and the pull
		// needed to trigger a refresh.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		preferences = context.getSharedPreferences("pull_refresh", Context.MODE_PRIVATE);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(header, 0, params);
	}

	/**
	 * id tells apart the views whose last refresh time is kept.
	 */
	public void setOnRefreshListener(OnRefreshListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	/** Hides the header and records the refresh time. */
	public void finishRefresh() {
		refreshing = false;
		// The key is "updated_at" plus the id, so id 3 writes "updated_at3", and views that share
		// an id share one time.
		preferences.edit().putLong("updated_at" + listenerId, System.currentTimeMillis()).commit();
		setHeaderTop(-headerHeight);
	}

	private void setHeaderTop(int top) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = top;
		header.setLayoutParams(params);
	}

	private void setHeaderText(String text) {
		long updatedAt = preferences.getLong("updated_at" + listenerId, 0);
		// 0 is the default for a key never written, so no time line is added before the first
		// finishRefresh for this id.
		if (updatedAt > 0) {
			text += "\n上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
					.format(new Date(updatedAt));
		}
		header.setText(text);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The pull is taken from the content only at its top.
			if (!refreshing && ev.getY() - downY > touchSlop && getChildAt(1).getScrollY() == 0) {
				// Resetting downY here makes the pull measured in onTouchEvent start at zero from
				// the point where the gesture was taken, not from the first touch.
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
		if (refreshing) {
			return false;
		}
		// The header follows the finger at half its speed.
		int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// With headerHeight 120, a 100 px drag gives pulled 50 and a margin of -70. A 300 px
			// drag gives pulled 150, which is clamped to a margin of 0, so the header shows in
			// full.
			setHeaderTop(Math.min(pulled, headerHeight) - headerHeight);
			setHeaderText(pulled >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
			break;
		case MotionEvent.ACTION_UP:
			if (pulled >= headerHeight) {
				refreshing = true;
				setHeaderTop(0);
				setHeaderText("正在刷新...");
				// Without a listener the header stays in the refreshing state until finishRefresh
				// is called.
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				setHeaderTop(-headerHeight);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setHeaderTop(-headerHeight);
			break;
		default:
			break;
		}
		return true;
	}
}
