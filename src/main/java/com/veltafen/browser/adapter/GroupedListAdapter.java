/*
 * Feeds an ExpandableListView with Article group headers, each followed by its NavLink children.
 * Group i's children are the list at children.get(i), so every count and lookup indexes both lists
 * with the same group position. Rows are inflated once and then recycled through holders kept in
 * the view tag. The header icon is swapped on every bind to show whether the group is open.
 */
package com.veltafen.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.model.Article;
import com.veltafen.browser.model.NavLink;

import java.util.ArrayList;

/**
 * Groups are Articles; children is a list of NavLink lists, indexed in step with groups.
 */
public class GroupedListAdapter extends BaseExpandableListAdapter {
	private ArrayList groups;
	private ArrayList children;
	private LayoutInflater inflater;

	public GroupedListAdapter(Context context, ArrayList groups,
			ArrayList children) {
		this.groups = groups;
		this.children = children;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) children.get(groupPosition))
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, unique only inside one group; hasStableIds returning false tells the
		// widget not to rely on them across data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Each child entry must be a NavLink; only its title is shown.
		NavLink current = (NavLink) ((ArrayList) children
				.get(groupPosition)).get(childPosition);

		View view = convertView;
		ChildViewHolder holder = null;

		if (convertView == null) {
			// Inflating with a null parent drops the layout root's layout parameters.
			view = inflater.inflate(R.layout.item_group_child, null);

			holder = new ChildViewHolder();
			holder.text = (TextView) view.findViewById(R.id.group_child_text);

			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}

		holder.text.setText(current.getTitle());

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// children must hold one list per group, since getGroupCount counts groups only; a shorter
		// children list throws IndexOutOfBoundsException here.
		return ((ArrayList) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Article current = (Article) groups.get(groupPosition);

		View view = convertView;
		GroupViewHolder holder = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.item_group, null);

			holder = new GroupViewHolder();
			holder.title = (TextView) view.findViewById(R.id.group_title);
			holder.icon = (ImageView) view.findViewById(R.id.group_icon);

			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}

		holder.title.setText(current.getTitle());

		// Set on every bind, since a recycled header may come from a group in the other state.
		if (isExpanded) {
			holder.icon.setImageResource(R.drawable.ic_group_bottom);
		} else {
			holder.icon.setImageResource(R.drawable.ic_group_next);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child click callbacks fire for every child.
		return true;
	}
}
