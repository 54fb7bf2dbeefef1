/*
 * Binds FileItem entries to two-line text rows, recycling row views through a TextListHolder in
 * each view's tag and applying the night text colour when AppConfig reports night mode.
 */
package com.veltafen.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.model.FileItem;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

/**
 * Shows one FileItem per row: getName as title, getLastModified as subtitle.
 */
public class TextListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private AppConfig themeHelper;
    /**
     * Raw list kept by reference; getView casts each element to FileItem, so any other type throws
     * ClassCastException when its row binds.
     */
    private ArrayList items;

    public TextListAdapter(Context context, ArrayList items) {
        super();
        this.items = items;
        this.context  = context;
        this.inflater = LayoutInflater.from(context);
        this.themeHelper = AppConfig.getInstance(context);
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
        final FileItem item = (FileItem) items.get(position);
        TextListHolder mHolder = null;
        // Only a new row is inflated and searched for its two text views; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text_list, null);
            mHolder = new TextListHolder(this);
            mHolder.titleView = (TextView) convertView
                    .findViewById(R.id.txt_title);
            mHolder.subtitleView = (TextView) convertView
                    .findViewById(R.id.txt_subtitle);
            convertView.setTag(mHolder);
        } else
            mHolder = (TextListHolder) convertView.getTag();

        mHolder.titleView.setText(item.getName());
        mHolder.subtitleView.setText(item.getLastModified());
        // No day-mode colour is set, so colours change only while night mode is on.
        if (themeHelper.isNightMode()) {
            mHolder.titleView.setTextColor(context.getResources().getColor(
                    R.color.night_textcolor));
            mHolder.subtitleView.setTextColor(context.getResources().getColor(
                    R.color.night_textcolor));
        }
        return convertView;
    }
}
