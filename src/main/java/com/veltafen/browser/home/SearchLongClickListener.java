/*
 * Handles a long press on the search field: with text present it offers a copy popup, otherwise it
 * offers a paste popup when the clipboard appears to hold something.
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

class SearchLongClickListener implements View.OnLongClickListener {
	
	final BrowserHomeFragment owner;
	SearchLongClickListener(BrowserHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onLongClick(View v) {
		String text = owner.etSearch.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			CopyPopupWindow copyPopup = new CopyPopupWindow(owner.activity, text, owner);
			// The offsets place the popup half the field's width to the right of, and half its
			// height above, the default drop-down position.
			copyPopup.showAsDropDown(owner.etSearch, owner.etSearch.getWidth()/2, -owner.etSearch.getHeight()/2);
			// This branch reports the press as unconsumed; every other path returns true.
			return false;
		}else{
			boolean hasText = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clip = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
				// On Honeycomb and later any primary clip counts, even one without text; older
				// releases require non-blank clipboard text.
				hasText = clip.hasPrimaryClip();
			}else {
				android.text.ClipboardManager copy = (android.text.ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
				CharSequence clipText = copy.getText();
				if(clipText != null && !TextUtils.isEmpty(clipText.toString().trim()))
					hasText = true;
			}
			if(hasText){
				PasteMenuPopup menuPopup = new PasteMenuPopup(owner.activity, owner.etSearch, owner);
				menuPopup.showAsDropDown(owner.etSearch, owner.etSearch.getWidth()/2, -owner.etSearch.getHeight()/2);
			}
		}
		return true;
	}
}
