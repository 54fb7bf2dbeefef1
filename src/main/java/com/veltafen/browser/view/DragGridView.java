/*
 * Lets a tile of the grid be picked up and carried to a new place. dispatchTouchEvent records the
 * pressed tile before the grid's own handling, setCanCreateImage snapshots it and posts
 * startRunnable, and onTouchEvent takes over once dragging is true. Each move redraws the snapshot
 * in dispatchDraw and asks the adapter to move the item when the finger reaches another tile. Each
 * move also reposts scrollRunnable for scrolling near the edges. animateReorder then slides the
 * shifted tiles, and animationFinished and reorderPending keep it to one move at a time.
 */
package com.veltafen.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.veltafen.browser.adapter.ItemMoveListener;

import java.util.ArrayList;

/**
 * Grid whose tiles can be dragged to a new place. setCanCreateImage(true) during a press on a tile
 * (the grid's long-press listener calls it) lifts that tile: its image follows the finger, the
 * grid scrolls while the finger is near its top or bottom, and passing over another tile moves the
 * item there through the adapter's ItemMoveListener, the tiles in between sliding to their new
 * places. Letting go drops it.
 */
public class DragGridView extends GridView {
	/**
	 * One handler serves both the lift and the edge scrolling, so removeCallbacks can cancel
	 * either before it runs.
	 */
	final Handler handler = new Handler();
	final Runnable scrollRunnable = new DragScrollRunnable(this);
	private final Runnable startRunnable = new DragStartRunnable(this);
	final Vibrator vibrator;
	boolean dragging;
	/** False while tiles slide to new places; no other move starts meanwhile. */
	boolean animationFinished = true;
	/** A move waits for the next frame to slide the tiles and update dragPosition. */
	private boolean reorderPending;
	/** Where the dragged item is now. */
	int dragPosition;
	/** The pressed tile, and a picture of it taken when it is lifted. */
	View dragItemView;
	Bitmap dragBitmap;
	int downX;
	int downY;
	private int moveX;
	int moveY;
	int upScrollBorder;
	int downScrollBorder;
	/** The finger's place within the pressed tile. */
	private int offsetX;
	private int offsetY;
	/** Drawn under the finger while dragging. */
	private Bitmap dragImage;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * true lifts the tile being pressed, if any; false stops a lift that has not begun.
	 */
	public void setCanCreateImage(boolean canCreateImage) {
		if (!canCreateImage) {
			handler.removeCallbacks(startRunnable);
		} else if (dragItemView != null && !dragging) {
			// The snapshot is taken at the tile's current size, so the lifted image matches what
			// was on screen.
			dragBitmap = Bitmap.createBitmap(dragItemView.getWidth(), dragItemView.getHeight(),
					Bitmap.Config.ARGB_8888);
			dragItemView.draw(new Canvas(dragBitmap));
			// The adapter keeps the dragged item's place empty.
			((ItemMoveListener) getAdapter()).setSelectedPosition(dragPosition);
			// Posted, not run at once, so a release or cancel before it runs removes it and
			// nothing is lifted.
			handler.post(startRunnable);
		}
	}

	/** Shows bitmap under the finger, which is at (x, y). */
	void createDragImage(Bitmap bitmap, int x, int y) {
		dragImage = bitmap;
		moveX = x;
		moveY = y;
		// The pager and the sliding menu leave the finger to the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
	}

	/**
	 * Slides each tile between the two positions from the place its item had before the dragged
	 * item moved from oldPosition to newPosition.
	 */
	void animateReorder(int oldPosition, int newPosition) {
		reorderPending = false;
		ArrayList<Animator> animators = new ArrayList<Animator>();
		// After a move from oldPosition to newPosition, each tile in between holds the item of its
		// neighbour one step toward newPosition. So each tile starts at that neighbour's place and
		// slides to zero: moving 2 to 5 starts tiles 2, 3 and 4 at the places of tiles 3, 4 and 5.
		int step = newPosition > oldPosition ? 1 : -1;
		for (int position = oldPosition; position != newPosition; position += step) {
			View view = getChildAt(position - getFirstVisiblePosition());
			View from = getChildAt(position + step - getFirstVisiblePosition());
			// getChildAt gives null for tiles scrolled out of view; those change without sliding.
			if (view != null && from != null) {
				animators.add(ObjectAnimator.ofFloat(view, "translationX",
						from.getLeft() - view.getLeft(), 0));
				animators.add(ObjectAnimator.ofFloat(view, "translationY",
						from.getTop() - view.getTop(), 0));
			}
		}
		if (animators.isEmpty()) {
			return;
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators);
		set.setDuration(300);
		set.addListener(new DragAnimatorListener(this));
		set.start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// Recorded before super handles the event, so a long press the grid reports later
			// finds dragPosition and dragItemView already set.
			dragPosition = pointToPosition(downX, downY);
			dragItemView = null;
			if (dragPosition != INVALID_POSITION) {
				dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
				// Keeps the grab point: a tile grabbed at 30,40 inside it, with the finger at
				// 200,500, is drawn by dispatchDraw with its corner at 170,460.
				offsetX = downX - dragItemView.getLeft();
				offsetY = downY - dragItemView.getTop();
			}
			// A quarter and three quarters of the grid height, recomputed on each press; for an
			// 800-pixel grid these are 200 and 600.
			upScrollBorder = getHeight() / 4;
			downScrollBorder = getHeight() * 3 / 4;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// Checked after super, so the grid has finished with the gesture. Clearing dragItemView
		// makes a later setCanCreateImage(true) lift nothing.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			handler.removeCallbacks(startRunnable);
			dragItemView = null;
		}
		return handled;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Until a lift has started, ordinary scrolling and clicks apply.
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveX = (int) ev.getX();
			moveY = (int) ev.getY();
			invalidate();
			moveItem(moveX, moveY);
			// Removing first keeps at most one scrollRunnable queued, however fast moves arrive.
			handler.removeCallbacks(scrollRunnable);
			handler.post(scrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			dragImage = null;
			handler.removeCallbacks(scrollRunnable);
			((ItemMoveListener) getAdapter()).setSelectedPosition(-1);
			invalidate();
			break;
		default:
			break;
		}
		// Every event of a drag is consumed, so the grid neither scrolls nor clicks meanwhile.
		return true;
	}

	/** Moves the dragged item to the tile under (x, y); the tiles slide before the next frame. */
	private void moveItem(int x, int y) {
		int target = pointToPosition(x, y);
		// A new move waits until the slide of the previous one has ended and its frame has passed.
		if (target == INVALID_POSITION || target == dragPosition || !animationFinished
				|| reorderPending) {
			return;
		}
		reorderPending = true;
		ItemMoveListener adapter = (ItemMoveListener) getAdapter();
		adapter.moveItem(dragPosition, target);
		// The empty place follows the item to target.
		adapter.setSelectedPosition(target);
		ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer, target));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, so the image lies over the tiles.
		if (dragImage != null) {
			canvas.drawBitmap(dragImage, moveX - offsetX, moveY - offsetY, null);
		}
	}
}
