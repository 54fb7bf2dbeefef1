/*
 * Binds the eight entries of a toolbar menu layout to one shared MenuClickListener and styles each
 * of them for day or night. Toggling incognito flips the stored flag in AppConfig, shows a toast
 * and redraws only the incognito entry. applyTheme redraws all entries from the stored night and
 * incognito flags and from each view's enabled state. Callers fetch the source and find-in-page
 * views to enable or disable them, and then call applyTheme so their look follows.
 */
package com.veltafen.browser.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.home.BrowserHomeFragment;
import com.veltafen.dialog.DialogHelper;
import com.veltafen.dialog.NetworkUtils;
import com.veltafen.dialog.ToastUtil;

public class ToolbarMenu {
	/**
	 * Package-visible, together with activity, so MenuClickListener can reach both.
	 */
	BrowserHomeFragment host;
    MainActivity activity;
    private TextView scanView;
    private TextView clearDataView;
    private TextView screenshotView;
    private TextView incognitoView;
    private TextView sourceView;
    private TextView findInPageView;
    private TextView shareView;
    private TextView aboutView;

    /**
     * Field initializers run before the constructor body, so this captures this while host and
     * activity are still null. That works because the listener reads them only when a tap arrives.
     */
    private View.OnClickListener clickListener = new MenuClickListener(this);

    public ToolbarMenu(BrowserHomeFragment host, View view) {
        this.host = host;
        // The host must be attached to a MainActivity here; any other activity type throws
        // ClassCastException.
        this.activity = ((MainActivity) host.getActivity());
        this.scanView = ((TextView) view.findViewById(R.id.toolbar_scan));
        // Field names differ from the view ids they hold. MenuClickListener switches on the ids,
        // so the id decides each entry's action, not the field name.
        this.clearDataView = ((TextView) view.findViewById(R.id.toolbar_recommend));
        this.screenshotView = ((TextView) view.findViewById(R.id.toolbar_download));
        this.incognitoView = ((TextView) view.findViewById(R.id.toolbar_incognito));
        this.sourceView = ((TextView) view.findViewById(R.id.toolbar_source));
        this.findInPageView = ((TextView) view.findViewById(R.id.toolbar_default_browser));
        this.shareView = ((TextView) view.findViewById(R.id.toolbar_share));
        this.aboutView = ((TextView) view.findViewById(R.id.toolbar_about));
        setClickListeners();
    }

    final void toggleIncognito() {
        AppConfig appConfig = AppConfig.getInstance(activity);
        // The old value chooses the toast: if incognito was on, it is now off and the message says
        // it was turned off; otherwise it says it was turned on.
        boolean incognito = appConfig.isIncognito();
        appConfig.setIncognito(!incognito);
        if (incognito) {
            ToastUtil.makeToast(activity, "已关闭无痕浏览", Toast.LENGTH_SHORT).show();
        } else {
            ToastUtil.makeToast(activity, "已开启无痕浏览", Toast.LENGTH_SHORT).show();
        }
        // Redraws only the incognito entry; the other entries keep their current look.
        refreshIncognitoView(activity);
    }

    /**
     * Every entry shares one listener instance, which tells the entries apart by view id.
     */
    public void setClickListeners() {
        this.scanView.setOnClickListener(this.clickListener);
        this.clearDataView.setOnClickListener(this.clickListener);
        this.screenshotView.setOnClickListener(this.clickListener);
        this.incognitoView.setOnClickListener(this.clickListener);
        this.sourceView.setOnClickListener(this.clickListener);
        this.findInPageView.setOnClickListener(this.clickListener);
        this.shareView.setOnClickListener(this.clickListener);
        this.aboutView.setOnClickListener(this.clickListener);
    }

