/*
 * Handles the confirm click of the bookmark edit dialog. Once the trimmed name and address pass
 * the empty and http/https checks, it dismisses the dialog, writes the inputs into the given
 * Record and saves it with BookmarkDao.updateBookmark. The adapter is refreshed and a success
 * toast shown only when the update succeeds; a failed update shows nothing.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.veltafen.browser.adapter.BookmarkListAdapter;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.BookmarkDao;
import com.veltafen.browser.model.Record;

/**
 * 书签修改项中的确定按钮被点击后触发的监听器
 * 
 */
class BookmarkEditClickListener implements View.OnClickListener {
    private final EditText nameInput;
    private final EditText urlInput;
    private final Context context;
    private final Dialog dialog;
    private final Record bookmark;
    private final BookmarkListAdapter adapter;

    /**
     * 构建一个书签修改监听器
     * 
     * @param nameInput
     *            表示书签名称的文本编辑框
     * @param urlInput
     *            表示书签地址的文本编辑框
     * @param dialog
     *            表示当前的弹出框
     * @param bookmark
     *            表示当前的书签对象
     * @param adapter
     *            表示当前的书签适配器对象
     */
    BookmarkEditClickListener(EditText nameInput, EditText urlInput, Context context,
                              Dialog dialog, Record bookmark, BookmarkListAdapter adapter) {
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.context = context;
        this.dialog = dialog;
        this.bookmark = bookmark;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();

        if (name.length() > 0 && url.length() > 0) {
            if (URLUtil.isNetworkUrl(url)) {
                BookmarkDao dao = new BookmarkDao(AppDatabaseHelper.getInstance(context));
                dialog.dismiss();
                // The name text is stored with setUrl and the address text with setSummary; the
                // title is set back to its own value, so it stays unchanged.
                bookmark.setUrl(name);
                bookmark.setTitle(bookmark.getTitle());
                bookmark.setSummary(url);

                boolean isUpdateSuccess = dao.updateBookmark(bookmark);
                if (isUpdateSuccess) {
                    adapter.notifyDataSetChanged();
                    ToastUtil.makeToast(context, "修改成功", Toast.LENGTH_SHORT).show();
                    // The context is cast to Activity to hide the keyboard, so the listener must
                    // be built with an Activity context.
                    SystemUtil.hideKeyboard((Activity) context);
                }
            } else {
                ToastUtil.makeToast(context, "网址输入不规范", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.makeToast(context, "名称或网址不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
