/*
 * Handles the ranking list's pull gestures with AppListLoadTask. Pull-down sets loadingRank to
 * true and fetches everything loaded so far, from page 1, in one request. Pull-up sets it to
 * false, advances rankPageNumber and asks for just that page of 15. The flag is shared state on
 * the activity and is always set before the task starts.
 */
package com.veltafen.browser.activity;

import android.os.Build;

import com.veltafen.pullrefresh.ui.OnRefreshListener;
import com.veltafen.pullrefresh.ui.PullToRefreshBase;

import java.util.concurrent.Executors;

class RankPullListener implements OnRefreshListener {
    final DownloadActivity activity;

    RankPullListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Marks this request as a full reload rather than an appended page, and is set before the
        // task starts.
        activity.loadingRank = true;
        // The version check mirrors the load button: executeOnExecutor is used where it exists,
        // and execute is used otherwise.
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

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.loadingRank = false;
        // Incremented before the URL is built, so if the number was 2 the request is for page 3
        // with 15 entries.
        activity.rankPageNumber += 1;
        if (Build.VERSION.SDK_INT >= 11) {
            AppListLoadTask task = new AppListLoadTask(activity);
            task.executeOnExecutor(Executors.newCachedThreadPool(),
                    activity.rankUrlPrefix + activity.rankPageNumber
                            + "&perPageCount=15");
        } else {
            AppListLoadTask task = new AppListLoadTask(activity);
            task.execute(activity.rankUrlPrefix + activity.rankPageNumber
                    + "&perPageCount=15");
        }
    }
}