    /**
     * Call this again whenever night mode, incognito, or the enabled state of the source or
     * find-in-page entry changes, because those states are read only at call time. Each
     * drawable goes in the top slot (the second argument), which puts the icon above the text; 0
     * leaves the other slots empty.
     */
    public void applyTheme(Context context) {
        AppConfig appConfig = AppConfig.getInstance(context);
        if (appConfig.isNightMode()) {
            this.scanView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text));
            this.scanView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_scan_selector_night, 0, 0);

            this.clearDataView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text));
            this.clearDataView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_recommend_selector_night, 0, 0);

            this.screenshotView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text));
            this.screenshotView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_download_selector_night, 0, 0);

            // While incognito is on, the entry takes the selected night color and drawable in both
            // the night and the day branches, so that state looks the same in either theme.
            if (appConfig.isIncognito()) {
                this.incognitoView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text_selected));
                this.incognitoView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_incognito_selected_night_selector, 0, 0);
            } else {
                this.incognitoView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text));
                this.incognitoView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_incognito_selector_night, 0, 0);
            }

            // The enabled state is set by callers through getSourceView; this method only reads
            // it.
            if (this.sourceView.isEnabled()) {
                this.sourceView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text));
                this.sourceView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_source_selector_night, 0, 0);
            } else {
                // In night mode a disabled entry gets an inline grey with alpha 180 of 255,
                // slightly transparent, while the day branch uses a color resource instead.
                this.sourceView.setTextColor(Color.argb(180, 120, 120, 120));
                this.sourceView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_source_selector_night_forbidden, 0, 0);
            }

            // The enabled state comes from callers through getFindInPageView and is styled like
            // the source entry.
            if (this.findInPageView.isEnabled()) {
                this.findInPageView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text));
                this.findInPageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_default_browser_selector_night, 0, 0);
            } else {
                this.findInPageView.setTextColor(Color.argb(180, 120, 120, 120));
                this.findInPageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_default_browser_selector_night_forbidden, 0, 0);
            }

            this.shareView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text));
            this.shareView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_share_selector_night, 0, 0);

            this.aboutView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text));
            this.aboutView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_info_selector_night, 0, 0);
        } else {
            this.scanView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text));
            this.scanView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_scan_selector, 0, 0);

            this.clearDataView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text));
            this.clearDataView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_recommend_selector, 0, 0);

            this.screenshotView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text));
            this.screenshotView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_download_selector_day, 0, 0);

            // As in the night branch, an active incognito keeps the selected night look here.
            if (appConfig.isIncognito()) {
                this.incognitoView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text_selected));
                this.incognitoView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_incognito_selected_night_selector, 0, 0);
            } else {
                this.incognitoView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text));
                this.incognitoView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_incognito_selector, 0, 0);
            }

            if (this.sourceView.isEnabled()) {
                this.sourceView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text));
                this.sourceView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_source_selector_day, 0, 0);
            } else {
                // A disabled entry in day mode takes its color from the day_text_forbidden
                // resource and a matching forbidden drawable.
                this.sourceView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text_forbidden));
                this.sourceView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_source_selector_day_forbidden, 0, 0);
            }

            if (this.findInPageView.isEnabled()) {
                this.findInPageView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text));
                this.findInPageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_default_browser_selector_day, 0, 0);
            } else {
                this.findInPageView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text_forbidden));
                this.findInPageView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_default_browser_selector_day_forbidden, 0, 0);
            }

            this.shareView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text));
            this.shareView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_share_selector_day, 0, 0);

            this.aboutView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text));
            this.aboutView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_info_selector_day, 0, 0);
        }
    }

    public void findInPage() {
        // Checks the network first; without one, an error dialog appears instead of the
        // find-in-page dialog.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            DialogHelper.showNetworkErrorDialog(activity);
        } else {
            DialogHelper.showFindInPageDialog(activity);
        }
    }

    public void refreshIncognitoView(Context context) {
        // Incognito takes precedence over night mode, the same order as the incognito branches in
        // applyTheme, so both places must be changed together to keep the entry's look consistent.
        if (AppConfig.getInstance(context).isIncognito()) {
            this.incognitoView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text_selected));
            this.incognitoView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_incognito_selected_night_selector, 0, 0);
        } else {
            // Reached only when incognito is off; the look then follows the stored night mode
            // flag.
            if (AppConfig.getInstance(context).isNightMode()) {
                this.incognitoView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_night_text));
                this.incognitoView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_incognito_selector_night, 0, 0);
            } else {
                this.incognitoView.setTextColor(context.getResources().getColor(R.color.quick_action_menu_day_text));
                this.incognitoView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_menu_incognito_selector, 0, 0);
            }
        }
    }

    /**
     * Exposed so callers can change the enabled state that applyTheme reads when it picks the
     * normal or the forbidden look.
     */
    public TextView getFindInPageView() {
        return this.findInPageView;
    }

    /**
     * Exposed for the same reason: applyTheme chooses this entry's look from its enabled state.
     */
    public TextView getSourceView() {
        return this.sourceView;
    }
}
