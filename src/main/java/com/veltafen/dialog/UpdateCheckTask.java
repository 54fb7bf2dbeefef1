package com.veltafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.veltafen.browser.update.UpdateChecker;
import com.veltafen.browser.utils.AppConfig;

/**
 * 检查升级
 * 
 */
class UpdateCheckTask implements Runnable {
    private final UpdateChecker info;
    private final AppConfig settings;
    private final Dialog dialog;
    private final Context context;

    /**
     * 构建一个检查升级的任务
     * 
     * @param info
     *            检查升级类的实例
     * @param settings
     *            设置类的实例
     * @param dialog
     *            初始化时需要显示的弹出框
     * @param context
     *            应用环境
     */
    UpdateCheckTask(UpdateChecker info, AppConfig settings, Dialog dialog, Context context) {

        this.info = info;
        this.settings = settings;
        this.dialog = dialog;
        this.context = context;
    }

    /**
     * Must run on a thread without a Looper, because Looper.prepare throws when one already
     * exists.
     */
    @Override
    public void run() {
        // 1.在新的线程中刷新UI，就需要在线程中创建Looper对象
        Looper.prepare();

        boolean prompted = false;
        try {
            // Both branches record the check time and dismiss the progress dialog. Only the update
            // branch sets the new-update flag.
            if (info.isUpdateAvailable()) {
                // 【1.3】保存上一次检查的时间戳
                settings.setLastCheckUpdate(System.currentTimeMillis());

                // 【1.4】有新的版本时，需要给用户一个提示
                settings.setHasNewUpdate(true);

                // 【2.1】释放“检查是否升级”的弹出框
                dialog.dismiss();

                // 如果有新的版本，就弹出对话框告诉用户
                DialogHelper.showUpdateDialog(context, info);
                prompted = true;
            } else {
                // 【2.1】释放“检查是否升级”的弹出框
                dialog.dismiss();

                // 【1.3】保存上一次检查的时间戳
                settings.setLastCheckUpdate(System.currentTimeMillis());

                // 【2.2】没有新的版本时，弹出一个Toast提示用户当前已是最新版本
                ((Activity) context).runOnUiThread(new LatestVersionToast(this, context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Looper.loop blocks this thread until its Looper is quit. Exceptions above are only
        // logged. Only the update dialog and its clicks use this Looper: dismissing it quits the
        // Looper, and without it the Looper is quit first and loop() returns at once.
        if (!prompted) {
            Looper.myLooper().quit();
        }
        Looper.loop();
    }
}
