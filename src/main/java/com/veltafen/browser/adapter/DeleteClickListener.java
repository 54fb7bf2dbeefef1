/*
 * Deletes one row: removes the record keyed by the Article's getPosition() value, drops the list
 * entry at the bound index, then refreshes the adapter so the remaining rows rebind with new
 * indices.
 */
package com.veltafen.browser.adapter;

import android.view.View;

import com.veltafen.browser.model.Article;

class DeleteClickListener implements View.OnClickListener {
	private final DeletableListAdapter adapter;
	private final Article current;
	private final int position;

	DeleteClickListener(DeletableListAdapter adapter, Article current, int position) {
		this.adapter = adapter;
		this.current = current;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.gameGroups.deleteById(current.getPosition());
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}
}
