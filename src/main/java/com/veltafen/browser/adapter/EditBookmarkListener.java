/*
 * Opens a dialog to edit a bookmark's name and URL. Each click inflates dialog_edit, recolors it
 * for night mode, and prefills the fields. It then wires four helpers: NameFocusListener and
 * UrlFocusListener select the field text on focus, SaveBookmarkListener validates and writes the
 * changes, and CancelEditListener just closes the dialog. The helpers reach the adapter through
 * this listener's adapter field.
 */
package com.veltafen.browser.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.model.Config;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.DialogHelper;

class EditBookmarkListener implements View.OnClickListener {
	private final Config bookmark;
	/**
	 * This field is package-visible so the helper listeners can reach context and bookmarkManager
	 * through it.
	 */
	final BookmarkGroupAdapter adapter;

	EditBookmarkListener(BookmarkGroupAdapter adapter, Config bookmark) {
		this.adapter = adapter;
		this.bookmark = bookmark;
	}

	@Override
	public void onClick(View v) {
		// 设置dialog
		Dialog dialog = new Dialog(this.adapter.context,R.style.BwDialog);
		// A fresh dialog is built on every click. Both the back press and a touch outside close it
		// without saving.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(this.adapter.context);
		// Every view below is looked up in this layout, so each id must exist in dialog_edit.
		View view = inflater.inflate(R.layout.dialog_edit, null);
		// The root layout is kept only to recolor its background in night mode.
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.bookmark_item_edit_root);
		TextView titleTextView = (TextView) view
				.findViewById(R.id.bookmark_item_edit_title);
		TextView dividerTextView1 = (TextView) view
				.findViewById(R.id.bookmark_item_edit_divider1);
		TextView nameTextView = (TextView) view
				.findViewById(R.id.bookmark_item_edit_tag);
		final EditText nameEditText = (EditText) view
				.findViewById(R.id.bookmark_item_edit_tag_textview);
		TextView urlTextView = (TextView) view
				.findViewById(R.id.bookmark_item_edit_url);
		final EditText urlEditText = (EditText) view
				.findViewById(R.id.bookmark_item_edit_url_textview);
		TextView dividerTextView2 = (TextView) view
				.findViewById(R.id.bookmark_item_edit_divider2);
		TextView saveTextView = (TextView) view
				.findViewById(R.id.bookmark_item_edit_save);
		TextView dividerTextView3 = (TextView) view
				.findViewById(R.id.bookmark_item_edit_divider3);
		TextView cancelTextView = (TextView) view
				.findViewById(R.id.bookmark_item_edit_cancel);

		// Night mode changes only colors and backgrounds. Day mode keeps the layout's own styling.
		if (AppConfig.getInstance(this.adapter.context).isNightMode()) {
			layout.setBackgroundColor(adapter.context.getResources().getColor(
					R.color.night_dialog_base));
			titleTextView.setBackgroundColor(adapter.context.getResources()
					.getColor(R.color.night_dialog_title_base));
			titleTextView.setTextColor(adapter.context.getResources().getColor(
					R.color.night_dialog_title_text));
			// argb(48, 170, 170, 170) is a light gray at 48/255 alpha, about 19% opacity, so the
			// dividers stay faint on the dark base.
			dividerTextView1.setBackgroundColor(Color.argb(48, 170, 170, 170));
			nameTextView.setTextColor(adapter.context.getResources().getColor(
					R.color.night_dialog_title_text));
			nameEditText.setBackgroundResource(R.drawable.night_dialog_input);
			nameEditText.setTextColor(adapter.context.getResources().getColor(
					R.color.night_dialog_title_text));
			nameEditText.setHintTextColor(adapter.context.getResources()
					.getColor(R.color.night_dialog_title_text));
			urlTextView.setTextColor(adapter.context.getResources().getColor(
					R.color.night_dialog_title_text));
			urlEditText.setBackgroundResource(R.drawable.night_dialog_input);
			urlEditText.setTextColor(adapter.context.getResources().getColor(
					R.color.night_dialog_title_text));
			urlEditText.setHintTextColor(adapter.context.getResources()
					.getColor(R.color.night_dialog_title_text));
			dividerTextView2.setBackgroundColor(Color.argb(48, 170, 170, 170));
			saveTextView.setBackgroundResource(R.drawable.night_dialog_save);
			saveTextView.setTextColor(adapter.context.getResources().getColor(
					R.color.night_dialog_title_text));
			dividerTextView3.setBackgroundColor(Color.argb(48, 170, 170, 170));
			cancelTextView.setBackgroundResource(R.drawable.night_dialog_cancel);
			cancelTextView.setTextColor(adapter.context.getResources().getColor(
					R.color.night_dialog_title_text));
		}

		// These texts are set in code rather than taken from the layout, and they apply in both
		// themes.
		titleTextView.setText("修改快速启动");
		nameTextView.setText("名称：");
		urlTextView.setText("网址：");
		saveTextView.setText("确定");
		cancelTextView.setText("取消");
		// The name field shows getPath() and the URL field shows getDescription(). These are the
		// same fields SaveBookmarkListener writes back.
		nameEditText.setText(bookmark.getPath());
		urlEditText.setText(bookmark.getDescription());
		// 添加快速启动名称输入框的焦点监听器
		nameEditText.setOnFocusChangeListener(new NameFocusListener(this,nameEditText));
		// 添加快速启动URL输入框的焦点监听器
		urlEditText.setOnFocusChangeListener(new UrlFocusListener(this,urlEditText));
		// 确认按钮
		saveTextView.setOnClickListener(new SaveBookmarkListener(this,
				nameEditText, urlEditText, dialog, bookmark));
		// Save and cancel both receive this dialog instance, so either one can dismiss it.
		cancelTextView.setOnClickListener(new CancelEditListener(this, dialog));
		// 显示对话框
		DialogHelper.showCenteredDialog(dialog, view,
				this.adapter.context);
	}


}
