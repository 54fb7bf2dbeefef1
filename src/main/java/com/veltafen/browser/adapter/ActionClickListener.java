/*
 * Forwards a click to the row position captured when ItemAdapter bound the row.
 */
package com.veltafen.browser.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ItemAdapter adapter;
    private final int position;

    ActionClickListener(ItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time; with none set, the click is dropped.
        if (adapter.actionListener != null)
            adapter.actionListener.onItemAction(position);
    }
}
