/*
 * Builds two intents: an outer broadcast carrying the name, the icon and the duplicate flag, and
 * an inner launch intent that the shortcut fires when tapped. The launcher, not this code, decides
 * whether the shortcut is added.
 */
package com.veltafen.common.util;

import android.app.Activity;
import android.content.Intent;

import com.veltafen.browser.activity.StartActivity;

/**
 * Puts a launcher shortcut to the app on the home screen through the launcher's
 * INSTALL_SHORTCUT broadcast.
 */
public class ShortcutHelper {

	/**
	 * The shortcut opens StartActivity like the launcher icon. "duplicate" false asks the launcher
	 * not to add a second one with the same name.
	 */
	public static void createShortcut(Activity activity, int nameRes, int iconRes) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(nameRes));
		shortcut.putExtra("duplicate", false);
		// ACTION_MAIN with CATEGORY_LAUNCHER matches the app's own launcher entry.
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setClass(activity, StartActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, iconRes));
		activity.sendBroadcast(shortcut);
	}
}
