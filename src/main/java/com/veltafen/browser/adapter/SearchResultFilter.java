/*
 * Filters the adapter's items for a typed prefix on the filter's worker thread, then publishes the
 * resulting list back into the adapter.
 */
package com.veltafen.browser.adapter;

import android.widget.Filter;

import com.veltafen.browser.model.SearchHistoryItem;

import java.util.ArrayList;

/*----------------------------------------------------------------------
搜索结果过滤器
--------------------------------------*/
class SearchResultFilter extends Filter {
	final SearchResultAdapter adapter;

	SearchResultFilter(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		// 过滤结果集
		FilterResults results = new FilterResults();
		// 检查参数是否为空
		if ((prefix == null) || (prefix.length() == 0)) {
			// 同步锁,防止出现并发问题
			synchronized (this.adapter.lock) {
				// A null or empty prefix returns a copy of every item, made under the adapter's
				// lock.
				ArrayList copy = new ArrayList(adapter.items);
				results.values = copy;
				results.count = copy.size();
			}
		} else {
			// Matching lowercases both sides with the default locale. An item matches when its key
			// or value contains the prefix anywhere, not just at the start.
			String filterString = prefix.toString().toLowerCase();
			int count = adapter.items.size();
			ArrayList matchList = new ArrayList(count);
			for (int i = 0; i < count; i++) {
				SearchHistoryItem item = (SearchHistoryItem) adapter.items.get(i);
				String key = item.getKey().toLowerCase();
				String value = item.getValue().toLowerCase();
				// 过滤条件--关键字或网址中包含输入参数
				if ((key.contains(filterString)) || (value.contains(filterString)))
					matchList.add(item);
				// 如果搜索建议结果数量已达上限，则停止匹配
				if ((this.adapter.maxResults > 0)
						&& (matchList.size() > this.adapter.maxResults - 1)) {
					// The loop stops once the matches reach maxResults. With a cap of 10, the 10th
					// match gives a size of 10, which is greater than 9, and ends the scan.
					break;
				}
			}
			results.values = matchList;
			results.count = matchList.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		// publishResults runs on the UI thread. Zero matches invalidate the list, and any match
		// refreshes it.
		this.adapter.filteredItems = ((ArrayList) results.values);
		if (results.count > 0)
			this.adapter.notifyDataSetChanged();
		else
			this.adapter.notifyDataSetInvalidated();
	}
}
