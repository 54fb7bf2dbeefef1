/*
 * Decides what the launch screen does. On first use it stores timestamps, starts a resource
 * service, creates both databases and after one second runs a guide task. Later launches show the
 * loading layout again only when more than two hours have passed since it was last shown, then run
 * a main task after half a second. Otherwise MainActivity opens at once and this activity
 * finishes.
 */
package com.veltafen.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.mobstat.StatService;
import com.veltafen.browser.R;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.download.DownloadDbHelper;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.browser.utils.HandleGameResService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StartActivity extends Activity {
    private AppConfig appSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appSettings = AppConfig.getInstance(this);

        if (appSettings.isFirstUse()){
            setContentView(R.layout.loading);
            //设置第一次标志为false
            appSettings.setFirstUse(false);
            //获取显示启动界面的时间戳
            long curTime = System.currentTimeMillis();
            appSettings.setShowStartActivity(curTime);
            //设置网址的最后更新时间戳为现在
            appSettings.setUpdateWebSiteView(System.currentTimeMillis());
            //进入界面时启动资源处理服务
            Intent getWebsiteResIntent = new Intent(this,HandleGameResService.class);
            startService(getWebsiteResIntent);

            //创建初始化数据库
            AppDatabaseHelper helper = AppDatabaseHelper.getInstance(this);
            // Asking for a readable database makes each helper create or upgrade its database file
            // now, ahead of first use.
            helper.getReadableDatabase();
            DownloadDbHelper dbHelper = DownloadDbHelper.getInstance(this);
            dbHelper.getReadableDatabase();

            // A one-thread scheduler runs the task after 1000 ms. shutdown stops new submissions,
            // but by default the already scheduled delayed task still runs.
            ScheduledExecutorService exeService = Executors.newScheduledThreadPool(1);
            exeService.schedule(new GuideLaunchTask(StartActivity.this),1000, TimeUnit.MILLISECONDS);
            exeService.shutdown();
        }else {
            /*
                     * 获取上次显示启动界面的时间
                     * 超过2个小时的间隔再显示启动界面
                     */
           long curTime = System.currentTimeMillis();
            // 7200000 ms is two hours. For example, if the screen was last shown 3 hours ago the
            // difference is 10800000, so the loading layout is shown again.
            if (curTime - appSettings.getShowStartActivity() > 7200000L){

                 setContentView(R.layout.loading);
                /*
                 * 记录显示启动界面的时间
                 */
                appSettings.setShowStartActivity(System.currentTimeMillis());

                ScheduledExecutorService exeService = Executors.newScheduledThreadPool(1);
                exeService.schedule(new MainLaunchTask(StartActivity.this),500, TimeUnit.MILLISECONDS);
                exeService.shutdown();

            }else{
                // Within the two-hour window the splash is skipped: MainActivity starts directly
                // and finish removes this screen from the back stack.
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode ==  KeyEvent.KEYCODE_BACK){
            // Back skips super.onKeyDown and is reported as unhandled, so the default back
            // handling is not started from here while the splash waits for its task.
            handled = false;
        }else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
