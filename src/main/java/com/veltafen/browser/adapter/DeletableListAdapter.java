/*
 * Binds Article rows to a ListView, each showing title, subtitle, an icon loaded from the
 * Article's source by Universal Image Loader, and a delete button. getView inflates a row once,
 * then reuses it through the holder kept in its tag. It also gives the button a new
 * DeleteClickListener holding the row's Article and index. That listener updates the DAO and items
 * and then calls notifyDataSetChanged, so every visible row is bound again with fresh indices and
 * a fresh enabled state for the button.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.veltafen.browser.R;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.GameGroupDao;
import com.veltafen.browser.model.Article;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

/**
 * Article rows with a delete button; items and gameGroups are package-visible so
 * DeleteClickListener can change them.
 */
public class DeletableListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list; each element must be an Article, or the cast in getView throws ClassCastException.
	 */
	ArrayList items;
	private AppConfig settings;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	private AppDatabaseHelper database;
	GameGroupDao gameGroups;

	public DeletableListAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
		this.settings = AppConfig.getInstance(context);
		this.inflater = LayoutInflater.from(context);

		database = AppDatabaseHelper.getInstance(context);
		gameGroups = new GameGroupDao(database);

		// One shared option set: RGB_565 uses half the bitmap memory of ARGB_8888, and the default
		// favicon is shown while loading, for a null or empty source, and on failure.
		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_favicon_list)
				.showImageForEmptyUri(R.drawable.default_favicon_list)
				.showImageOnFail(R.drawable.default_favicon_list)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		imageLoader = ImageLoader.getInstance();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Article current = (Article) items.get(position);

		View view = convertView;
		DeletableViewHolder holder = null;

		// Only a fresh row pays for findViewById; a recycled row gets its holder back from the tag
		// set below.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_list, null);

			holder = new DeletableViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.list_image);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
			holder.deleteButton = (TextView) view.findViewById(R.id.action);

			view.setTag(holder);
		} else {
			holder = (DeletableViewHolder) view.getTag();
		}

		holder.title.setText(current.getTitle());
		holder.subtitle.setText(current.getContent());

		imageLoader.displayImage(current.getSource(), holder.icon, imageOptions);

		if (settings.isNightMode()) {
			int textColor = context.getResources().getColor(R.color.list_item_subtitle_color_light);

			holder.title.setTextColor(textColor);
			holder.subtitle.setTextColor(textColor);
		}

		holder.deleteButton.setText("删除");

		// Deleting stays possible only while hasTwoOrMore() reports true; both branches set the
		// flag because a recycled row may carry the other state.
		if (!gameGroups.hasTwoOrMore()) {
			holder.deleteButton.setEnabled(false);
		} else {
			holder.deleteButton.setEnabled(true);
		}

		// A new listener per bind captures this row's current index, and a delete refreshes the
		// whole list so no stale index survives.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,
				current, position));

		return view;
	}

}
