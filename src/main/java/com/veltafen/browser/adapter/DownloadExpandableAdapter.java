/*
 * Shows downloaded files in an expandable list. Each group is an AppInfo from fileItems, drawn
 * with a type icon, name, formatted size, timestamp and expand arrow. Each group's child rows come
 * from childLists at the same index. Child rows get two click targets on every bind: the name
 * opens the file through DownloadItemClickListener, and the size opens a delete confirmation
 * through DeleteDialogClickListener. DownloadItemClickListener removes the entry at its position
 * from both lists when the file is gone, so the two lists must keep the same length and order.
 * Night mode from AppConfig switches colours and arrow drawables.
 */
package com.veltafen.browser.adapter;

import android.annotation.SuppressLint;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.DownloadActivity;
import com.veltafen.browser.download.AppInfo;
import com.veltafen.browser.utils.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadExpandableAdapter extends BaseExpandableListAdapter {

    DownloadActivity activity;

    /**
     * Each element is the child list for the group at the same index; children must be HashMaps
     * holding an Integer under id for getChildId.
     */
    ArrayList childLists;

    /**
     * The pattern gives a four-digit year, a slash-separated date and a 24-hour time down to
     * seconds.
     */
    private SimpleDateFormat dateFormat;

    private AppConfig settings;

    /**
     * One AppInfo per group; package-visible so the click listeners can remove stale entries.
     */
    ArrayList fileItems;

    /**
     * Shared with DownloadItemClickListener, which inflates its dialog with it.
     */
    LayoutInflater inflater;

    /**
     * The lint warning is suppressed because the pattern is fixed instead of being taken from the
     * locale.
     */
    @SuppressLint("SimpleDateFormat")
    public DownloadExpandableAdapter(DownloadActivity activity, ArrayList fileItems, ArrayList childLists) {
        this.activity = activity;
        this.fileItems = fileItems;
        this.childLists = childLists;
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        inflater = LayoutInflater.from(activity);
        settings = AppConfig.getInstance(activity);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList) childLists.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A missing id key unboxes null and throws NullPointerException; a value of another type
        // throws ClassCastException.
        return (Integer) ((HashMap) ((ArrayList) childLists.get(groupPosition)).get(childPosition)).get("id");
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CompletedHolder holder;
        // Child rows take their file from the group's AppInfo, not from the child HashMap.
        AppInfo mInfo = (AppInfo) fileItems.get(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_list_item_completed, null);
            holder = new CompletedHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.completed_file_size);
            holder.dateView = (TextView) convertView.findViewById(R.id.completed_file_last_update);
            holder.pathView = (TextView) convertView.findViewById(R.id.file_source_path);
            convertView.setTag(holder);
        } else {
            holder = (CompletedHolder) convertView.getTag();
        }
        // Night mode lightens the size and name text and gives the date and path views a dark
        // background.
        if (settings.isNightMode()) {
            holder.sizeView.setTextColor(activity.getResources().getColor(R.color.light_default_text_color));
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.light_default_text_color));
            holder.dateView.setBackgroundColor(activity.getResources().getColor(R.color.night_mode_region_bg));
            holder.pathView.setBackgroundColor(activity.getResources().getColor(R.color.night_mode_region_bg));
        }
        // Both listeners are rebuilt on every bind so a recycled row acts on the file and group
        // position it now shows.
        holder.nameView.setOnClickListener(new DownloadItemClickListener(this, mInfo, groupPosition));
        holder.sizeView.setOnClickListener(new DeleteDialogClickListener(this, mInfo, groupPosition));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if childLists has fewer entries than fileItems.
        return ((ArrayList) childLists.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fileItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return fileItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemHolder holder;

        AppInfo mInfo = (AppInfo) fileItems.get(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_list_item_downloading, null);
            holder = new ItemHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.file_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.file_title);
            holder.sizeView = (TextView) convertView.findViewById(R.id.file_size);
            holder.dateView = (TextView) convertView.findViewById(R.id.file_last_update);
            holder.checkView = (ImageView) convertView.findViewById(R.id.check_mark);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        String fileName = mInfo.getName();
        // Suffix checks are case-sensitive and tried in order. For example, song.mp3 gets the
        // music icon, while clip.MP4 misses the video branch and falls through to the AppInfo
        // icon, just as .apk files do.
        if (fileName.endsWith(".apk")) {
            holder.iconView.setImageDrawable(mInfo.getIcon());
        } else if (fileName.endsWith(".mp3")) {
            holder.iconView.setImageResource(R.drawable.ic_music_file);
        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".rm") || fileName.endsWith(".rmvb")
                || fileName.endsWith(".3gp") || fileName.endsWith(".avi") || fileName.endsWith(".mkv")) {
            holder.iconView.setImageResource(R.drawable.ic_vedio_file);
        } else if (fileName.endsWith(".txt") || fileName.endsWith(".doc") || fileName.endsWith(".ppt")
                || fileName.endsWith(".pdf")) {
            holder.iconView.setImageResource(R.drawable.ic_document_file);
        } else {
            holder.iconView.setImageDrawable(mInfo.getIcon());
        }


        holder.titleView.setText(fileName);
        // Formatter picks the size unit for the byte count using the activity's locale.
        holder.sizeView.setText(Formatter.formatFileSize(activity, mInfo.getSize()));
        // DateFormat.format accepts a Date or a Number of epoch milliseconds; any other type
        // throws IllegalArgumentException.
        holder.dateView.setText(dateFormat.format(mInfo.getLastUpdate()));

        // The arrow follows the expanded state, using the _hl drawables at night and the _light
        // ones by day.
        if (isExpanded) {
            if (settings.isNightMode()) {
                holder.checkView.setImageResource(R.drawable.toggle_expand_hl);
            } else {
                holder.checkView.setImageResource(R.drawable.toggle_expand_light);
            }
        } else {
            if (settings.isNightMode()) {
                holder.checkView.setImageResource(R.drawable.toggle_collapse_hl);
            } else {
                holder.checkView.setImageResource(R.drawable.toggle_collapse_light);
            }
        }
        // Night mode lightens the three texts; by day the layout colours are kept.
        if (settings.isNightMode()) {
            int color = activity.getResources().getColor(R.color.light_default_text_color);
            holder.titleView.setTextColor(color);
            holder.sizeView.setTextColor(color);
            holder.dateView.setTextColor(color);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when a group is removed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked or selected.
        return true;
    }

}
