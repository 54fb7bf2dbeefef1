/*
 * A ViewPager whose paging can be turned off by page. On page index 2 it neither intercepts nor
 * handles touches. On page 1, while setHeldSecondView(true) is in effect, it stops paging and asks
 * its parent not to intercept, so the touch stays with the page content. On every other page it
 * behaves like a normal ViewPager.
 */
package com.veltafen.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private boolean heldSecondView;
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean isIntercept=false;
		// Any exception from the base touch handling is swallowed here, and the event is then
		// reported as not intercepted.
		try {
			if(getCurrentItem()!=2){
				if(getCurrentItem()==1&&heldSecondView){
					getParent().requestDisallowInterceptTouchEvent(true);
				}else{
					isIntercept= super.onInterceptTouchEvent(event);
				}
			}
		} catch (Exception ex) {
		}
		return isIntercept;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled=false;
		try {
			if(getCurrentItem()!=2){
				if(getCurrentItem()==1&&heldSecondView){
					getParent().requestDisallowInterceptTouchEvent(true);
				}else{
					handled=super.onTouchEvent(event);
				}
			}
		} catch (Exception ex) {
		}
		return handled;
	}
	/**
	 * Read by both touch methods on every event, so a change takes effect from the next touch.
	 */
	public void setHeldSecondView(boolean held) {
		heldSecondView=held;
		
	}

}
