/*
 * When deletion is confirmed, closes the dialog and removes the download at the stored position. A
 * downloading or paused entry is first stopped through the download manager. Its record and its
 * ".temp" file are then deleted and it is dropped from activity.localFiles. Finally the screen
 * switches between the list and the empty-state image.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.view.View;

import com.veltafen.browser.download.DownloadEntry;

import java.io.File;

/**
 * 确认删除下载任务及其临时文件
 */
class DeleteConfirmClickListener implements View.OnClickListener {
	// 字段声明区
	final DownloadItemLongClickListener parent;
	private final Dialog dialog;
	/**
	 * Index into activity.localFiles taken at long-press time; the entry removed is whichever sits
	 * at that index when confirm is clicked.
	 */
	private final int position;

	// 构造函数区
	DeleteConfirmClickListener(DownloadItemLongClickListener caller,
			final Dialog dialog, final int position) {
		this.parent = caller;
		this.dialog = dialog;
		this.position = position;
	}

	public void onClick(View view) {
		dialog.dismiss();
		DownloadEntry download = (DownloadEntry) parent.activity.localFiles
				.get(position);
		// A paused entry is started and then cancelled; entries in any other state go straight to
		// record deletion.
		if (download.getDownloadState().equals("downloading")) {
			parent.activity.downloadManager.cancelDownload(download);
		} else if (download.getDownloadState().equals("pause")) {
			parent.activity.downloadManager.startDownload(download);
			parent.activity.downloadManager.cancelDownload(download);
		}
		parent.activity.downloadManager.deleteRecord(download);
		// Partial data sits in the entry's directory as the filename plus ".temp".
		File tempFile = new File(download.getFileDir() + File.separator
				+ download.getFilename() + ".temp");
		if (tempFile.exists()) {
			tempFile.delete();
		}
		parent.activity.localFiles.remove(download);
		parent.activity.localAdapter.notifyDataSetChanged();
		// Both directions are handled, so the empty image appears as soon as the last entry goes.
		if (parent.activity.localFiles.size() > 0) {
			parent.activity.localEmptyImage
					.setVisibility(View.GONE);
			parent.activity.localList.setVisibility(View.VISIBLE);
		} else {
			parent.activity.localEmptyImage
					.setVisibility(View.VISIBLE);
			parent.activity.localList.setVisibility(View.GONE);
		}
	}
}
