/*
 * Backs a reorderable view of Config entries: each row shows getPath as its title, an image loaded
 * from the getName value, and a cross that deletes the entry through ReorderDeleteListener and
 * QuickLaunchDao. Through ItemMoveListener, setSelectedPosition hides the dragged row and moveItem
 * shifts entries; editMode shows the crosses and hides the last row. Visibility is reset at the
 * start of every bind because recycled views carry GONE or INVISIBLE from earlier rows.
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

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltafen.browser.R;
import com.veltafen.browser.database.AppDatabaseHelper;
import com.veltafen.browser.database.QuickLaunchDao;
import com.veltafen.browser.model.Config;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;
import java.util.Collections;

public class ReorderAdapter extends BaseAdapter implements ItemMoveListener {
    /**
     * Package-visible so ReorderDeleteListener can remove entries; elements must be Config.
     */
    ArrayList items;
    QuickLaunchDao quickLaunchDao;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    private AppDatabaseHelper dataManager;
    private AppConfig themeHelper;
    /**
     * -1 matches no row, so no row is hidden until a drag selects one.
     */
    private int selectedPosition = -1;
    /**
     * Read only in getView, so a change shows on the next bind; setEditMode does not call
     * notifyDataSetChanged itself.
     */
    private boolean editMode;

    public ReorderAdapter(Context context, ArrayList items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.dataManager = AppDatabaseHelper.getInstance(context);
        this.quickLaunchDao = new QuickLaunchDao(dataManager);
        this.themeHelper = AppConfig.getInstance(context);
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged or write to the database, so the new order shows on the
     * next refresh, such as setSelectedPosition; an index outside the list throws
     * IndexOutOfBoundsException from get.
     */
    @Override
    public void moveItem(int from, int to) {
        // 将选中的元素插入目标位置
        Config item = (Config) items.get(from);
        // Adjacent swaps shift the entries between the two indices by one; for [A,B,C,D] with from
        // 1 and to 3, the swaps give [A,C,B,D] then [A,C,D,B], and set stores B at index 3.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (from > to) {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        items.set(to, item);
    }

    public void setEditMode(boolean editable) {
        editMode = editable;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Config item = (Config) items.get(position);
        ReorderHolder mHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reorder, null);
            mHolder = new ReorderHolder(this);
            mHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.reorder_thumb);
            mHolder.titleView = (TextView) convertView
                    .findViewById(R.id.reorder_title);
            mHolder.crossView = (ImageView) convertView
                    .findViewById(R.id.reorder_cross);
            convertView.setTag(mHolder);
        } else
            mHolder = (ReorderHolder) convertView.getTag();

        // Names are used as they stand: getPath supplies the title and getName the image URI.
        mHolder.titleView.setText(item.getPath());
        imageLoader.displayImage(item.getName(), mHolder.iconView, imageOptions);

        // Reset first, since a recycled view may still be GONE or INVISIBLE from the row it showed
        // before.
        if (convertView.getVisibility() != View.VISIBLE)
            convertView.setVisibility(View.VISIBLE);

        if (editMode) {
            // In edit mode the last entry is always hidden and the dragged row left as an empty
            // slot; only other rows get a visible cross.
            if (position == getCount() - 1) {
                convertView.setVisibility(View.GONE);
            } else if (position == selectedPosition) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                if (mHolder.crossView.getVisibility() == View.GONE)
                    mHolder.crossView.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside edit mode the last entry is shown, the dragged row still leaves an empty
            // slot, and every cross is hidden.
            if (position == getCount() - 1) {
                if (convertView.getVisibility() == View.GONE)
                    convertView.setVisibility(View.VISIBLE);
            } else if (position == selectedPosition) {
                convertView.setVisibility(View.INVISIBLE);
            }

            if (mHolder.crossView.getVisibility() == View.VISIBLE)
                mHolder.crossView.setVisibility(View.GONE);
        }

        if (themeHelper.isNightMode()) {
            mHolder.titleView.setTextColor(context.getResources().getColor(
                    R.color.night_textcolor));
        } else {
            mHolder.titleView.setTextColor(context.getResources().getColor(
                    R.color.days_textcolor));
        }

        // The listener holds the entry and its bind-time position; a removal shifts later rows,
        // which get new positions when they rebind.
        mHolder.crossView.setOnClickListener(new ReorderDeleteListener(this, item, position));
        return convertView;
    }
}
