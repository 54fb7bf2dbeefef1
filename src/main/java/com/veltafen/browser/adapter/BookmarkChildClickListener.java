/*
 * Handles a tap on the action button of one row in the grouped bookmark list, passing that row's
 * Session to the adapter's callback.
 */
package com.veltafen.browser.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.veltafen.browser.model.Session;
import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.StorageUtil;

import java.io.File;

class BookmarkChildClickListener implements View.OnClickListener {

    private final Session item;

    final BookmarkExpandableAdapter owner;

    BookmarkChildClickListener(BookmarkExpandableAdapter owner, final Session item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The callback is read when the tap happens, not when the listener is built, so setting it
        // later still takes effect; while it is null, taps are dropped.
        if (owner.callback != null) {
            // The path is sent first and is also hashed with StorageUtil.md5 to name a file in the
            // quick-launch icon directory, wrapped as a file URI; the host is sent last.
            owner.callback.onFavoriteAction(item.getPath(), Scheme.FILE.wrap(AppDirectories.getInstance(owner.activity).quickLaunchIconDir + File.separator + StorageUtil.md5(item.getPath())),
                    item.getHost());
        }
    }

}
