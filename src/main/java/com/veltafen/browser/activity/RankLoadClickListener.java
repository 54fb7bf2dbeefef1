/*
 * Reloads the ranking list on a click. It shows a loading toast, sets loadingRank to true, and
 * runs AppListLoadTask on a URL that asks for page 1, sized to hold every page loaded so far.
 */
package com.veltafen.browser.activity;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.veltafen.dialog.ToastUtil;

import java.util.concurrent.Executors;

class RankLoadClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    RankLoadClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.makeToast(activity, "正在努力加载中…", Toast.LENGTH_SHORT).show();
        activity.loadingRank = true;
        // executeOnExecutor exists only from API 11, so older devices fall back to plain execute
        // with the same URL.
        if (Build.VERSION.SDK_INT >= 11) {
            AppListLoadTask task = new AppListLoadTask(activity);
            task.executeOnExecutor(Executors.newCachedThreadPool(),
                    activity.rankUrlPrefix + "1&perPageCount="
                            + activity.rankPageNumber * 15);
        } else {
            AppListLoadTask task = new AppListLoadTask(activity);
            task.execute(activity.rankUrlPrefix + "1&perPageCount="
                    + activity.rankPageNumber * 15);
        }
    }
}
