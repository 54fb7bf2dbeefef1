/*
 * When the edit field gains focus, selects the file name up to its last dot, so the extension
 * stays when the user types over the selection.
 */
package com.veltafen.browser.activity;

import android.view.View;
import android.widget.EditText;

class FileNameFocusListener implements View.OnFocusChangeListener {
    final DownloadDialogTask parent;
    private final EditText nameField;

    FileNameFocusListener(DownloadDialogTask parent, EditText nameField) {
        this.parent = parent;
        this.nameField = nameField;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String name = nameField.getText().toString();
            // Worked example: "game.apk" gives end 4 and selects "game"; "readme" gives -1, so all
            // 6 characters are selected.
            int end = name.lastIndexOf(".");
            // select the name without its extension, or all of it when there is none
            nameField.setSelection(0, end >= 0 ? end : name.length());
            nameField.setSelectAllOnFocus(true);
            nameField.setSelected(true);
        }
    }
}
