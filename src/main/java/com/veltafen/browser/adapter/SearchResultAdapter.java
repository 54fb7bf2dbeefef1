/*
 * Shows search suggestions from a list of SearchHistoryItem entries, narrowed by
 * SearchResultFilter as the user types. The filter reads items, maxResults and lock, and replaces
 * filteredItems in publishResults. getCount, getItem and getView all read filteredItems. Tapping a
 * row hands its item to SearchResultClickListener, which loads it in the home fragment.
 */
package com.veltafen.browser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.browser.model.SearchHistoryItem;

import java.util.ArrayList;

/**
 * 
 *         搜索引擎结果适配器(过滤器)
 * 
 */
@SuppressLint("DefaultLocale")
public class SearchResultAdapter extends BaseAdapter implements Filterable {
	// 数据
	ArrayList items;
	// 过滤器
	private SearchResultFilter filter;
	// 过滤过程锁
	final Object lock = new Object();
	// 结果集大小
	int maxResults = 10;
	// 过滤出的结果集
	ArrayList filteredItems;
	// 视图填充
	private LayoutInflater inflater;
	// 上下文
	Context context;
	// 浏览器主页
	BrowserHomeFragment homeFragment;

	/*
	 * 构造
	 * 
	 * @param context 上下文
	 * 
	 * @param homeFragment 浏览器主页
	 * 
	 * @param items 数据
	 * 
	 * @param maxResults 结果集大小
	 */
	public SearchResultAdapter(Context context, BrowserHomeFragment homeFragment,
			ArrayList items, int maxResults) {
		// The list passed in is kept by reference. The filter reads it on every pass, so later
		// changes to it show up at the next pass.
		this.homeFragment = homeFragment;
		this.context = context;
		this.items = items;
		this.filteredItems = new ArrayList(items);
		// A maxResults of zero or less removes the cap in the filter.
		this.maxResults = maxResults;
		// 视图填充对象,用于将定义的layout转化成View对象
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * filteredItems starts as a copy of all items and is then replaced by
	 * SearchResultFilter.publishResults.
	 */
	@Override
	public int getCount() {
		return filteredItems.size();
	}

	// 获取过滤器
	@Override
	public Filter getFilter() {
		// The filter is created lazily once and then reused.
		if (this.filter == null)
			this.filter = new SearchResultFilter(this);
		return this.filter;
	}

	@Override
	public Object getItem(int position) {
		// Positions index into filteredItems, not items, so they shift as the filter narrows the
		// list.
		return filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the filtered list.
		return position;
	}

	// 获取每个列表项视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// filteredItems must hold SearchHistoryItem elements. getKey() is shown as the text and
		// getValue() as the keyword line.
		final SearchHistoryItem item = (SearchHistoryItem) filteredItems.get(position);
		// ViewHolder,对视图中组件的引用
		SearchViewHolder holder;
		// The row is inflated once per recycled view, and the holder in the tag keeps its four
		// child views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_result_list_item,
					null);
			holder = new SearchViewHolder(this);
			holder.box = (LinearLayout) convertView
					.findViewById(R.id.search_engine_result_box);
			holder.textView = (TextView) convertView
					.findViewById(R.id.search_engine_result_item_text);
			holder.keywordView = (TextView) convertView
					.findViewById(R.id.search_engine_result_item_keyword);
			holder.divider = (TextView) convertView
					.findViewById(R.id.search_engine_result_item_divider);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		// 设置组件数据
		holder.textView.setText(item.getKey());
		holder.keywordView.setText(item.getValue());
		// 如果是最后一个，则底部布局分割设置为可见
		if (position == filteredItems.size() - 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		// 添加监听器
		holder.box.setOnClickListener(new SearchResultClickListener(this, item));
		return convertView;
	}
}
