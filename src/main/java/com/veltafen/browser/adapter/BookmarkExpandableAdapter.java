/*
 * Feeds an expandable list with bookmark groups: each group is a name from a string array, and its
 * children are the Session list at the same index of a parallel list. Rows use the view-holder
 * pattern, and icons load through the shared ImageLoader. When the hosting activity was started
 * with the quick-launch action, each child shows an add or cancel button whose state comes from
 * QuickLaunchDao. Taps on that button go through BookmarkChildClickListener to the callback from
 * setCallback, which must be set or the tap is ignored. Night mode from AppConfig selects other
 * colours and arrow drawables.
 */
package com.veltafen.browser.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
import com.veltafen.browser.model.Session;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

/**
 * 收藏夹分类适配器
 */
public class BookmarkExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    /**
     * Index i pairs with childList element i; childList needs at least as many entries, or
     * getChildrenCount throws IndexOutOfBoundsException for the extra groups.
     */
    private String[] groupNames;

    /**
     * A raw list whose elements are each cast to ArrayList<Session> on access, so any other
     * element type fails with ClassCastException at bind time.
     */
    private ArrayList childList;

    /**
     * Package-visible so BookmarkChildClickListener can reach it when resolving the icon
     * directory.
     */
    BookmarkHistoryMgrActivity activity;

    private AppConfig settings;

    private Intent intent;

    private String action;

    /**
     * Simple name of QuickLaunchListActivity; an intent action equal to it turns on the per-row
     * add or cancel button.
     */
    private String quickLaunchName;

    private AppDatabaseHelper dataStore;

    /**
     * Answers whether a path is already a quick-launch entry; it is queried on every child bind in
     * quick-launch mode.
     */
    private QuickLaunchDao bookmarkChecker;

    /**
     * Built once and shared by every row; one drawable serves as the loading, empty-URI and
     * failure image.
     */
    private DisplayImageOptions displayOptions;

    private ImageLoader imageLoader;

    /**
     * Package-visible so BookmarkChildClickListener can read it at tap time.
     */
    FavoriteActionCallback callback;

    /**
     * The action is read from the launching intent once and compared on every bind; an intent
     * with no action shows no action buttons.
     */
    public BookmarkExpandableAdapter(BookmarkHistoryMgrActivity activity, String[] groupNames, ArrayList childList) {
        this.activity = activity;
        this.groupNames = groupNames;
        this.childList = childList;
        settings = AppConfig.getInstance(activity);
        inflater = LayoutInflater.from(activity);

        intent = activity.getIntent();
        action = intent.getAction();
        quickLaunchName = QuickLaunchListActivity.class.getSimpleName();
        dataStore = AppDatabaseHelper.getInstance(activity);
        bookmarkChecker = new QuickLaunchDao(dataStore);

        // RGB_565 uses two bytes per pixel instead of four, and EXACTLY_STRETCHED scales the
        // decoded image to the exact target size even if that means stretching.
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


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexed group first, then child; either index out of range throws.
        return ((ArrayList<Session>) childList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the Session priority, not its position, so two children with equal
        // priority get equal ids.
        return ((ArrayList<Session>) childList.get(groupPosition)).get(childPosition).getPriority();
    }

    public void setCallback(FavoriteActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        BookmarkChildHolder holder;
        Session item;

        item = ((ArrayList<Session>) childList.get(groupPosition)).get(childPosition);

        // Views are inflated and looked up only for a new row; a recycled row brings its holder in
        // the tag. Inflating with a null parent drops the layout root's own layout parameters.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.history_list_item, null);
            holder = new BookmarkChildHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.bookmark_list_item_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.bookmark_list_item_title);
            holder.urlView = (TextView) convertView.findViewById(R.id.bookmark_list_item_subtitle);
            holder.actionView = (TextView) convertView.findViewById(R.id.bookmark_list_action_button);
            convertView.setTag(holder);
        } else {
            holder = (BookmarkChildHolder) convertView.getTag();
        }
        // The Session token is loaded as the image URI, while the host becomes the title and the
        // path the subtitle.
        imageLoader.displayImage(item.getToken(), holder.icon, displayOptions);
        holder.titleView.setText(item.getHost());
        holder.urlView.setText(item.getPath());

        // The button is shown, labelled, coloured and wired only in quick-launch mode.
        if (intent != null && quickLaunchName.equals(action)) {
            holder.actionView.setVisibility(View.VISIBLE);
            // The path is the quick-launch key, the same value the click listener sends first; an
            // existing entry gets the cancel label, red by day, and a missing one gets the add
            // label, green in both themes.
            if (bookmarkChecker.exists(item.getPath())) {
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
            // A new listener is made on every bind so a recycled row acts on the Session it now
            // shows, not the one from its earlier position.
            holder.actionView.setOnClickListener(new BookmarkChildClickListener(this, item));
        }

        // Only night mode sets the title and subtitle colours; by day they are left unchanged.
        if (settings.isNightMode()) {
            int color = activity.getResources().getColor(R.color.light_default_text_color);
            holder.titleView.setTextColor(color);
            holder.urlView.setTextColor(color);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ArrayList<Session>) childList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BookmarkGroupHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.history_group_item, null);
            holder = new BookmarkGroupHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.bookmark_group_title);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.bookmark_right_arrow);
            convertView.setTag(holder);
        } else {
            holder = (BookmarkGroupHolder) convertView.getTag();
        }
        holder.titleView.setText(groupNames[groupPosition]);
        // The arrow follows the expanded state: expand drawables when open and collapse drawables
        // when closed, using the _hl set at night and the _light set by day.
        if (isExpanded) {
            if (settings.isNightMode()) {
                holder.arrowView.setImageResource(R.drawable.toggle_expand_hl);
            } else {
                holder.arrowView.setImageResource(R.drawable.toggle_expand_light);
            }
        } else {
            if (settings.isNightMode()) {
                holder.arrowView.setImageResource(R.drawable.toggle_collapse_hl);
            } else {
                holder.arrowView.setImageResource(R.drawable.toggle_collapse_light);
            }
        }

        if (settings.isNightMode()) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.light_default_text_color));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The list may use these ids to match expansion and selection state to items across data
        // changes.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked or selected.
        return true;
    }


}
