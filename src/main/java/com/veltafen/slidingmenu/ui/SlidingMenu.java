/*
 * Lays out two FrameLayouts at the origin: the menu at menu width behind, and the content at full
 * width above. The menu is shown by the content's translationX, not by layout. That offset changes
 * only in setContentOffset, which is driven by the ValueAnimator from moveTo or directly by a
 * finger drag. menuShowing flips when a move starts, while openNotified holds what the listeners
 * last heard, so a move that is reversed or replaced produces no callback.
 */
package com.veltafen.slidingmenu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * A left menu lying behind the content. Opening slides the content right by behindOffset pixels,
 * uncovering the menu, which is that wide. It opens and closes by call, by a swipe to the
 * right that starts within 48 dip of the left edge (touch mode 0; mode 2 turns this off), and,
 * while open, by a tap or a swipe on the strip of content still shown. The listeners are told once
 * a move has ended.
 */
public class SlidingMenu extends ViewGroup {
	/** Touch mode in which a swipe from the left edge of the content opens the menu. */
	private static final int TOUCHMODE_MARGIN = 0;
	/**
	 * Milliseconds for every move, whatever the distance, so a short settle after a drag moves
	 * more slowly than a full open.
	 */
	private static final int DURATION = 250;

	private final FrameLayout behindView;
	private final FrameLayout aboveView;
	/**
	 * 48 dip in pixels, e.g. 144 at density 3: the width of the left strip where a swipe can open
	 * the menu.
	 */
	private final int edgeWidth;
	private final int touchSlop;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private OnMenuOpenedListener openedListener;
	private OnMenuClosedListener closedListener;

	/** Where the menu is, or is moving to. */
	private boolean menuShowing;
	/** The state last told to the listeners. */
	private boolean openNotified;
	/**
	 * Package-private so that MenuAnimatorListener can compare and clear it. It is null when no
	 * move is running, including after startDrag takes over.
	 */
	ValueAnimator animator;

	private float downX;
	private float downY;
	private boolean edgeTouch;
	private boolean dragging;
	/**
	 * Both drag fields are taken when the drag starts, not at ACTION_DOWN, so the content does not
	 * jump by the slop distance.
	 */
	private float dragStartX;
	private float dragStartOffset;

	public SlidingMenu(Context context) {
		super(context);
		behindView = new FrameLayout(context);
		aboveView = new FrameLayout(context);
		addView(behindView);
		addView(aboveView);
		behindView.setVisibility(View.INVISIBLE);
		edgeWidth = (int) (48 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Inflates the layout into the content, above the menu. */
	public void setContent(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, aboveView, true);
	}

	/** Inflates the layout into the menu. */
	public void setMenu(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, behindView, true);
	}

	/**
	 * The menu is always on the left; 0 (left) is the only mode.
	 */
	public void setMode(int mode) {
	}

	/** 0: a swipe from the left edge opens the menu; 2: only calls open it. */
	public void setTouchModeAbove(int touchMode) {
		// Any value other than 0 turns off the edge swipe. A tap or swipe on the content strip
		// still closes an open menu.
		touchModeAbove = touchMode;
	}

	/**
	 * How far, in pixels, the open menu moves the content to the right: the menu's width. The
	 * rest of the content stays on screen (MainActivity passes the width less slidingmenu_offset).
	 */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		// onMeasure sizes the menu frame from this value, hence the new layout pass.
		requestLayout();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	/** How far the menu is faded when it starts to show: 0 none, 1 fully. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** The shadow is drawn along the left edge of the content while it is moved. */
	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setOnOpenedListener(OnMenuOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnMenuClosedListener listener) {
		closedListener = listener;
	}

