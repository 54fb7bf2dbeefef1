/*
 * Fills a list of downloads for DownloadActivity, one DownloadEntry per row: an icon chosen by
 * filename extension, the name, progress, finished/total size and, by state, either a speed or a
 * fixed text next to a pause or resume button. Row views are recycled through a DownloadHolder
 * kept in the view tag. Each bind attaches a new PauseResumeListener, which changes the entry's
 * state and calls notifyDataSetChanged so the rows rebind. Night mode from AppConfig recolours the
 * text.
 */
package com.veltafen.browser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.DownloadActivity;
import com.veltafen.browser.download.DownloadEntry;
import com.veltafen.browser.utils.AppConfig;
import com.veltafen.dialog.StorageUtil;

import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter {

    /**
     * Package-visible so PauseResumeListener can hand it to DownloadManager.getInstance.
     */
    DownloadActivity activity;
    private LayoutInflater inflater;
    private AppConfig themeHelper;
    /**
     * Raw list shared with the caller; getView casts each element to DownloadEntry, so any other
     * type throws ClassCastException when its row binds.
     */
    private ArrayList items;

    public DownloadAdapter(DownloadActivity activity,
            ArrayList items) {
        super();
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.themeHelper = AppConfig.getInstance(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DownloadEntry info = (DownloadEntry) items
                .get(position);
        DownloadHolder mHolder = null;
        // Only a new row is inflated and searched for its child views; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_item, null);
            mHolder = new DownloadHolder(this);
            mHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.down_icon);
            mHolder.nameView = (TextView) convertView
                    .findViewById(R.id.down_title);
            mHolder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.down_progressbar);
            mHolder.sizeView = (TextView) convertView
                    .findViewById(R.id.down_items);
            mHolder.speedView = (TextView) convertView
                    .findViewById(R.id.down_speed);
            mHolder.actionView = (ImageView) convertView
                    .findViewById(R.id.down_button);
            convertView.setTag(mHolder);
        } else
            mHolder = (DownloadHolder) convertView.getTag();

        String filename = info.getFilename();
        // Tests are case-sensitive and run in this order; for example "song.MP3" fails the ".mp3"
        // test and every video test, so it gets the default icon.
        if (filename.endsWith(".apk")) {
            mHolder.iconView.setImageResource(R.drawable.file_type_apk);
        } else {
            if (filename.endsWith(".doc") || filename.endsWith(".ppt")
                    || filename.endsWith(".pdf")) {
                mHolder.iconView.setImageResource(R.drawable.file_type_text);
            } else {
                if (filename.endsWith(".mp3")) {
                    mHolder.iconView.setImageResource(R.drawable.file_type_audio);
                } else {
                    if (filename.endsWith(".mp4") || filename.endsWith(".rm")
                            || filename.endsWith(".rmvb")
                            || filename.endsWith(".3gp")
                            || filename.endsWith(".avi")
                            || filename.endsWith(".mkv")) {
                        mHolder.iconView.setImageResource(R.drawable.file_type_video);
                    } else {
                        mHolder.iconView.setImageResource(R.drawable.listview_icon_default);
                    }
                }
            }
        }

        mHolder.nameView.setText(filename);
        // ProgressBar clamps getFlag to its range, so a value above the bar's max shows as full.
        mHolder.progressBar.setProgress(info.getFlag());

        mHolder.sizeView.setText(StorageUtil.formatSize(info.getFinishedSize())
                + "/" + StorageUtil.formatSize(info.getTotalSize()));

        // States other than "downloading" and "pause" set neither the speed text nor the button
        // image, so a recycled row keeps what they showed before.
        String state = info.getDownloadState();
        if ("downloading".equals(state)) {
            // In this state getLastModified is formatted with formatSizeKb and shown as a
            // per-second rate.
            mHolder.speedView.setText(StorageUtil.formatSizeKb(info
                    .getLastModified()) + "/s");
            mHolder.actionView
                    .setImageResource(R.drawable.download_pause_button_normal);
        } else if ("pause".equals(state)) {
            mHolder.speedView.setText("暂停下载");
            mHolder.actionView
                    .setImageResource(R.drawable.download_resume_button_normal);
        }

        // No day-mode colour is set, so text colours change only when night mode is on.
        if (themeHelper.isNightMode()) {
            int color = activity.getResources().getColor(R.color.night_textcolor);
            mHolder.nameView.setTextColor(color);
            mHolder.speedView.setTextColor(color);
            mHolder.sizeView.setTextColor(color);
        }

        // A fresh listener per bind holds this row's entry, so a recycled view never acts on the
        // entry it showed earlier.
        mHolder.actionView.setOnClickListener(new PauseResumeListener(this, info));
        return convertView;
    }

}
