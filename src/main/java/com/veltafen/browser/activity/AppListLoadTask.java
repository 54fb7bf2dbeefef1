/*
 * Loads an app ranking list in the background and merges it into DownloadActivity's rank list.
 * doInBackground passes the URL in params[0] to parseAppList. That method fetches JSON only when
 * the network is available and turns each "result" entry into a RankedApp. onPostExecute hands the
 * list, or null on any failure, to showAppList. showAppList replaces or appends to
 * activity.rankItems depending on activity.loadingRank, then refreshes the adapter and the
 * pull-to-refresh state.
 */
package com.veltafen.browser.activity;

import android.os.AsyncTask;

import com.veltafen.browser.model.RankedApp;
import com.veltafen.dialog.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用列表加载任务
 */
class AppListLoadTask extends AsyncTask {
	
	/**
	 * Owning screen whose rank list, adapter, refresh view and paging fields this task reads and
	 * writes.
	 */
	final DownloadActivity activity;

	AppListLoadTask(DownloadActivity parent) {
		this.activity = parent;
	}
	
	/**
	 * 从服务器解析应用列表数据
	 */
	protected ArrayList parseAppList(String... params) {
		// Null is returned when offline, when the request yields nothing, when "code" is not "1",
		// or when any expected key is missing, since getString throws and the catch only prints
		// it.
		try {
			String jsonData = null;
			if (NetworkUtils.isNetworkAvailable(activity)) {
				jsonData = NetworkUtils.httpGet(params[0]);
			}
			if (jsonData != null) {
				JSONObject jsonObj = new JSONObject(jsonData);
				// Only the exact string "1" counts as success; any other code falls through to the
				// null return.
				if (jsonObj.getString("code").equals("1")) {
					JSONArray jsonArray = jsonObj.getJSONArray("result");
					ArrayList appList = new ArrayList();
					int arraySize = jsonArray.length();
					for (int i = 0; i < arraySize; ++i) {
						JSONObject appObj = jsonArray.getJSONObject(i);
						RankedApp appInfo = new RankedApp();
						appInfo.setName(appObj.getString("name"));
						appInfo.setIconUrl(appObj.getString("iconUrl"));
						appInfo.setCategory(appObj.getString("classname"));
						appInfo.setDownloadCount(appObj.getString("downsum"));
						appInfo.setDownloadUrl(appObj.getString("downUrl"));
						appList.add(appInfo);
					}
					return appList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 显示应用列表
	 */
	protected void showAppList(ArrayList result) {
		// hasMoreData stays false when result is null, so a failed load turns off further paging.
		super.onPostExecute(result);
		boolean hasMoreData = false;
		// In this branch the whole list is replaced with the result. For example, with
		// rankPageNumber 2 a result of 30 or more items sets hasMoreData.
		if (activity.loadingRank) {
			if (result != null) {
				hasMoreData = result.size() >= activity.rankPageNumber
						* 15;
				activity.rankItems.clear();
				activity.rankItems.addAll(result);
			}
		} else {
			// Here the result is appended instead, and a batch of 15 or more items counts as
			// having more data.
			if (result != null) {
				hasMoreData = result.size() >= 15;
				activity.rankItems.addAll(result);
			}
		}
		// Both pull-down and pull-up indicators are completed whatever the outcome, so neither is
		// left spinning.
		activity.rankAdapter.notifyDataSetChanged();
		activity.rankRefreshList.onPullDownRefreshComplete();
		activity.rankRefreshList.onPullUpRefreshComplete();
		activity.rankRefreshList.setHasMoreData(hasMoreData);
		activity.updateRefreshTime();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be a String URL, or the cast throws.
		return parseAppList((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showAppList((ArrayList) result);
	}

}
