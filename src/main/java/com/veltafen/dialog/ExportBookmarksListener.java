/*
 * Closes the export dialog and writes the given bookmark list with
 * BookmarkXmlHelper.writeBookmarks. An empty list skips the write and only shows a toast saying
 * the bookmark count is 0.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.browser.utils.BookmarkXmlHelper;

import java.util.ArrayList;

/**
 *  导出书签到本地
 * 
 */
class ExportBookmarksListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ArrayList bookmarks;
    private final Context context;

    /**
     * 构建一个导出书签的监听器
     * 
     * @param dialog
     *            表示当前的弹出框
     * @param bookmarks
     *            需要导出的所有书签数据源
     */
    ExportBookmarksListener(Dialog dialog, ArrayList bookmarks, Context context) {
        this.dialog = dialog;
        this.bookmarks = bookmarks;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The dismiss comes before any check, so every outcome, including an empty list or an
        // exception, is reported with the dialog closed.
        dialog.dismiss();

        if (bookmarks.size() > 0) {
            try {
                // A false result shows nothing; an exception is logged and shows a failure
                // message.
                boolean result = BookmarkXmlHelper.writeBookmarks(bookmarks, context);
                // Success shows two toasts: a short success message, then a long one naming the
                // directory AppDirectories.getInstance(context).filesDir.
                if (result) {
                    ToastUtil.makeToast(context, "导出成功", Toast.LENGTH_SHORT).show();
                    ToastUtil
                            .makeToast(
                            		context,
                                    "保存目录为："
                                            + AppDirectories.getInstance(context)
                                                    .filesDir, Toast.LENGTH_LONG)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.makeToast(context, "导出失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.makeToast(context, "当前书签个数为0", Toast.LENGTH_SHORT).show();
        }
    }
}
