/*
 * Drives the browser's bottom menu. It looks up eight TextView buttons in a supplied layout and
 * attaches one shared BottomMenuClickListener to all of them. It restyles their text colors and
 * top icons from the night-mode and fullscreen flags held in AppConfig. The listener calls
 * toggleNightMode, toggleNoPic and switchPage, which flip a flag or page, refresh the affected
 * buttons and ask the activity or host fragment to update. The style methods read AppConfig on
 * every call, so they must run after a flag changes to show its new value.
 */
package com.veltafen.browser.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.browser.R;
import com.veltafen.browser.activity.MainActivity;
import com.veltafen.browser.home.BrowserHomeFragment;

/**
 * 底部窗口
 */
public class BottomMenuView {
    // 用于日间或夜间模式的菜单选项和图标
    private TextView backButton, historyButton, windowsButton;
    private TextView nightModeButton, noPicButton, pageSwitchButton, settingsButton, exitButton;
    // 点击监听器
    private View.OnClickListener clickListener;

    /**
     * Host fragment that owns the bottom panel, the pager and the toolbar; the click listener
     * reads this field directly.
     */
    BrowserHomeFragment host;
    /**
     * Cast from the host's activity at construction, so the fragment must already be attached to a
     * MainActivity.
     */
    MainActivity activity;

    public BottomMenuView(BrowserHomeFragment fragment, View view) {
        // The listener only stores this reference, so creating it before host and activity are
        // assigned is harmless; it reads them only when a click happens.
        clickListener = new BottomMenuClickListener(this);
        host = fragment;
        activity = (MainActivity) host.getActivity();
        backButton = (TextView) view.findViewById(R.id.back_tv);
        historyButton = (TextView) view.findViewById(R.id.history_tv);
        windowsButton = (TextView) view.findViewById(R.id.windows_tv);
        nightModeButton = (TextView) view.findViewById(R.id.night_mode_tv);
        noPicButton = (TextView) view.findViewById(R.id.no_pic_tv);
        pageSwitchButton = (TextView) view.findViewById(R.id.page_switch_tv);
        settingsButton = (TextView) view.findViewById(R.id.settings_tv);
        exitButton = (TextView) view.findViewById(R.id.exit_tv);

        bindClickListeners();
    }

