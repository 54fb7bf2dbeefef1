/*
 * Shows the open browser windows as numbered rows with an icon, a title and a close button. The
 * row count and getItem come from the items list of Thumbnails, while every other value shown is
 * read from the WindowTabManager tab at the same position. Both lists must therefore follow the
 * same order, and tabs must hold at least getCount() entries. Tabs whose canZoomIn() is true get
 * the highlighted icon, colors and close image. Clicks on close are forwarded to the
 * OnWindowCloseListener set through setListener.
 */
package com.veltafen.browser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.listener.OnWindowCloseListener;
import com.veltafen.browser.model.Thumbnail;
import com.veltafen.browser.multiplewindow.TabMode;
import com.veltafen.browser.multiplewindow.WindowTabManager;
import com.veltafen.browser.multiplewindow.WindowTab;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

public class WindowListAdapter extends BaseAdapter {
	private ArrayList items;
	private WindowTabManager windowManager;
	private AppConfig settings;

	private LayoutInflater inflater;

	/**
	 * Package-visible so WindowCloseClickListener can read it; null until setListener is called.
	 */
	OnWindowCloseListener listener;

	public Thumbnail getWindowItem(int id) {
		// Casts, so every element must be a Thumbnail.
		return (Thumbnail) items.get(id);
	}

	public WindowListAdapter(Context context, ArrayList items) {
		this.windowManager = WindowTabManager.getInstance(context);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.settings = AppConfig.getInstance(context);
	}

	public void setListener(OnWindowCloseListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int index) {
		return getWindowItem(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int position, View convertView, ViewGroup group) {
		View view = convertView;
		WindowViewHolder holder = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.item_window, null);

			holder = new WindowViewHolder();
			holder.container = (LinearLayout) view.findViewById(R.id.item_container);
			holder.icon = (ImageView) view.findViewById(R.id.window_item_icon);
			holder.indexText = (TextView) view.findViewById(R.id.text_index);
			holder.title = (TextView) view.findViewById(R.id.text_title);
			holder.closeButton = (ImageView) view.findViewById(R.id.close_button);
			view.setTag(holder);
		} else {
			holder = (WindowViewHolder) view.getTag();
		}

		// Numbering is 1-based: position 0 shows "1.".
		holder.indexText.setText((position + 1) + ".");

		WindowTab tab = windowManager.getTabs().get(position);
		// Tabs not in WebView mode show a fixed string resource as title and only the default or
		// highlighted icon.
		if (tab.getMode() != TabMode.WebView) {
			if (tab.canZoomIn()) {
				holder.icon.setImageResource(R.drawable.window_icon_current);
			} else {
				holder.icon.setImageResource(R.drawable.window_icon_default);
			}
			holder.title.setText(R.string.title_drag_top);
		} else {
			// Without a favicon, a WebView tab falls back to the same icons used by other modes.
			if (tab.getFavicon() == null) {
				if (tab.canZoomIn()) {
					holder.icon.setImageResource(R.drawable.window_icon_current);
				} else {
					holder.icon.setImageResource(R.drawable.window_icon_default);
				}
			} else {
				holder.icon.setImageBitmap(tab.getFavicon());
			}

			// A null or empty title shows the loading text (正在加载中...); both branches set the text
			// because rows are recycled.
			if (TextUtils.isEmpty(tab.getTitle())) {
				holder.title.setText("正在加载中...");
			} else {
				holder.title.setText(tab.getTitle());
			}
		}

		// Every branch sets the background, both text colors and the close image, so a recycled
		// row never keeps another tab's look.
		if (tab.canZoomIn()) {
			if (settings.isNightMode()) {
				holder.container
						.setBackgroundResource(R.drawable.list_item_selector_dark);
			} else {
				holder.container
						.setBackgroundResource(R.drawable.list_item_selector_light);
			}

			holder.indexText.setTextColor(Color.rgb(82, 173, 231));
			holder.title.setTextColor(Color.rgb(82, 173, 231));

			holder.closeButton.setImageResource(R.drawable.action_close);
		} else {
			if (settings.isNightMode()) {
				holder.container.setBackgroundResource(R.drawable.tab_selector_dark);
				holder.indexText.setTextColor(Color.rgb(200, 200, 200));
				holder.title.setTextColor(Color.rgb(200, 200, 200));
			} else {
				holder.container.setBackgroundResource(R.drawable.tab_selector_light);
				holder.indexText.setTextColor(Color.rgb(85, 85, 85));
				holder.title.setTextColor(Color.rgb(85, 85, 85));
			}
			holder.closeButton.setImageResource(R.drawable.action_close_inactive);
		}

		// The listener captures the position of this bind.
		holder.closeButton.setOnClickListener(new WindowCloseClickListener(this, position));

		return view;
	}

}
