/*
 * Handles the confirm click of the add-quick-launch dialog. It trims the name and address, checks
 * them, then either passes the entry to DialogHelper.showWebPageDialog when the network is up or
 * stores it directly with a fixed drawable string. A failed check before the duplicate test leaves
 * the dialog open.
 */
package com.veltafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.model.Config;

/**
 * 添加快速启动
 * 
 */
class AddQuickLaunchListener implements View.OnClickListener {
    private final EditText nameInput;
    private final EditText urlInput;
    private final Context context;
    private final Dialog dialog;

    /**
     * 构建一个添加快速启动的监听器
     * 
     * @param nameInput
     *            表示快速启动名称的文本编辑框
     * @param urlInput
     *            表示快速启动地址的文本编辑框
     * @param dialog
     *            表示当前的弹出框
     */
    AddQuickLaunchListener(EditText nameInput, EditText urlInput, Context context, Dialog dialog) {
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();
        if (name.length() > 0 && url.length() > 0) {
            if (URLUtil.isNetworkUrl(url)) {
                QuickLaunchDao dao = new QuickLaunchDao(AppDatabaseHelper.getInstance(context));
                // 已存在
                boolean isExists = dao.exists(url);
                if (!isExists) {
                    // The dialog closes once the address is known to be new, before the capacity
                    // check, so a full list is reported with it already closed.
                    dialog.dismiss();
                    boolean isFull = dao.isFull();
                    if (!isFull) {
                        // 将数据插入到数据表中
                        // 网络可用时交由DialogHelper处理，否则使用默认图标直接添加
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            DialogHelper.showWebPageDialog(url, name, context, dao);
                        } else {
                            // Offline path: the drawable string goes in as name, the entered name
                            // as path and the address as description.
                            Config info = new Config();
                            String resourcePath = "drawable://2130837757";
                            info.setName(resourcePath);
                            info.setPath(name);
                            info.setDescription(url);
                            // Rows matched by deleteByWebsite("quicklaunchAdd") go before the
                            // insert; insertDefault runs only after a successful insert, and a
                            // failed insert shows nothing.
                            dao.deleteByWebsite("quicklaunchAdd");
                            boolean isInsertSuccess = dao.insert(info);
                            if (isInsertSuccess) {
                                dao.insertDefault(context);
                                ToastUtil.makeToast(context, "添加到首屏成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        ToastUtil.makeToast(context, "当前数目已达到最大值", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    ToastUtil.makeToast(context, "该快速启动已经存在", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtil.makeToast(context, "网址输入不规范", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.makeToast(context, "名称或网址不能为空", Toast.LENGTH_SHORT).show();

        }
    }
}