    /**
     * 显示夜间模式随动画消失的对话框
     */
    private void showNightModeDialog(Context context, boolean isCurrentNightMode) {
        // Shows a full-screen frameless dialog that back and outside touches cannot cancel; it
        // closes only when the icon's animation set ends and DialogAnimationListener posts the
        // dismissal. The parameter is the mode before the toggle: true picks the back icon and
        // false the night-mode icon.
        final Dialog dialog = new Dialog(context, R.style.NoFrameDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.night_mode_toggle_dialog_layout, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.night_mode_toggle_iv);
        if (isCurrentNightMode) {
            imageView.setBackgroundResource(R.drawable.dialog_back_icon);
        } else {
            imageView.setBackgroundResource(R.drawable.dialog_night_mode_icon);
        }

        AlphaAnimation fadeInAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.dialog_fade_in_anim);
        AlphaAnimation fadeOutAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.dialog_fade_out_anim);
        // Both fades run in one set that shares its interpolator, and the listener fires once,
        // when the whole set ends.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeInAnimation);
        animationSet.addAnimation(fadeOutAnimation);
        animationSet.setAnimationListener(new DialogAnimationListener(this, dialog));
        imageView.startAnimation(animationSet);

        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The window is stretched to the display's full pixel width and height, so the centered
        // icon covers the whole screen.
        dialogParams.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogParams.height = context.getResources().getDisplayMetrics().heightPixels;
        dialogWindow.setAttributes(dialogParams);
        dialog.show();
    }

    /**
     * 切换夜间或日间模式
     */
    final void toggleNightMode() {
        AppConfig appConfig = AppConfig.getInstance(activity);
        boolean isNightMode = appConfig.isNightMode();
        // The value read above is the old mode: its inverse is stored, and the old value goes
        // unchanged to the dialog. updateNightModeButton reads the new value back from AppConfig,
        // so the store must come before that call.
        appConfig.setNightModeEnabled(!isNightMode);
        showNightModeDialog(activity, isNightMode);
        updateNightModeButton(activity);
        activity.updateOverlay();
        host.applyTheme();
    }

    /**
     * 切换是否不看图
     */
    final void toggleNoPic() {
        // Flips the stored fullscreen flag, restyles the no-pic button from the new value, and
        // passes that same new value to setToolbarVisible. Example: with the flag false before the
        // click, true is stored, the button shows the off label with the selected icon, and
        // setToolbarVisible receives true.
        AppConfig appConfig = AppConfig.getInstance(activity);
        boolean bFullscreen = appConfig.isFullscreen();
        appConfig.setFullscreen(!bFullscreen);
        updateNoPicButton(activity);
        host.setToolbarVisible(!bFullscreen, true);
    }

    /**
     * 切换ViewPager的当前页
     */
    final void switchPage() {
        // Cycles the pager between its first two pages: index 0 goes to 1, index 1 goes to 0, and
        // any index above 1, such as 3, goes back to 1. A negative index leaves the pager
        // unchanged.
        int index = host.getMainPager().getCurrentItem();
        if (index > 1) {
            host.getMainPager().setCurrentItem(1);
        } else if (index == 1) {
            host.getMainPager().setCurrentItem(0);
        } else if (index == 0) {
            host.getMainPager().setCurrentItem(1);
        }
    }


    /**
     * 给窗口上下的各个按钮绑定单击事件的监听器
     */
    public void bindClickListeners() {
        // One listener instance serves every button and tells them apart by view id.
        backButton.setOnClickListener(clickListener);
        historyButton.setOnClickListener(clickListener);
        windowsButton.setOnClickListener(clickListener);
        nightModeButton.setOnClickListener(clickListener);
        noPicButton.setOnClickListener(clickListener);
        pageSwitchButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
        exitButton.setOnClickListener(clickListener);
    }


    /**
     * 根据是否为夜间模式来初始化底部窗口中各个按钮的样式
     */
    public void updateButtonStyles(Context context) {
        // Restyles every button except the night-mode one, which updateNightModeButton handles.
        // The back and windows buttons choose between normal and forbidden icons by their enabled
        // state, which is set outside this class. The no-pic button follows the fullscreen flag
        // and uses the same selected color and icon in both modes. Only colors and icons change
        // here, not the no-pic label.
        boolean useNightMode = AppConfig.getInstance(context).isNightMode();
        if (useNightMode) {
            if (backButton.isEnabled()) {
                backButton.setTextColor(context.getResources().getColor(R.color.system_menu_btn_text_color));
                backButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_night_top_back_icon, 0, 0);
            } else {
                // In night mode, disabled buttons use a color built in code rather than taken from
                // a resource.
                backButton.setTextColor(Color.argb(180, 120, 120, 120));
                backButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_night_top_back_forbidden_icon, 0, 0);
            }
            historyButton.setTextColor(context.getResources().getColor(R.color.system_menu_btn_text_color));
            historyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_night_top_forward_icon, 0, 0);

            if (windowsButton.isEnabled()) {
                windowsButton.setTextColor(context.getResources().getColor(R.color.system_menu_btn_text_color));
                windowsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_night_top_windows_icon, 0, 0);
            } else {
                windowsButton.setTextColor(Color.argb(180, 120, 120, 120));
                windowsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_night_top_windows_forbidden_icon, 0, 0);
            }

            if (AppConfig.getInstance(context).isFullscreen()) {
                noPicButton.setTextColor(context.getResources().getColor(R.color.system_menu_selected_text_color));
                noPicButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_no_pic_selected_icon, 0, 0);
            } else {
                noPicButton.setTextColor(context.getResources().getColor(R.color.system_menu_btn_text_color));
                noPicButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_no_pic_icon, 0, 0);
            }

            pageSwitchButton.setTextColor(context.getResources().getColor(R.color.system_menu_btn_text_color));
            pageSwitchButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_night_page_switch_icon, 0, 0);

            settingsButton.setTextColor(context.getResources().getColor(R.color.system_menu_btn_text_color));
            settingsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_settings_icon, 0, 0);

            exitButton.setTextColor(context.getResources().getColor(R.color.system_menu_btn_text_color));
            exitButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_night_exit_icon, 0, 0);
        } else {
            if (backButton.isEnabled()) {
                backButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_btn_text_color));
                backButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_top_back_icon, 0, 0);
            } else {
                backButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_selected_text_color));
                backButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_top_back_forbidden_icon, 0, 0);
            }
            historyButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_btn_text_color));
            historyButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_top_forward_icon, 0, 0);

            if (windowsButton.isEnabled()) {
                windowsButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_btn_text_color));
                windowsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_top_windows_icon, 0, 0);
            } else {
                windowsButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_selected_text_color));
                windowsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_top_windows_forbidden_icon, 0, 0);
            }

            if (AppConfig.getInstance(context).isFullscreen()) {
                noPicButton.setTextColor(context.getResources().getColor(R.color.system_menu_selected_text_color));
                noPicButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_no_pic_selected_icon, 0, 0);
            } else {
                noPicButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_btn_text_color));
                noPicButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_day_no_pic_icon, 0, 0);
            }

            pageSwitchButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_btn_text_color));
            pageSwitchButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_page_switch_icon, 0, 0);

            settingsButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_btn_text_color));
            settingsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_day_settings_icon, 0, 0);

            exitButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_btn_text_color));
            exitButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_day_exit_icon, 0, 0);
        }
    }

    /**
     * updateButtonStyles reads this button's enabled state to choose its icon.
     */
    public TextView getBackButton() {
        return backButton;
    }

    /**
     * 根据当前是否为夜间模式更新夜间模式按钮颜色及图标
     */
    public void updateNightModeButton(Context context) {
        // The selected color and icon mark night mode as on; otherwise the day color and the plain
        // icon are used.
        boolean isNightMode = AppConfig.getInstance(context).isNightMode();
        if (isNightMode) {
            nightModeButton.setTextColor(context.getResources().getColor(R.color.system_menu_selected_text_color));
            nightModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_night_mode_selected_icon, 0, 0);
        } else {
            nightModeButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_btn_text_color));
            nightModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_night_mode_icon, 0, 0);
        }
    }

    public TextView getWindowsButton() {
        return windowsButton;
    }

    /**
     * Unlike updateButtonStyles, also swaps the label: with fullscreen on, the button shows the
     * off label in the selected style, otherwise the on label. In the off state the text color is
     * always the day color, and only the icon follows night mode.
     */
    public void updateNoPicButton(Context context) {
        if (AppConfig.getInstance(context).isFullscreen()) {
            noPicButton.setText(context.getString(R.string.no_pic_off_label));
            noPicButton.setTextColor(context.getResources().getColor(R.color.system_menu_selected_text_color));
            noPicButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_no_pic_selected_icon, 0, 0);
        } else {
            noPicButton.setText(context.getString(R.string.no_pic_on_label));
            noPicButton.setTextColor(context.getResources().getColor(R.color.system_menu_day_btn_text_color));
            if (AppConfig.getInstance(context).isNightMode()) {
                noPicButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_no_pic_icon, 0, 0);
            } else {
                noPicButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.context_menu_day_no_pic_icon, 0, 0);
            }
        }
    }
}
