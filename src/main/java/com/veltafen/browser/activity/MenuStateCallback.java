/*
 * Contract for a component that reports whether its menu is enabled and open, and that receives
 * configuration changes.
 */
package com.veltafen.browser.activity;

import android.content.res.Configuration;

public abstract interface MenuStateCallback {
	public abstract boolean isMenuEnabled();

	public abstract boolean isMenuOpen();

	public abstract void onConfigurationChanged(Configuration paramConfiguration);
}