	/** True from the start of an opening move until the start of a closing one. */
	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		moveTo(!menuShowing);
	}

	/** Closes the menu; does nothing when it is already closed. */
	public void showContent() {
		if (menuShowing) {
			moveTo(false);
		}
	}

	private int getMenuWidth() {
		// Width 1080 with offset 1200 gives 1080, and a negative offset gives 0. Before the first
		// layout the width is 0, so the open position is 0.
		return Math.max(0, Math.min(getWidth(), behindOffset));
	}

	private void moveTo(boolean open) {
		menuShowing = open;
		ValueAnimator previous = animator;
		// Starting from the current translation lets a move that reverses one in flight continue
		// from where the content is.
		animator = ValueAnimator.ofFloat(aboveView.getTranslationX(), open ? getMenuWidth() : 0);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new MenuOffsetUpdateListener(this));
		animator.addListener(new MenuAnimatorListener(this));
		// The replaced animation ends with animator already pointing at the new one.
		if (previous != null) {
			previous.cancel();
		}
		animator.start();
	}

	void notifyListeners() {
		// If the menu is opened and then closed before the open ends, the open is cancelled. The
		// close then ends with no callback, because the listeners never heard "open".
		if (menuShowing == openNotified) {
			return;
		}
		openNotified = menuShowing;
		if (menuShowing) {
			if (openedListener != null) {
				openedListener.onMenuOpened();
			}
		} else if (closedListener != null) {
			closedListener.onMenuClosed();
		}
	}

	void setContentOffset(float offset) {
		aboveView.setTranslationX(offset);
		behindView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		int menuWidth = getMenuWidth();
		if (fadeEnabled && menuWidth > 0) {
			// With fadeDegree 0.4 the alpha is 0.6 at offset 0, 0.8 at half the menu width, and 1
			// when the menu is fully open.
			behindView.setAlpha(1 - fadeDegree * (1 - offset / menuWidth));
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// Same clamp as getMenuWidth, but applied to the width just measured, because getWidth
		// still holds the old size here.
		behindView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, Math.min(width, behindOffset)),
				MeasureSpec.EXACTLY), heightSpec);
		aboveView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		behindView.layout(0, 0, behindView.getMeasuredWidth(), b - t);
		aboveView.layout(0, 0, r - l, b - t);
		// An open menu follows a new size, e.g. after rotation.
		if (changed && menuShowing && animator == null && !dragging) {
			// Skipped while an animation or a drag is running, since those set the offset
			// themselves.
			setContentOffset(getMenuWidth());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = (int) aboveView.getTranslationX();
		if (shadowDrawable != null && left > 0) {
			// Drawn after the children, so it lies over the menu just left of the content edge.
			// Left 300 with shadowWidth 20 gives bounds from 280 to 300.
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			edgeTouch = !menuShowing && touchModeAbove == TOUCHMODE_MARGIN && downX <= edgeWidth;
			// While the menu is open, the content strip takes no touches of its own.
			return menuShowing && downX >= aboveView.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			if (edgeTouch) {
				float dx = ev.getX() - downX;
				// The move must pass the slop and be more horizontal than vertical. For example,
				// dx 30 with dy 40 is left to the child.
				if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
					startDrag(ev);
					return true;
				}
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
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when this view intercepted the down or no child took it. Returning true
			// keeps the gesture only for an open menu or an edge touch.
			return menuShowing || edgeTouch;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = ev.getX() - downX;
				// A closed menu only drags open with a rightward move; an open menu drags either
				// way once the move passes the slop.
				if (Math.abs(dx) <= touchSlop || !(menuShowing || dx > 0)) {
					break;
				}
				startDrag(ev);
			}
			float offset = dragStartOffset + ev.getX() - dragStartX;
			// For example, with menu width 800, a drag starting at 800 and a finger moved 300 px
			// left gives 500, within the 0 to 800 clamp.
			setContentOffset(Math.max(0, Math.min(getMenuWidth(), offset)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Settles by the halfway point: 500 of 800 is past 400, so the menu opens.
				// ACTION_CANCEL settles the same way.
				moveTo(aboveView.getTranslationX() > getMenuWidth() / 2f);
			} else if (menuShowing) {
				// A tap on the content strip closes the menu.
				showContent();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		if (animator != null) {
			ValueAnimator running = animator;
			// animator is cleared before cancel so that MenuAnimatorListener ignores the cancelled
			// move, and no listener is told anything while the finger holds the content.
			animator = null;
			running.cancel();
		}
		dragStartX = ev.getX();
		dragStartOffset = aboveView.getTranslationX();
	}
}
