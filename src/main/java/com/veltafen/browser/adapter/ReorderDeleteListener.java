/*
 * Deletes one quick-launch entry: the database record keyed by the entry's getDescription value,
 * then the list element at the bound position, then refreshes the adapter.
 */
package com.veltafen.browser.adapter;

import android.view.View;

import com.veltafen.browser.model.Config;

class ReorderDeleteListener implements android.view.View.OnClickListener {

    final ReorderAdapter adapter;
    private final Config item;
    private final int position;

    ReorderDeleteListener(ReorderAdapter adapter, Config item, int position) {

        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.quickLaunchDao.deleteByWebsite(item.getDescription());
        // remove(int) shifts later entries down, so position must still name item.
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
