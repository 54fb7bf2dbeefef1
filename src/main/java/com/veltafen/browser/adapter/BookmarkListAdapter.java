/*
 * Feeds a flat list with bookmark Records, binding each one to a cached row with an icon, two
 * texts and an action button. The launching intent's action is read once in the constructor. If it
 * equals the simple name of QuickLaunchListActivity, each row's button shows an add or cancel
 * label taken from QuickLaunchDao and keyed by the Record summary. Button taps reach the callback
 * from setCallback through BookmarkItemClickListener. Images come from the shared ImageLoader,
 * with one placeholder for the loading, empty and failure cases.
 */
package com.veltafen.browser.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltafen.browser.R;
import com.veltafen.browser.activity.BookmarkHistoryMgrActivity;
import com.veltafen.browser.activity.FavoriteActionCallback;
import com.veltafen.browser.activity.QuickLaunchListActivity;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.model.Record;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

/**
 * 收藏夹列表适配器
 */
public class BookmarkListAdapter extends BaseAdapter {

    /**
     * Package-visible for BookmarkItemClickListener, which needs it to find the icon directory.
     */
    BookmarkHistoryMgrActivity activity;

    private AppConfig settings;

    private LayoutInflater inflater;

    /**
     * A raw list in which every element is cast to Record, so any other type fails at bind time or
     * in getItem.
     */
    private ArrayList items;

    private AppDatabaseHelper dbHelper;

    private QuickLaunchDao bookmarkChecker;

    private Intent intent;

    private String action;

    /**
     * The action string that turns on the per-row add or cancel button.
     */
    private String quickLaunchName;

    private DisplayImageOptions displayOptions;

    private ImageLoader imageLoader;

    /**
     * Read by BookmarkItemClickListener at tap time; while it is null, taps are dropped.
     */
    FavoriteActionCallback callback;

    public BookmarkListAdapter(BookmarkHistoryMgrActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        settings = AppConfig.getInstance(activity);
        inflater = LayoutInflater.from(activity);

        intent = activity.getIntent();
        action = intent.getAction();
        quickLaunchName = QuickLaunchListActivity.class.getSimpleName();
        dbHelper = AppDatabaseHelper.getInstance(activity);
        bookmarkChecker = new QuickLaunchDao(dbHelper);

        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.apple)
                .showImageForEmptyUri(R.drawable.apple)
                .showImageOnFail(R.drawable.apple)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    public Record getBookmarkItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside zero to getCount() minus one.
        return (Record) items.get(position);
    }

    public void setCallback(FavoriteActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBookmarkItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        Record record = (Record) items.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bookmark_child_item, null);
            holder = new ListItemHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.bookmark_child_item_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.bookmark_child_item_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.bookmark_child_item_subtitle);
            holder.actionView = (TextView) convertView.findViewById(R.id.bookmark_child_action_button);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        // The Record title is loaded as the image URI, while the URL is shown as the title and the
        // summary as the subtitle.
        imageLoader.displayImage(record.getTitle(), holder.icon, displayOptions);
        holder.titleView.setText(record.getUrl());
        holder.subtitleView.setText(record.getSummary());

        if (intent != null && quickLaunchName.equals(action)) {
            holder.actionView.setVisibility(View.VISIBLE);

            // The summary is the quick-launch key, the same value the click listener sends first.
            if (bookmarkChecker.exists(record.getSummary())) {
                holder.actionView.setText("取消");
                if (settings.isNightMode()) {
                    holder.actionView.setTextColor(activity.getResources().getColor(R.color.light_default_text_color));
                } else {
                    holder.actionView.setTextColor(activity.getResources().getColor(R.color.red));
                }
            } else {
                holder.actionView.setText("添加");
                if (settings.isNightMode()) {
                    holder.actionView.setTextColor(activity.getResources().getColor(R.color.default_text_color_green));
                } else {
                    holder.actionView.setTextColor(activity.getResources().getColor(R.color.holo_green));
                }
            }
            // A fresh listener on every bind keeps a recycled row tied to the Record it currently
            // shows.
            holder.actionView.setOnClickListener(new BookmarkItemClickListener(this, record));
        }

        // Only night mode changes the text colours; by day the layout's colours stay.
        if (settings.isNightMode()) {
            int color = activity.getResources().getColor(R.color.light_default_text_color);
            holder.subtitleView.setTextColor(color);
            holder.titleView.setTextColor(color);
        }
        return convertView;
    }
}
