/*
 * Binds a list of Config entries to bookmark rows. Each row shows getPath() as its text, loads an
 * icon from getName() through Universal Image Loader, and shows a shortcut badge when the
 * quick-launch table already holds getDescription(). Rows reuse inflated views through a
 * BookmarkViewHolder kept in the view tag. Night mode, read from AppConfig, switches the row text
 * color.
 */
package com.veltafen.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltafen.browser.R;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.model.Config;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

/**
 * 
 *         书签适配器
 * 
 */
public class BookmarkAdapter extends BaseAdapter {
	// 数据
	private ArrayList items;
	// 视图填充
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private Context context;
	// 快速启动管理
	private QuickLaunchDao bookmarkManager;
	// 应用设置
	private AppConfig appSettings;
	// 书签数据库
	private AppDatabaseHelper bookmarkDatabase;

	public BookmarkAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		// Images are decoded as RGB_565, cached in memory and on disk, and stretched to the view.
		// bg_empty is shown while loading, for an empty URI and on failure.
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).showImageOnLoading(R.drawable.bg_empty)
				.showImageForEmptyUri(R.drawable.bg_empty)
				.showImageOnFail(R.drawable.bg_empty)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).build();
		imageLoader = ImageLoader.getInstance();

		this.bookmarkDatabase = AppDatabaseHelper.getInstance(context);
		this.bookmarkManager = new QuickLaunchDao(bookmarkDatabase);
		this.appSettings = AppConfig.getInstance(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids change whenever items shift.
		return position;
	}

	// 获取每个列表项视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Config bookmark = (Config) items.get(position);
		// ViewHolder,对视图中组件的引用
		BookmarkViewHolder holder;
		// A new view is inflated and its child views looked up only once. Later calls reuse the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bookmark_list_item, null);
			holder = new BookmarkViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.book_item_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_bookmark_name);
			holder.shortcutIcon = (ImageView) convertView
					.findViewById(R.id.book_shortcut_icon);
			convertView.setTag(holder);
		} else {
			holder = (BookmarkViewHolder) convertView.getTag();
		}
		// 设置组件数据
		holder.name.setText(bookmark.getPath());
		imageLoader.displayImage(bookmark.getName(), holder.icon, displayOptions);

		// Text color is set only in night mode. In day mode the row keeps whatever color its view
		// already has.
		if (appSettings.isNightMode()) {
			holder.name.setTextColor(context.getResources().getColor(
					R.color.night_item_text));
		}
		// The badge is set both ways on every bind because a reused row may still carry the other
		// state.
		if (bookmarkManager.exists(bookmark.getDescription())) {
			holder.shortcutIcon.setVisibility(View.VISIBLE);
		} else {
			holder.shortcutIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
