/*
 * Acts on a tap on a downloaded file's name. If the file is still on disk and its AppInfo url
 * names an installed package, a dialog shows the stored and installed versions and offers to
 * launch the app or open the file. Otherwise an existing file is opened directly through
 * FileOpener. If the file is gone, a toast reports it, the group is dropped from the adapter's two
 * parallel lists and the list is refreshed.
 */
package com.veltafen.browser.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.browser.download.AppInfo;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.FileOpener;
import com.veltafen.dialog.PackageHelper;
import com.veltafen.dialog.ToastUtil;

import java.io.File;

class DownloadItemClickListener implements View.OnClickListener {

    final DownloadExpandableAdapter owner;

    private final AppInfo fileInfo;

    /**
     * Group index captured when the row was bound; it is used only to remove the entry when the
     * file is missing.
     */
    private final int groupPosition;

    DownloadItemClickListener(DownloadExpandableAdapter owner, AppInfo fileInfo, int groupPosition) {
        this.owner = owner;
        this.fileInfo = fileInfo;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {

        String filePath = fileInfo.getPath();
        File file = new File(filePath);
        if (file.exists()) {
            // The AppInfo url is used as a package name here, and the null check keeps
            // PackageHelper from receiving null.
            if (fileInfo.getUrl() != null && PackageHelper.isPackageInstalled(owner.activity, fileInfo.getUrl())) {
                Dialog dialog = new Dialog(owner.activity, R.style.CustomAlertDialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                // Inflated through the adapter's shared inflater with no parent, since the dialog
                // hosts the layout.
                View layout = owner.inflater.inflate(R.layout.download_item_clicked_dialog, null);
                LinearLayout container = (LinearLayout) layout.findViewById(R.id.download_item_clicked_container);
                TextView titleView = (TextView) layout.findViewById(R.id.download_item_clicked_dialog_title);
                TextView currentVerTxt = (TextView) layout.findViewById(R.id.download_item_clicked_current_version);
                TextView installedVerTxt = (TextView) layout.findViewById(R.id.download_item_clicked_installed_version);
                TextView openWithBtn = (TextView) layout.findViewById(R.id.download_item_clicked_dialog_open_with);
                TextView manageBtn = (TextView) layout.findViewById(R.id.download_item_clicked_dialog_manage);

                if (AppConfig.getInstance(owner.activity).isNightMode()) {
                    container.setBackgroundColor(owner.activity.getResources().getColor(R.color.night_mode_round_bg));
                    titleView.setTextColor(owner.activity.getResources().getColor(R.color.night_mode_dialog_title_color));
                    currentVerTxt.setTextColor(owner.activity.getResources().getColor(R.color.light_default_text_color));
                    installedVerTxt.setTextColor(owner.activity.getResources().getColor(R.color.light_default_text_color));
                    openWithBtn.setBackgroundResource(R.drawable.alert_button_selector);
                    openWithBtn.setTextColor(owner.activity.getResources().getColor(R.color.sys_setting_txt_color));
                    manageBtn.setBackgroundResource(R.drawable.alert_button_selector);
                    manageBtn.setTextColor(owner.activity.getResources().getColor(R.color.sys_setting_txt_color));
                }

                // The current-version line shows fileInfo.getFileName(), while the installed line
                // asks PackageHelper for the version using the url as the package name.
                currentVerTxt.setText("当前版本号：" + fileInfo.getFileName());
                installedVerTxt.setText("已安装的版本号：" + PackageHelper.getVersionName(fileInfo.getUrl(), owner.activity));
                // Launching goes through OpenWithClickListener and opening through
                // OpenFileClickListener; both close this dialog first.
                openWithBtn.setOnClickListener(new OpenWithClickListener(this, dialog, fileInfo));
                manageBtn.setOnClickListener(new OpenFileClickListener(this, dialog, filePath));

                DialogHelper.showCenteredDialog(dialog, layout, owner.activity);

            } else {
                // Files without a url, or whose package is not installed, are opened directly;
                // startActivity throws ActivityNotFoundException if no app handles the intent.
                Intent intent = FileOpener.createOpenIntent(filePath);
                owner.activity.startActivity(intent);
            }

        } else {
            ToastUtil.makeToast(owner.activity, "该文件已被删除", Toast.LENGTH_SHORT).show();
            // The stored position comes from the last bind. Removing an entry and its children
            // shifts later groups down, and notifyDataSetChanged rebinds them with new positions.
            owner.fileItems.remove(groupPosition);
            owner.childLists.remove(groupPosition);
            owner.notifyDataSetChanged();
        }
    }
}
