/*
 * Handles the two items of PasteMenuPopup. It dismisses the popup, then either pastes the
 * clipboard text into the target view or hands that text to the host fragment to load. The
 * keyboard is hidden last for every click.
 */
package com.veltafen.browser.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.veltafen.browser.R;
import com.veltafen.dialog.SystemUtil;

class PasteMenuClickListener implements View.OnClickListener
{
    final PasteMenuPopup popup;

    PasteMenuClickListener(PasteMenuPopup popup)
    {
        this.popup = popup;
    }

    public void onClick(View view)
    {
        this.popup.dismiss();
        switch (view.getId())
        {
            case R.id.paste_menu_text:
                // CustomAutoCompleteTextView is tested before EditText, and its branch ends with
                // break, so it never falls through to the plain EditText handling.
                if ((this.popup.target instanceof CustomAutoCompleteTextView))
                {
                    ((CustomAutoCompleteTextView) this.popup.target).setText(SystemUtil.pasteFromClipboard((Activity) this.popup.context));
                    this.popup.listener.setSearchMode(1);
                    break;
                }
                if ((this.popup.target instanceof EditText))
                    ((EditText) this.popup.target).setText(SystemUtil.pasteFromClipboard((Activity) this.popup.context));
                break;
            case R.id.paste_menu_go:
                if ((this.popup.target instanceof CustomAutoCompleteTextView))
                {
                    // For the address field, go loads the clipboard text without writing it into
                    // the field.
                    this.popup.listener.loadUrl(SystemUtil.pasteFromClipboard((Activity) this.popup.context));
                    break;
                }
                if ((this.popup.target instanceof EditText))
                {
                    ((EditText) this.popup.target).setText(SystemUtil.pasteFromClipboard((Activity) this.popup.context));
                    // The clipboard is read twice here, once to fill the field and once to load.
                    this.popup.listener.loadUrl(SystemUtil.pasteFromClipboard((Activity) this.popup.context));
                }
                break;
        }
        // This runs for any clicked id, including ids that match no case.
        SystemUtil.hideKeyboard((Activity) this.popup.context);
    }
}
