/*
 * Calls ShortcutHelper.createShortcut with the activity, name and icon resources, then shows a
 * short toast, which appears whenever that call returns without throwing.
 */
package com.veltafen.ui.dialog;

import android.widget.Toast;

import com.veltafen.browser.activity.SystemSettingsActivity;
import com.veltafen.common.util.ShortcutHelper;
import com.veltafen.dialog.ToastUtil;

/**
 * The settings screen's "create desktop shortcut" row: makes the shortcut and tells the user.
 */
public class DesktopShortcutCreator {

	public static void create(SystemSettingsActivity activity, int nameRes, int iconRes) {
		ShortcutHelper.createShortcut(activity, nameRes, iconRes);
		ToastUtil.makeToast(activity, "已创建桌面快捷方式", Toast.LENGTH_SHORT).show();
	}
}
