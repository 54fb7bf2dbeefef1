/*
 * Handles a long press on the address field. When the field holds text, a copy popup for that text
 * opens; when it is empty, a paste popup opens only if the clipboard has content. Both popups hang
 * from the field's horizontal middle, shifted up by half its height.
 */
package com.veltafen.browser.home;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.veltafen.browser.view.CopyPopupWindow;
import com.veltafen.browser.view.PasteMenuPopup;

/**
 * 地址栏长按监听
 */
class AddressLongClickListener implements View.OnLongClickListener {
	final BrowserHomeFragment owner;

	AddressLongClickListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onLongClick(View v) {
		String url = owner.etUrl.getText().toString().trim();

		if (!TextUtils.isEmpty(url)) {
			CopyPopupWindow copyPopup = new CopyPopupWindow(owner.activity,
				url, owner);
			copyPopup.showAsDropDown(owner.etUrl, owner.etUrl.getWidth() / 2, -owner.etUrl.getHeight() / 2);
		} else {
			boolean hasClip;
			// Newer platforms ask the content clipboard whether a primary clip exists; the older
			// clipboard only exposes text, so null or whitespace-only text counts as no clip.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				hasClip = ((ClipboardManager) owner.activity
					.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip();
			} else {
				// 剪贴板为空时getText()返回null
				CharSequence clipText = ((android.text.ClipboardManager) owner.activity
					.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
				hasClip = clipText != null && !TextUtils.isEmpty(clipText.toString().trim());
			}
			if (hasClip) {
				PasteMenuPopup pastePopup = new PasteMenuPopup(owner.activity, owner.etUrl,
					owner);
				pastePopup.showAsDropDown(owner.etUrl, owner.etUrl.getWidth() / 2, -owner.etUrl.getHeight() / 2);
			}
		}
		// Returns true on every path, so the press is consumed even when no popup is shown.
		return true;
	}
}
