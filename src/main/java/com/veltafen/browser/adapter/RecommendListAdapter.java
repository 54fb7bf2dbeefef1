/*
 * Lists recommended Articles, each with title, subtitle, an icon loaded by URL and an action
 * button. The button's label and enabled state depend on whether gameGroups already holds an entry
 * with the Article's title. getView inflates or recycles a row, binds it, and attaches an
 * AddGameListener that receives this adapter and the Article. context and gameGroups are
 * package-visible, so classes in this package can reach them through the adapter.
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

public class RecommendListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	/**
	 * Each element must be an Article; getView casts without checking.
	 */
	private ArrayList items;
	private AppConfig settings;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	private AppDatabaseHelper database;
	GameGroupDao gameGroups;

	public RecommendListAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
		this.settings = AppConfig.getInstance(context);
		this.inflater = LayoutInflater.from(context);

		database = AppDatabaseHelper.getInstance(context);
		gameGroups = new GameGroupDao(database);

		// The default favicon stands in while loading, for a null or empty source, and on failure;
		// loaded images are cached in memory and on disk.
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
		ListRowHolder holder = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.item_list, null);

			holder = new ListRowHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.list_image);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
			holder.actionView = (TextView) view.findViewById(R.id.action);

			view.setTag(holder);
		} else {
			holder = (ListRowHolder) view.getTag();
		}

		holder.titleView.setText(current.getTitle());
		holder.subtitleView.setText(current.getContent());

		imageLoader.displayImage(current.getSource(), holder.icon,
				imageOptions);

		if (settings.isNightMode()) {
			int textColor = context.getResources().getColor(R.color.list_item_subtitle_color_light);

			holder.titleView.setTextColor(textColor);
			holder.subtitleView.setTextColor(textColor);
		}

		// Matching is by title. An Article whose title is already stored shows the added label
		// (已添加) with a disabled button; otherwise the add label (添加) stays clickable. Both
		// branches set the state because rows are recycled.
		if (!gameGroups.exists(current.getTitle())) {
			holder.actionView.setText("添加");
			holder.actionView.setEnabled(true);
		} else {
			holder.actionView.setText("已添加");
			holder.actionView.setEnabled(false);
		}

		// A new listener per bind, so each button acts on the Article currently shown in its row.
		holder.actionView
				.setOnClickListener(new AddGameListener(this, current));

		return view;
	}

}
