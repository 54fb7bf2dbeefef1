/*
 * Builds and shows the download confirmation dialog on the worker thread that
 * DownloadItemClickListener starts. run first makes the blocking content-length lookup, then
 * inflates the layout, applies night colors, and fills in the editable name and the formatted
 * size. It wires the focus, close, download and cancel listeners, giving each this task so they
 * can reach the activity through parent.parent. The thread then runs its own looper, which
 * dispatches the dialog's events until the dialog is dismissed.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.LooperQuitListener;
import com.veltafen.dialog.NetworkUtils;

class DownloadDialogTask implements Runnable {
    /**
     * The listener that started this task; its activity is the context for every view, resource
     * and toast here and in the child listeners.
     */
    final DownloadItemClickListener parent;
    private final String url;
    private final String fileName;

    DownloadDialogTask(DownloadItemClickListener parent, String url, String filename) {
        this.parent = parent;
        this.url = url;
        this.fileName = filename;
    }

	@Override
	public void run() {
		// Must come before the Dialog is created, because a Dialog needs a looper on the thread
		// that builds it, and a plain worker thread has none until prepare is called.
		Looper.prepare();
		// Fetched once here and reused both for the size label and by StartDownloadClickListener
		// for the storage check and the entry's total size.
		long fileSize = NetworkUtils.getContentLength(url);

		final Dialog dialog = new Dialog(parent.activity, R.style.Widget_Dialog_Transparent);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		final View dialogView = LayoutInflater.from(parent.activity).inflate(
				R.layout.dialog_download, null);
		LinearLayout headerLayout = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_header);
		LinearLayout contentLayout = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_content);
		TextView titleText = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
		ImageView closeButton = (ImageView) dialogView.findViewById(R.id.iv_dialog_close);
		TextView division = (TextView) dialogView.findViewById(R.id.tv_dialog_division);
		TextView fileNameText = (TextView) dialogView.findViewById(R.id.tv_filename);
		EditText fileNameEditText = (EditText) dialogView.findViewById(R.id.et_filename);
		TextView sizeText = (TextView) dialogView.findViewById(R.id.tv_size);
		TextView fileSizeText = (TextView) dialogView.findViewById(R.id.tv_filesize);
		TextView division1 = (TextView) dialogView.findViewById(R.id.tv_dialog_division1);
		TextView downloadButton = (TextView) dialogView.findViewById(R.id.tv_dialog_download);
		TextView division2 = (TextView) dialogView.findViewById(R.id.tv_dialog_division2);
		TextView cancelButton = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);

		// Only night mode overrides colors; in day mode the layout's own colors stay.
		AppConfig appConfig = AppConfig.getInstance(parent.activity);
		if (appConfig.isNightMode()) {
			headerLayout.setBackgroundColor(parent.activity.getResources().getColor(
					R.color.day_bg));
			contentLayout.setBackgroundColor(parent.activity.getResources().getColor(
					R.color.dialog_bg));
			titleText.setTextColor(parent.activity.getResources().getColor(R.color.night_title_text));
			// In night mode all three dividers use this translucent gray, with alpha 48 of 255.
			division.setBackgroundColor(Color.argb(48, 170, 170, 170));
			fileNameText.setTextColor(parent.activity.getResources().getColor(R.color.gray_999999));
			fileNameEditText.setBackgroundResource(R.drawable.dialog_et_bg);
			fileNameEditText.setTextColor(parent.activity.getResources().getColor(
					R.color.gray_999999));
			sizeText.setTextColor(parent.activity.getResources().getColor(R.color.gray_999999));
			fileSizeText.setTextColor(parent.activity.getResources()
					.getColor(R.color.gray_999999));
			division1.setBackgroundColor(Color.argb(48, 170, 170, 170));
			downloadButton.setBackgroundResource(R.drawable.dialog_selector_night);
			downloadButton.setTextColor(parent.activity.getResources().getColor(
					R.color.white_dddddd));
			division2.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelButton.setBackgroundResource(R.drawable.dialog_cancel_selector_night);
			cancelButton.setTextColor(parent.activity.getResources().getColor(R.color.white_dddddd));
		}

		titleText.setText("文件下载");
		fileNameText.setText("文件：");
		// Prefilled with the name guessed from the URL; the user may edit it, and the download
		// listener reads the edited text.
		fileNameEditText.setText(fileName);
		sizeText.setText("大小：");
		// Turns the raw byte count into a short readable string with units.
		fileSizeText.setText(Formatter.formatFileSize(parent.activity, fileSize));
		downloadButton.setText("下载");
		cancelButton.setText("取消");

		// On focus only the base name is selected, so typing replaces it and keeps the extension.
		fileNameEditText.setOnFocusChangeListener(new FileNameFocusListener(this, fileNameEditText));

		closeButton.setOnClickListener(new DialogDismissListener(this, dialog));

		// Receives the size and config gathered above, so the click needs no second lookup.
		downloadButton.setOnClickListener(new StartDownloadClickListener(this, dialog,
				fileNameEditText, fileSize, appConfig, url));

		cancelButton.setOnClickListener(new DownloadDialogDismissClickListener(this, dialog));

		// However the dialog goes away (close, cancel, back, or download), this thread's looper is
		// quit so that the loop below returns and the thread ends.
		dialog.setOnDismissListener(new LooperQuitListener(Looper.myLooper()));

		DialogHelper.showCenteredDialog(dialog, dialogView, parent.activity);

		// This blocks the thread and dispatches the dialog's events, so every listener below runs
		// on this worker thread and not the UI thread. It returns once the dismissed dialog quits
		// the looper.
		Looper.loop();
	}
}
