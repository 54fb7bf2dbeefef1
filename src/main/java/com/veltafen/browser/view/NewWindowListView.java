/*
 * A list of open windows whose rows can be swiped sideways to close them. onTouchEvent sends down,
 * move and up events to three handlers. These share the touched row, its position, the down point,
 * a VelocityTracker and a dragging flag. A sideways move past touch slop becomes a drag that
 * slides and fades the row. On release, a long enough drag or a fast horizontal fling animates the
 * row off screen. CollapseAnimatorListener then calls animateDismiss, and DismissAnimatorListener
 * reports the closed position to the OnWindowCloseListener.
 */
package com.veltafen.browser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.veltafen.browser.listener.OnWindowCloseListener;
import com.veltafen.dialog.DensityUtils;

@SuppressLint("ClickableViewAccessibility") 
public class NewWindowListView extends ListView {

	/**
	 * Adapter position under the last down event, or INVALID_POSITION; CollapseAnimatorListener
	 * reads it when the row is dismissed.
	 */
	int position;
	private long animationTime = 100;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	View touchedView;
	private int touchedViewWidth;
	private float downX;
	private float downY;
	private boolean dragging;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	OnWindowCloseListener webTabItemController;

	public NewWindowListView(Context context) {
		this(context, null);
	}

	public NewWindowListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewWindowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		// The minimum fling speed is eight times the platform value, so a short drag dismisses
		// only on a quick flick.
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	/**
	 * 手指按下
	 * 
	 * @param ev
	 */
	private void handleActionDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		position = pointToPosition((int) downX, (int) downY);
		if (position != INVALID_POSITION) {
			// getChildAt takes an index among visible children, so the adapter position is offset
			// by the first visible one; e.g. position 7 with first visible 5 gives child 2.
			touchedView = getChildAt(position - getFirstVisiblePosition());
			if (touchedView != null) {
				touchedViewWidth = touchedView.getWidth();
			}
			// A tracker is obtained only when the press lands on a row; without one, move and up
			// fall back to plain list handling.
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
		}
	}

	/**
	 * 横向滑动时消失
	 * 
	 * @param dismissView
	 * @param dismissPosition
	 */
	void animateDismiss(final View dismissView, final int dismissPosition) {
		ViewGroup.LayoutParams params = dismissView.getLayoutParams();
		final int originalHeight = dismissView.getHeight();

		// The height animates from its current value to 0 over zero milliseconds. The listeners
		// built from the row's layout params and original height apply the change and then restore
		// the height.
		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(0L);
		animator.start();
		animator.addListener(new DismissAnimatorListener(this, dismissView, originalHeight, dismissPosition));
		animator.addUpdateListener(new LayoutHeightListener(this, params, dismissView));
	}

	/**
	 * 手指移动时
	 * 
	 * @param ev
	 * @return
	 */
	@SuppressLint("Recycle")
	private boolean handleActionMove(MotionEvent ev) {
		if (velocityTracker == null || touchedView == null) {
			return super.onTouchEvent(ev);
		}
		velocityTracker.addMovement(ev);
		float deltaX = ev.getX() - downX;
		float deltaY = ev.getY() - downY;
		// A drag starts only when horizontal movement exceeds touch slop while vertical movement
		// stays under it; e.g. with slop 16, dx 30 and dy 5 start a drag, but dx 30 and dy 20 do
		// not.
		if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < touchSlop) {
			dragging = true;
			// A copy of the event set to ACTION_CANCEL goes back through onTouchEvent, which
			// passes it to the base list so the pending press or scroll is dropped.
			MotionEvent cancelEvent = MotionEvent.obtain(ev);
			cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
			onTouchEvent(cancelEvent);
		}

		if (dragging) {
			// Changing alpha
			ViewHelper.setTranslationX(touchedView, deltaX);
			// Alpha falls linearly to 0 at half the row width, clamped to [0, 1]; e.g. width 400
			// and dx 100 give 1 - 200/400 = 0.5.
			ViewHelper.setAlpha(touchedView, Math.max(0f, Math.min(1f, 1f - Math.abs(deltaX) * 2 / touchedViewWidth)));

		} else {
			// Until a drag starts, moves scroll the list as usual.
			return super.onTouchEvent(ev);
		}
		return true;
	}

	/**
	 * 手指抬起时
	 * 
	 * @param ev
	 */
	private void handleActionUp(MotionEvent ev) {
		// Taps and vertical scrolls end here without any animation.
		if (velocityTracker == null || touchedView == null || !dragging) {
			// A press without a sideways drag releases its tracker as well.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			return;
		}

		float deltaX = ev.getX() - downX;
		// A unit of 1000 gives velocities in pixels per second.
		velocityTracker.computeCurrentVelocity(1000);
		float velocityX = Math.abs(velocityTracker.getXVelocity());
		float velocityY = Math.abs(velocityTracker.getYVelocity());
		boolean dismiss = false;
		boolean dismissRight = false;
		// 设置一个消失的屏幕范围
		if (Math.abs(deltaX) > touchedViewWidth / 4) {
			// A drag longer than a quarter of the row width dismisses at any speed; e.g. a 400 px
			// row needs more than 100 px.
			dismiss = true;
			// 判定是从左向右划还是从右向左划
			dismissRight = deltaX > 0;
		} else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity && velocityY < velocityX) {
			// After a shorter drag, the row is still dismissed when the horizontal speed lies
			// between the scaled minimum and maximum and is greater than the vertical speed; the
			// sign of the raw velocity picks the side.
			dismiss = true;
			dismissRight = (velocityTracker.getXVelocity() > 0);
		}
		// Dismiss slides the row a full width toward the swipe side and fades it, and its listener
		// then collapses the row; otherwise the row animates back to offset 0 and full alpha with
		// no listener.
		if (dismiss) {
			// dismiss
			com.nineoldandroids.view.ViewPropertyAnimator.animate(touchedView).translationX(dismissRight ? touchedViewWidth : -touchedViewWidth).alpha(0f).setDuration(animationTime).setListener(new CollapseAnimatorListener(this));
		} else {
			// cancel
			com.nineoldandroids.view.ViewPropertyAnimator.animate(touchedView).translationX(0f).alpha(1f).setDuration(animationTime).setListener(null);
		}
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		// Reset so the next gesture starts as a normal tap or scroll.
		dragging = false;
	}

	/**
	 * 根据所有子项的高度设置ListView的高度
	 * 
	 * @param listView
	 * @param context
	 * @return 高度代表的像素数
	 */
	public int fitHeightToContent(ListView listView, Context context) {
		// Measures each adapter item without limits and sets the given list's height to their sum,
		// plus the dividers between items, plus 10 dp; e.g. three 50 px rows, 2 px dividers and 10
		// dp = 15 px give 150 + 4 + 15 = 169.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// Without an adapter the layout is left unchanged.
			return 0;
		}
		int height = 0;
		final int listCount = listAdapter.getCount();

		for (int i = 0; i < listCount; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + DensityUtils.dip2px((Activity) context, 10);
		listView.setLayoutParams(params);
		listView.requestLayout();
		return params.height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and up run their handler and then fall through to the base list; a move returns its
		// handler's result, which already defers to the base class when no drag is under way.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleActionDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			return handleActionMove(event);
		case MotionEvent.ACTION_UP:
			handleActionUp(event);
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置条目删除后的回调
	 * @param webTabItemController
	 */
	public void setWebTabItemControll(OnWindowCloseListener webTabItemController) {
		this.webTabItemController = webTabItemController;
	}

	/**
	 * 动画持续时间
	 * @param time
	 */
	public void setAnimationTime(long time) {
		// Applies to swipe-out and snap-back animations started after this call.
		animationTime = time;
	}
}
