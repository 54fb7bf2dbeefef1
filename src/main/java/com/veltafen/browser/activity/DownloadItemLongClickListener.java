/*
 * Long-pressing a download row opens a two-button delete confirmation. The dialog is built from
 * dialog_two_button and gets night colors when AppConfig reports night mode. button_0 is wired to
 * DeleteCancelClickListener and button_1 to DeleteConfirmClickListener with the pressed position.
 * DialogHelper then shows it centered. Returning true marks the long press as consumed.
 */
package com.veltafen.browser.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;

/**
 * 长按下载条目时弹出删除确认对话框
 */
class DownloadItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	// 字段声明区
	final DownloadActivity activity;
	
	// 构造函数区.
	DownloadItemLongClickListener(DownloadActivity parent) {
		this.activity = parent;
	}

	// 覆盖/实现方法区
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		//inflate a custom alertDialog view
		final Dialog dialog = new Dialog(activity,
				R.style.dialog);
		// The back key and touches outside both close the dialog without deleting anything.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		final View dialogView = LayoutInflater
				.from(activity)
				.inflate(R.layout.dialog_two_button, null);//加载布局
		final LinearLayout dialogContainer = (LinearLayout) dialogView
				.findViewById(R.id.dialog_container);
		final TextView titleText = (TextView) dialogView
				.findViewById(R.id.title);
		final TextView divider0 = (TextView) dialogView
				.findViewById(R.id.divider_0);
		final TextView btn0 = (TextView) dialogView
				.findViewById(R.id.button_0);
		final TextView divider1 = (TextView) dialogView
				.findViewById(R.id.divider_1);
		final TextView btn1 = (TextView) dialogView
				.findViewById(R.id.button_1);
		//set background-color
		if (AppConfig.getInstance(activity).isNightMode()) {
			dialogContainer.setBackgroundColor(activity.getResources()
					.getColor(R.color.dialog_night_background));
			titleText.setBackgroundColor(activity.getResources()
					.getColor(R.color.dialog_night_textbar_background));
			titleText.setTextColor(activity.getResources().getColor(
					R.color.dialog_night_textbar_text));
			// Both dividers use the same translucent grey, alpha 48 out of 255.
			divider0.setBackgroundColor(Color
					.argb(48, 170, 170, 170));
			btn0.setBackgroundResource(R.drawable.dialog_night_ok_btn);
			btn0.setTextColor(activity.getResources().getColor(
					R.color.dialog_night_textbar_text));
			divider1.setBackgroundColor(Color
					.argb(48, 170, 170, 170));
			btn1.setBackgroundResource(R.drawable.dialog_night_cancel_btn);
			btn1.setTextColor(activity.getResources().getColor(
					R.color.dialog_night_textbar_text));
		}
		titleText.setText("确定要删除吗？");
		// The left button cancels and the right one confirms; these labels must stay matched to
		// the listeners attached below.
		btn0.setText("取消");
		btn1.setText("确定");
		//change left drawable
		titleText.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_aler, 0, 0, 0);
		btn0.setOnClickListener(new DeleteCancelClickListener(this,
				dialog));
		// The position is captured now and used only when confirm is clicked.
		btn1.setOnClickListener(new DeleteConfirmClickListener(this,
				dialog, position));
		//显示对话框
		DialogHelper.showCenteredDialog(dialog, dialogView, activity);
		return true;
	}
}
