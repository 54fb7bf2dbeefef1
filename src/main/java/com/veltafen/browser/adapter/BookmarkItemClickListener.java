/*
 * Handles a tap on the action button of one row in the flat bookmark list, passing that row's
 * Record to the list adapter's callback.
 */
package com.veltafen.browser.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.veltafen.browser.model.Record;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.StorageUtil;

import java.io.File;

class BookmarkItemClickListener implements View.OnClickListener {

    private final Record item;

    final BookmarkListAdapter owner;

    BookmarkItemClickListener(BookmarkListAdapter owner, final Record item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            // With no callback set, the tap is dropped. The summary is sent first and is hashed
            // with StorageUtil.md5 to name the icon file under the quick-launch icon directory;
            // the URL is sent last.
            owner.callback.onFavoriteAction(item.getSummary(), Scheme.FILE.wrap(AppDirectories.getInstance(owner.activity).quickLaunchIconDir + File.separator + StorageUtil.md5(item.getSummary())),
                    item.getUrl());
        }
    }

}
