/*
 * Lists RankedApp entries with a name, category, download count and a remote icon loaded by the
 * shared image loader. Row views are recycled through a RecommendViewHolder kept in the view tag.
 * Each bind gives the title view a new ActionClickListener holding the row position; on click it
 * calls the listener set through setActionListener, and the caller can turn that position back
 * into an entry with getItemAt.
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
import com.veltafen.browser.model.RankedApp;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

/**
 * Shows one RankedApp per row with an icon, text fields and a clickable title forwarded to
 * actionListener.
 */
public class ItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private AppConfig themeHelper;

    /**
     * Raw list kept by reference; getView casts each element to RankedApp.
     */
    private ArrayList items;

    private DisplayImageOptions imageOptions;

    private ImageLoader imageLoader;

    /**
     * Package-visible so ActionClickListener can read it when a click arrives; while null, title
     * clicks do nothing.
     */
    OnItemActionListener actionListener;

    public ItemAdapter(Context context, ArrayList items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.themeHelper = AppConfig.getInstance(context);
        // Built once and reused for every row: RGB_565 uses two bytes per pixel against four for
        // ARGB_8888, images are cached in memory and on disk, and one drawable stands in while
        // loading, for an empty URI and on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.rm_page_index_custom_button_drawer)
                .showImageForEmptyUri(R.drawable.rm_page_index_custom_button_drawer)
                .showImageOnFail(R.drawable.rm_page_index_custom_button_drawer)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        // getInstance returns the process-wide loader, which must be initialised with a
        // configuration before displayImage runs.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Throws ClassCastException if the entry is not a RankedApp.
     */
    public RankedApp getItemAt(int position) {
        return (RankedApp) items.get(position);
    }

    public void setActionListener(OnItemActionListener listener) {
        actionListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Goes through getItemAt, so a non-RankedApp entry throws ClassCastException here too.
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RankedApp item = (RankedApp)items.get(position);
        RecommendViewHolder mHolder = null;
        // Inflate and look up child views only for a new row; a recycled row takes its holder from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommend_list, null);
            mHolder = new RecommendViewHolder();
            mHolder.icon = (ImageView) convertView
                    .findViewById(R.id.recommend_icon);
            mHolder.title = (TextView) convertView
                    .findViewById(R.id.recommend_title);
            mHolder.subtitle = (TextView) convertView
                    .findViewById(R.id.recommend_subtitle);
            mHolder.actionButton = (TextView) convertView
                    .findViewById(R.id.recommend_action);
            mHolder.extra = (TextView) convertView
                    .findViewById(R.id.recommend_extra);
            convertView.setTag(mHolder);
        } else
            mHolder = (RecommendViewHolder) convertView.getTag();

        // Fields map as shown: getName to subtitle, getCategory to actionButton, getDownloadCount
        // after a fixed prefix in extra, and getIconUrl for the icon.
        mHolder.subtitle.setText(item.getName());
        mHolder.actionButton.setText(item.getCategory());
        mHolder.extra.setText("下载次数："+ item.getDownloadCount());
        // Loads asynchronously; the placeholder from imageOptions shows until the image arrives or
        // the load fails.
        imageLoader.displayImage(item.getIconUrl(), mHolder.icon, imageOptions);
        // The position is fixed at bind time and is refreshed only when this row binds again.
        mHolder.title.setOnClickListener(new ActionClickListener(this, position));

        // Only night mode sets colours and the title background; nothing here restores day styling
        // on a recycled row.
        if (themeHelper.isNightMode()) {
            int color = context.getResources().getColor(R.color.night_textcolor);
            mHolder.subtitle.setTextColor(color);
            mHolder.title.setTextColor(color);
            mHolder.title.setBackgroundResource(R.drawable.bg_download_action);
            mHolder.extra.setTextColor(color);
            mHolder.actionButton.setTextColor(color);
        }
        return convertView;
    }
}
