/*
 * Opens a delete confirmation dialog for one downloaded file when its row is tapped. The dialog is
 * inflated from delete_file_dialog, restyled for night mode, then labelled and wired. The cancel
 * button gets a DismissDialogClickListener; the confirm button gets a DeleteFileListener holding
 * the dialog, the file and its group position. A new dialog is built on every tap.
 */
package com.veltafen.browser.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.download.AppInfo;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;

class DeleteDialogClickListener implements View.OnClickListener {

    final DownloadExpandableAdapter owner;

    private final AppInfo fileInfo;

    private final int position;

    DeleteDialogClickListener(DownloadExpandableAdapter owner, AppInfo fileInfo, int position) {
        this.owner = owner;
        this.fileInfo = fileInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(owner.activity, R.style.CustomAlertDialog);
        // The back key and a touch outside both close the dialog without deleting anything.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(owner.activity);
        // Inflated with no parent because the dialog only becomes its host when DialogHelper shows
        // it.
        View layout = inflater.inflate(R.layout.delete_file_dialog, null);

        LinearLayout container = (LinearLayout) layout.findViewById(R.id.delete_file_dialog_container);
        TextView titleView = (TextView) layout.findViewById(R.id.delete_file_dialog_title);
        TextView dividerOne = (TextView) layout.findViewById(R.id.delete_file_dialog_divider_one);
        TextView cancelBtn = (TextView) layout.findViewById(R.id.delete_file_dialog_cancel);
        TextView dividerTwo = (TextView) layout.findViewById(R.id.delete_file_dialog_divider_two);
        TextView confirmBtn = (TextView) layout.findViewById(R.id.delete_file_dialog_confirm);

        if (AppConfig.getInstance(owner.activity).isNightMode()) {
            container.setBackgroundColor(owner.activity.getResources().getColor(R.color.night_mode_round_bg));
            titleView.setBackgroundColor(owner.activity.getResources().getColor(R.color.night_mode_title_bg));
            titleView.setTextColor(owner.activity.getResources().getColor(R.color.night_mode_dialog_title_color));
            // Divider colour is grey 0xAA at alpha 0x30, that is 48 of 255 or about 19 percent
            // opacity.
            dividerOne.setBackgroundColor(Color.argb(0x30, 0xAA, 0xAA, 0xAA));
            cancelBtn.setBackgroundResource(R.drawable.alert_button_selector);
            cancelBtn.setTextColor(owner.activity.getResources().getColor(R.color.night_mode_dialog_title_color));
            dividerTwo.setBackgroundColor(Color.argb(0x30, 0xAA, 0xAA, 0xAA));
            confirmBtn.setBackgroundResource(R.drawable.visit_button_bg);
            confirmBtn.setTextColor(owner.activity.getResources().getColor(R.color.night_mode_dialog_title_color));
        }

        titleView.setText("确定要删除吗？");
        cancelBtn.setText("取消");
        confirmBtn.setText("确定");

        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_aler, 0, 0, 0);

        // Both button listeners get the same Dialog instance, so either one can close it.
        cancelBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));
        // The position is the group index captured when the row was bound, passed on unchanged.
        confirmBtn.setOnClickListener(new DeleteFileListener(this, dialog, fileInfo, position));

        DialogHelper.showCenteredDialog(dialog, layout, owner.activity);

    }
}
