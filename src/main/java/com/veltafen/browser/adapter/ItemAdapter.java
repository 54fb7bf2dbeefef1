package com.veltafen.browser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.a.e;
import com.c.a.display.d_2;
import com.c.a.display.f_2;
import com.c.a.display.g_2;
import com.veltafen.browser.R;
import com.veltafen.browser.model.Profile;
import com.veltafen.browser.utils.AppConfig;

import java.util.ArrayList;

/**
 * Shows one Profile per row with an icon, text fields and a clickable title forwarded to
 * actionListener.
 */
public class ItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private AppConfig themeHelper;

    private ArrayList items;

    private d_2 imageOptions;

    private g_2 imageLoader;

    /**
     * May stay null; clicks are then ignored.
     */
    OnItemActionListener actionListener;

    public ItemAdapter(Context context, ArrayList items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.themeHelper = AppConfig.getInstance(context);
        // Built once and shared by every row's image request; the same drawable is passed to all
        // three resource setters.
        imageOptions = new f_2()
                .a(Bitmap.Config.RGB_565).b(true)
                .c(true).a(true)
                .b(R.drawable.rm_page_index_custom_button_drawer)
                .c(R.drawable.rm_page_index_custom_button_drawer)
                .a(R.drawable.rm_page_index_custom_button_drawer)
                .a(e.EXACTLY_STRETCHED).a();
        imageLoader = g_2.a();
    }

    /**
     * Throws ClassCastException if the entry is not a Profile.
     */
    public Profile getItemAt(int position) {
        return (Profile) items.get(position);
    }

    public void setActionListener(OnItemActionListener listener) {
        actionListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Profile item = (Profile)items.get(position);
        RecommendViewHolder mHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommend_list, null);
            mHolder = new RecommendViewHolder(this);
            mHolder.icon = (ImageView) convertView
                    .findViewById(R.id.recommend_icon);
            mHolder.title = (TextView) convertView
                    .findViewById(R.id.recommend_title);
            mHolder.subtitle = (TextView) convertView
                    .findViewById(R.id.recommend_subtitle);
            mHolder.actionButton = (TextView) convertView
                    .findViewById(R.id.recommend_action);
            mHolder.extra = (TextView) convertView
                    .findViewById(R.id.recommend_extra);
            convertView.setTag(mHolder);
        } else
            mHolder = (RecommendViewHolder) convertView.getTag();

        // Fields map as shown: getAvatar to subtitle, getCity to actionButton, getSignature after
        // a fixed prefix in extra, and getNickname for the icon.
        mHolder.subtitle.setText(item.getAvatar());
        mHolder.actionButton.setText(item.getCity());
        mHolder.extra.setText("下载次数："+ item.getSignature());
        imageLoader.a(item.getNickname(), mHolder.icon, imageOptions);
        // The click target is the title, and the listener carries the bind-time position.
        mHolder.title.setOnClickListener(new ActionClickListener(this, position));

        // Night mode also gives the title a background drawable.
        if (themeHelper.isNightMode()) {
            int color = context.getResources().getColor(R.color.night_textcolor);
            mHolder.subtitle.setTextColor(color);
            mHolder.title.setTextColor(color);
            mHolder.title.setBackgroundResource(R.drawable.bg_download_action);
            mHolder.extra.setTextColor(color);
            mHolder.actionButton.setTextColor(color);
        }
        return convertView;
    }
}
