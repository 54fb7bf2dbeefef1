/*
 * Creates a SlidingMenu in onCreate and makes it the activity's root view when setContentView is
 * called, with the given layout inflated into the menu's content frame. The field is null until
 * onCreate's super call has run, so setContentView and setBehindContentView must come after it.
 * The other methods forward to the menu.
 */
package com.veltafen.slidingmenu.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veltafen.slidingmenu.ui.SlidingMenu;

/**
 * FragmentActivity whose content lies above a left SlidingMenu. setContentView puts the layout
 * above the menu and setBehindContentView puts a layout into the menu. Both are in the activity's
 * view tree at once, so fragments can be added to containers in either.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(layoutResID);
		super.setContentView(slidingMenu);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Opens the menu when it is closed and closes it when it is open. */
	public void toggle() {
		slidingMenu.toggle();
	}

	/** Closes the menu. */
	public void showContent() {
		slidingMenu.showContent();
	}
}
