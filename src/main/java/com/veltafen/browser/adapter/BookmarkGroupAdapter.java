/*
 * Drives an expandable list where each group row is one Config bookmark and its child row holds
 * edit and delete actions for that bookmark. Group rows show the icon from getName() via Universal
 * Image Loader, the name from getPath() and the URL from getDescription(), plus an arrow that
 * points down when expanded. Child rows hand the group's Config to EditBookmarkListener and
 * DeleteBookmarkListener. Those listeners reach back into this adapter's groups, bookmarkManager
 * and context, and refresh it after a change.
 */
package com.veltafen.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
import java.util.HashMap;

/**
 * 
 *         分组书签列表适配器(可展开折叠列表)
 * 
 */
public class BookmarkGroupAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private final AppDatabaseHelper bookmarkDatabase;
	// 快速启动管理
	final QuickLaunchDao bookmarkManager;
	/**
	 * This field is package-visible, together with groups and bookmarkManager, so the action
	 * listeners can remove rows, write to the database and show toasts.
	 */
	Context context;
	ArrayList groups; // 一级列表值集合
	/**
	 * Holds one list per group. getChildId needs each inner element to be a HashMap holding an
	 * Integer under "id".
	 */
	private ArrayList children; // 二级列表值集合
	// 应用配置
	private AppConfig appSettings;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	public BookmarkGroupAdapter(Context context, ArrayList groups,
			ArrayList children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.bookmarkDatabase = AppDatabaseHelper.getInstance(context);
		this.bookmarkManager = new QuickLaunchDao(bookmarkDatabase);
		// 填充视图
		this.inflater = LayoutInflater.from(context);
		this.appSettings = AppConfig.getInstance(context);
		// Uses the same image options as BookmarkAdapter: RGB_565 decoding, memory and disk cache,
		// stretched scaling, and bg_empty for loading, empty URI and failure.
		this.displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).showImageOnLoading(R.drawable.bg_empty)
				.showImageForEmptyUri(R.drawable.bg_empty)
				.showImageOnFail(R.drawable.bg_empty)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).build();
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) this.children.get(groupPosition))
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Reads the "id" entry of the child map. A child that is not a HashMap with an Integer
		// "id" throws ClassCastException or NullPointerException here.
		return ((Integer) ((HashMap) ((ArrayList) this.children
				.get(groupPosition)).get(childPosition)).get("id")).intValue();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child row takes its data from the group at groupPosition, not from the children
		// list, so both buttons act on the group's bookmark.
		final Config bookmark = (Config) this.groups.get(groupPosition);
		// ViewHolder,对视图中组件的引用
		BookmarkActionsHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.bookmark_group_item2,
					null);
			holder = new BookmarkActionsHolder(this);
			holder.editButton = (TextView) convertView
					.findViewById(R.id.bookmark_group_edit);
			holder.deleteButton = (TextView) convertView
					.findViewById(R.id.bookmark_group_delete);
			holder.divider2 = (TextView) convertView.findViewById(R.id.view_divider2);
			holder.divider3 = (TextView) convertView.findViewById(R.id.view_divider3);
			convertView.setTag(holder);
		} else {
			holder = (BookmarkActionsHolder) convertView.getTag();
		}
		// 设置组件数据
		if (this.appSettings.isNightMode()) {
			// Night mode recolors both button texts and both dividers. Day mode leaves them as
			// inflated or as last set.
			int nightTextColor = this.context.getResources().getColor(
					R.color.night_item_text);
			holder.editButton.setTextColor(nightTextColor);
			holder.deleteButton.setTextColor(nightTextColor);
			holder.divider3.setBackgroundColor(this.context.getResources().getColor(
					R.color.night_item_divider));
			holder.divider2.setBackgroundColor(this.context.getResources().getColor(
					R.color.night_item_divider));
		}

		// New listeners are attached on every bind, so a recycled row always acts on its current
		// group and position.
		holder.editButton.setOnClickListener(new EditBookmarkListener(this, bookmark));
		holder.deleteButton.setOnClickListener(new DeleteBookmarkListener(this,
				groupPosition, bookmark));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The outer children list needs at least as many entries as there are groups, because each
		// group index is looked up here.
		return ((ArrayList) this.children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final Config bookmark = (Config) this.groups.get(groupPosition);
		// ViewHolder,对视图中组件的引用
		BookmarkEntryHolder holder;
		// The group view is inflated once per recycled view, and its holder is kept in the tag,
		// separate from the child layout's holder.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.bookmark_group_item,
					null);
			holder = new BookmarkEntryHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.bookmark_group_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.bookmark_group_item_name);
			holder.url = (TextView) convertView
					.findViewById(R.id.bookmark_group_item_url);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.bookmark_group_item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (BookmarkEntryHolder) convertView.getTag();
		}
		// 设置组件数据
		this.imageLoader.displayImage(bookmark.getName(), holder.icon,
				this.displayOptions);
		holder.name.setText("名称：" + bookmark.getPath());
		holder.url.setText("网址：" + bookmark.getDescription());
		if (this.appSettings.isNightMode()) {
			int nightTextColor = this.context.getResources().getColor(
					R.color.night_item_text);
			holder.name.setTextColor(nightTextColor);
			holder.url.setTextColor(nightTextColor);
		}
		// Picks one of four arrow images: down when expanded and right when collapsed, each with a
		// gray variant for night mode.
		if (isExpanded) {
			if (this.appSettings.isNightMode())
				holder.arrow.setImageResource(R.drawable.gray_more_down_arrow);
			else
				holder.arrow.setImageResource(R.drawable.more_down_arrow);
		} else if (this.appSettings.isNightMode())
			holder.arrow.setImageResource(R.drawable.gray_more_right_arrow);
		else {
			holder.arrow.setImageResource(R.drawable.more_right_arrow);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
